/*
 * Sets up the app once, in its main process only: it loads the saved token, starts push messaging
 * and keeps every created activity in a static list so that callers can finish them in bulk. The
 * static preference helpers all read and write one private file named "sp" through the static
 * context, which onCreate assigns. Calling any of them before that point, or in a process that
 * returned early, dereferences a null context and throws. The activity list is filled and emptied
 * by the lifecycle callbacks that this class registers on itself.
 */
package cc.quanotro.medicalwaste.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cc.quanotro.medicalwaste.entity.map.LocationEntity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.utils.Utils;

import cn.jpush.android.api.JPushInterface;

import com.mm.dss.monitor.application.DSSApplication;
import com.mm.dss.monitor.base.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WasteApplication extends DSSApplication implements Application.ActivityLifecycleCallbacks {
    private static Context context;
    private static List<Activity> acts;
    private static String token;
    /**
     * Loaded from the "imei" entry with "" as the default, so it is never null after onCreate.
     */
    private String alias = "";
    /**
     * The reference is final, so every caller of getLocationEntity receives this same object; both
     * of its coordinates start at 0.0.
     */
    private static final LocationEntity locationEntity = new LocationEntity(0.0, 0.0);

    public static LocationEntity getLocationEntity() {
        return locationEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs in each process of the app, but only the process named after
        // the package continues; in any other process context, token and acts stay null.
        if (!Utils.getCurProcessName(this).equals("cc.quanotro.medicalwaste")) {
            return;
        }
        // This must come before getSp on the next line, because getSp reads context.
        context = this;
        token = getSp("token");
        LogUtils.LogI(WasteApplication.class, " token =  " + token);
        // The list is kept in creation order, so the last element is always the newest activity
        // still alive.
        acts = new ArrayList<>(3);
        // Registering here means that onActivityCreated and onActivityDestroyed keep acts in step
        // with every activity the process creates from now on.
        registerActivityLifecycleCallbacks(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Asks the push library to keep only the latest notification.
        JPushInterface.setLatestNotificationNumber(context, 1);
        alias = getSp("imei", "");
        //--------------------去除加载框架弹窗
        closeAndroidPDialog();
    }


    /**
     * commit() writes synchronously, so the caller waits until the value is stored on disk.
     */
    public static void putSp(String key, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, str);
        editor.commit();
    }

    public static void putSp(String key, Integer status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, status);
        editor.commit();
    }

    public static void putSp(String key, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, status);
        editor.commit();
    }

    /**
     * Returns null when the key has never been stored.
     */
    public static String getSp(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public static String getSp(String key, String object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, object);
    }

    public static boolean getSp(String key, boolean object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, object);
    }

    /**
     * The value -1 marks a missing key, so a stored -1 reads back as null too: putSp("n", -1)
     * followed by getSpInt("n") gives null, while a stored 7 gives 7.
     */
    public static Integer getSpInt(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        int i = sharedPreferences.getInt(key, -1);
        return i == -1 ? null : i;
    }

    public static String getToken() {
        return token;
    }

    /**
     * The value is persisted before the cached field is updated, so getToken and the "token" entry
     * agree, and onCreate restores the same token after a restart.
     */
    public static void putToken(String tk) {
        putSp("token", tk);
        token = tk;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_MODERATE (60) and TRIM_MEMORY_COMPLETE (80) reach this branch, and they
        // finish every tracked activity; lower levels such as TRIM_MEMORY_BACKGROUND (40) do
        // nothing here.
        if (level >= TRIM_MEMORY_MODERATE) {
            finshAllAct();
        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        acts.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing on destroy keeps the list free of dead activities, so the index arithmetic in
        // finshAct counts only live ones.
        acts.remove(activity);
    }

    public static void finshAllAct() {
        // Any exception stops the loop and is only logged, so the activities after the failing one
        // stay open.
        try {
            for (Activity act : acts) {
                // Activities that are already finishing or destroyed are skipped, so finish() is
                // not requested twice.
                if (!act.isFinishing() && !act.isDestroyed())
                    act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login page in the web screen, passing the page path as "url" and false as "back".
     */
    public static void startLogin() {
        Intent intent = new Intent(context, WebActivity.class);
        // The flag is needed because context is the Application rather than an Activity, and
        // Android requires a new task when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", "app/denglu.html");
        intent.putExtra("back", false);
        context.startActivity(intent);
    }

    /**
     * Finishes the num newest activities. With 5 tracked activities and num 2, indices 3 and 4 are
     * finished. When num is greater than the size, the first index is negative, get throws, and
     * the exception is only logged, so nothing is finished. When num is 0 or negative, the loop
     * does not run at all.
     */
    public static void finshAct(int num) {
        try {
            int len = acts.size();
            for (int i = len - num; i < len; i++) {
                acts.get(i).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when acts was never created, that is, outside the main process or before onCreate
     * has run.
     */
    public static int getActNum() {
        try {
            return acts.size();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 反射清除系统异常弹框
     */
    private void closeAndroidPDialog() {
        try {
            // Loads PackageParser$Package and makes its String constructor accessible without ever
            // calling it. Each reflective step has its own try block, so a failure here does not
            // skip the ActivityThread step below.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the process's ActivityThread through its static currentActivityThread method,
            // invoked with a null receiver, and sets mHiddenApiWarningShown to true, so the
            // platform treats its hidden-API warning dialog as already shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
