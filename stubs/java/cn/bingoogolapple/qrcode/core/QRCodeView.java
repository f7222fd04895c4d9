// Stands in for BGAQRCode-Android's QRCodeView (not served here): a camera preview that decodes
// the camera's frames and hands each code found while spotting to its Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Never called in this stub, unlike the library's QRCodeView, which reports the camera's
         * ambient brightness through it.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView mPreview;
    private final View mScanRect;
    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSpotAble;
    private boolean mDecoding;
    private boolean mSurfaceReady;

    /**
     * The layout attributes set no style in this stub, so the scan box is always a fixed green
     * square two thirds of the screen wide; the library's QRCodeView styles its scan box from its
     * qrcv attributes.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
        GradientDrawable box = new GradientDrawable();
        box.setStroke(4, Color.GREEN);
        mScanRect = new View(context);
        mScanRect.setBackground(box);
        mScanRect.setVisibility(GONE);
        int side = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        addView(mScanRect, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            if (mSurfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        mSpotAble = false;
        mScanRect.setVisibility(GONE);
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void showScanRect() {
        mScanRect.setVisibility(VISIBLE);
    }

    public void startSpot() {
        mSpotAble = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            stopCamera();
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    // Frames arrive on the main thread; one is decoded at a time off it, the rest are dropped.
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || mDecoding) {
            return;
        }
        mDecoding = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(() -> {
            String text = processData(data, size.width, size.height);
            post(() -> {
                mDecoding = false;
                if (text != null && mSpotAble) {
                    mSpotAble = false;
                    mDelegate.onScanQRCodeSuccess(text);
                }
            });
        }).start();
    }

    /** Decodes an NV21 frame; null when it holds no code. */
    protected abstract String processData(byte[] data, int width, int height);
}
