package com.mm.dss.monitor.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Screen transitions. finishActivityAnimation closes the activity with a fade (the bridge's
 * finshWindow and the scanner's back control rely on it); activityZoomAnimation only sets the
 * transition of a screen just opened. A context that is not an Activity has neither.
 */
public class AnimationUtil {

    public static void finishActivityAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void activityZoomAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
