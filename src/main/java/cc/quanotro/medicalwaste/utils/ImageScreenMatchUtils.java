/*
 * Sets a view's background to a drawable resource scaled to the screen width and center-cropped to
 * the view's height. The bitmap is decoded and scaled at once, but cropping waits for a pre-draw
 * callback, when the view has its measured height. The listener stays registered. Once a crop
 * produces a new bitmap, the scaled one is recycled and later callbacks return early.
 */
package cc.quanotro.medicalwaste.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 适配图片大小
 */
public class ImageScreenMatchUtils {

    public static void scaleImage(final Activity context, final View view, int drawableId) {
        Point outSize = new Point();
        // 获得Activity 的显示屏大小
        context.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
        // 获得我们的图片
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (null == bitmap) {
            return;
        }
        //根据缩放倍数缩放图片,屏幕宽度乘1.0除图片宽度,求出屏幕宽缩放比例再乘以图片高度求出缩放后的高度
        int imgDesHeight = Math.round(bitmap.getHeight() * outSize.x * 1.0f / bitmap.getWidth());
        // The width becomes the screen width and the height keeps the aspect ratio, so a 540x960
        // image on a 1080-pixel-wide screen becomes 1080x1920. Passing false turns off bilinear
        // filtering.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outSize.x, imgDesHeight, false);
        //在onPreDraw()中处理,使图片的尺寸和控件的尺寸同步
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //view的绘制是不停地,所以在添加OnPreDrawListener后需要在回调方法中判断bitmap是否回收
                if (scaledBitmap.isRecycled()) return true;
                int mImgViewHeight = view.getMeasuredHeight();
                // A view taller than the image keeps the whole image.
                int backOffset = Math.max(0, (scaledBitmap.getHeight() - mImgViewHeight) / 2);
                // With that 1920-pixel-tall image in a view 1600 pixels tall, backOffset is 160,
                // and the crop keeps rows 160 to 1759, which is 1600 rows.
                Bitmap cropBitmap = Bitmap.createBitmap(
                        scaledBitmap,
                        0,
                        backOffset,
                        scaledBitmap.getWidth(),
                        scaledBitmap.getHeight() - backOffset * 2
                );
                //这里对bitmap进行判断确定是否裁剪之前的bitmap以优化内存
                if (!cropBitmap.equals(scaledBitmap)) {
                    scaledBitmap.recycle();
                    System.gc();
                }
                //为BackgroundView设置背景图片,此时cropBitmap为真实显示在界面上的bitmap
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), cropBitmap));
                return true;
            }
        });
    }

}
