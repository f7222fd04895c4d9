/*
 * Static helpers: the current process name, WebView setup that routes load results to a
 * WebViewErrorListener, an installed-package check, a permission check and logging under one tag.
 * initWebView returns the Html5Utils it registered, so a caller such as WebActivity can call into
 * the page.
 */
package cc.quanotro.medicalwaste.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class Utils {

    /**
     * webViewError fires on a main-frame load error, and loadSuccess on every page finish,
     * including the finish after an error. A listener has to ignore that finish itself.
     */
    public interface WebViewErrorListener {
        void webViewError();

        void loadSuccess();
    }

    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The process list can be null. When it is, or no entry has this pid, the package name is
        // returned.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * Turns on JavaScript and DOM storage, adds the Html5Utils bridge as "android" and loads url. A
     * url without a scheme (no "://") is a page of the bundled H5 folder.
     */
    public static Html5Utils initWebView(WebView webView, String url, WebViewErrorListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        Html5Utils html5Utils = new Html5Utils(webView);
        // Registered before loadUrl, because interfaces take effect on the next page load.
        webView.addJavascriptInterface(html5Utils, "android");
        webView.setWebViewClient(new WebViewClient() {
            // Called for the main frame only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.webViewError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.loadSuccess();
            }
        });
        webView.loadUrl(url.contains("://") ? url : "file:///android_asset/" + url);
        return html5Utils;
    }

    public static boolean isAvilible(Context context, String packageName) {
        // Any lookup that throws NameNotFoundException counts as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPermission(Context context, String permission) {
        // A permission that is not granted gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void log(String msg) {
        // All messages share the tag "medicalwaste" at info level.
        Log.i("medicalwaste", msg);
    }
}
