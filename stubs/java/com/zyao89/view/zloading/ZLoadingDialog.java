// Stand-in for ZLoading's com.zyao89.view.zloading.ZLoadingDialog: a Dialog with a progress
// indicator in the loading colour and the hint text below it.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView hint;

    public ZLoadingDialog(Context context) {
        progress = new ProgressBar(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(progress);
        layout.addView(hint);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    /** Only Z_TYPE.PAC_MAN exists here; it is drawn as the progress indicator. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type argument is ignored and a stock ProgressBar spinner is always shown, whereas
        // ZLoading draws the animation that the chosen Z_TYPE names.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        hint.setTextColor(color);
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hint.setText(text);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
