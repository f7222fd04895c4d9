// Stand-in for crossoverone's statuslib StatusUtil: status bar colour and light or dark status
// icons on the activity's window.
package crossoverone.statuslib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusUtil {

    public static void setUseStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * isTransparent lays the content out under the status bar; isBlack asks for dark icons
     * (for a light bar), otherwise they are light.
     */
    public static void setSystemStatus(Activity activity, boolean isTransparent, boolean isBlack) {
        View decor = activity.getWindow().getDecorView();
        int under = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = isTransparent ? decor.getSystemUiVisibility() | under : decor.getSystemUiVisibility() & ~under;
        flags = isBlack ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
