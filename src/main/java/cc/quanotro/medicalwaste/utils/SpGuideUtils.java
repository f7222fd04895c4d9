/*
 * Stores and reads boolean flags in the private preferences file "guide". putSp writes with
 * commit, so the value is on disk when it returns. getSp returns the flag argument when the name
 * has no stored value.
 */
package cc.quanotro.medicalwaste.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Desc:引导页标志存储
 */
public class SpGuideUtils {
    public static void putSp(Context mContext, String name, boolean flag) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences("guide", Context.MODE_PRIVATE).edit();
        edit.putBoolean(name, flag);
        edit.commit();
    }

    public static boolean getSp(Context mContext, String name, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences("guide", Context.MODE_PRIVATE);
        return preferences.getBoolean(name, flag);

    }
}
