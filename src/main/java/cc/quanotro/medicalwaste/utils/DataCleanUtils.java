package cc.quanotro.medicalwaste.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's local data for a context, one kind a call.
 */
public class DataCleanUtils {

    public static void cleanCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanDataBase(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * Each file is emptied through its SharedPreferences first, so the in-memory copy cannot write
     * the old values back on a later commit.
     */
    public static void cleanSharedPreference(Context context) {
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            context.getSharedPreferences(file.getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
            file.delete();
        }
    }

    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteContents(dir);
        }
    }

    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * The WebView's own data: its cache, cookies and local storage.
     */
    public static void clear(Context context) {
        deleteContents(new File(context.getApplicationInfo().dataDir, "app_webview"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
