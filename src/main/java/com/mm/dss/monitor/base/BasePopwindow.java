/*
 * A PopupWindow base that adds a modal waiting dialog and a single reusable toast for subclasses.
 * It also changes drop-down placement on one Android version. The dialog is built once in the
 * constructor, and show and dismiss are guarded so repeated calls do nothing.
 */
package com.mm.dss.monitor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mm.dss.monitor.R;

/**
 * 带有进度条和提示语的PopupWindow基类
 * 
 */
public class BasePopwindow extends PopupWindow {
    private Toast mToast;

    private ProgressDialog mProgressDialog;
    private Context context;

    public BasePopwindow(Context context) {
        super(context);
        this.context = context;

        // Created once and reused by every showProgressDialog call; touching outside it does not
        // close it.
        this.mProgressDialog = new ProgressDialog(context, R.style.wait_dialog);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog() {
        if (mProgressDialog != null) {
            // Guard so a second call while visible neither re-shows nor resets the layout.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                // The custom layout is set after show(), so it replaces the dialog's own progress
                // content rather than being overwritten when the dialog is first built.
                mProgressDialog.setContentView(R.layout.common_request_layout);
            }
        }
    }

    /**
     * 取消显示进度条对话框
     */
    protected void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * toast 提示信息
     * 
     * @param msg
     */
    protected void toast(int msg) {
        if (context != null) {
            // A single Toast is kept and its text replaced, so rapid calls update one message
            // instead of queuing several.
            if (mToast == null) {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
            }
            mToast.show();
        }
    }

    protected void toast(String msg) {
        if (context != null) {
            if (mToast == null) {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
            }
            mToast.show();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
		// Android 7.0 (API 24) 上单独计算弹出位置
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
			// Places the popup at x 0 and directly under the anchor in screen coordinates; e.g.
			// anchor top at 300 and height 48 gives y 348.
			super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
		}else {
			super.showAsDropDown(anchor);
		}

    }
}
