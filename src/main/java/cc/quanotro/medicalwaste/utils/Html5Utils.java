/*
 * Bridges JavaScript in a WebView page to native Android actions. The page calls the
 * @JavascriptInterface methods, which the WebView runs on a background thread. Methods that open
 * screens, show toasts, load URLs or log out only build a Message with a numeric code and send it
 * to the inner handler, which runs the action on the thread that created this object. Methods that
 * read or store the token and preferences, or return fixed strings, answer straight from the
 * calling thread. Every action uses the context of the WebView passed to the constructor, and one
 * Toast is reused across messages.
 */
package cc.quanotro.medicalwaste.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.entity.OpenEntity;
import cc.quanotro.medicalwaste.entity.OpenWindowsEntity;
import cc.quanotro.medicalwaste.entity.UserEntity;
import cc.quanotro.medicalwaste.entity.map.NavigationEntity;
import cc.quanotro.medicalwaste.evenbus.JpushEvent;
import cc.quanotro.medicalwaste.ui.home.HomeActivity;
import cc.quanotro.medicalwaste.ui.monitor.DssMonitorActivity;
import cc.quanotro.medicalwaste.ui.scannerCode.HomeScannerCodeActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;

import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.group.DeviceFactory;
import com.mm.dss.monitor.utils.AnimationUtil;
import com.mm.dss.monitor.utils.LoginMonitor;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description:
 * <p>
 * js调用安卓,获取token,更新token
 */
public class Html5Utils {
    /**
     * Set only from the page through setReload and read through isReload; this class never sets it
     * back to false.
     */
    private boolean reload;
    private final WebView mWebView;
    /**
     * Created by the first code-4 message and then reused, so a later message replaces the visible
     * text instead of stacking a new toast.
     */
    private Toast toast;

    public Html5Utils(WebView webView) {
        // enableSlowWholeDocumentDraw is a static, process-wide WebView setting that exists from
        // API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        this.mWebView = webView;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every case below runs there. Any exception in a case is caught and only printed, so a bad
     * payload does nothing visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    // Code 0 opens the home screen, then closes the current screen with an exit
                    // animation.
                    case 0:
                        Intent intent = new Intent(mWebView.getContext(), HomeActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        mWebView.getContext().startActivity(intent);
                        AnimationUtil.finishActivityAnimation(mWebView.getContext());
                        break;
                    case 1:
                        AnimationUtil.finishActivityAnimation(mWebView.getContext());
                        break;
                    // Code 2 expects a JSONObject with an "app_url" string; a missing or JSON-null
                    // "title" is passed on as null. A missing "app_url" throws, falls to the catch
                    // below and opens nothing.
                    case 2:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        Intent intent1 = new Intent(mWebView.getContext(), WebActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("url", jsonObject.getString("app_url"));
                        bundle1.putString("title", jsonObject.isNull("title") ? null : jsonObject.getString("title"));
                        intent1.putExtras(bundle1);
                        mWebView.getContext().startActivity(intent1);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    // Codes 3, 7 and 13 all open WebActivity from an OpenEntity: 3 passes url and
                    // title, 7 adds the params string, and 13 adds the back flag plus a fixed
                    // "flag" of true.
                    case 3:
                        OpenEntity openEntity = (OpenEntity) msg.obj;
                        Intent intent2 = new Intent(mWebView.getContext(), WebActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("url", openEntity.getUrl());
                        bundle2.putString("title", openEntity.getTitle());
                        intent2.putExtras(bundle2);
                        mWebView.getContext().startActivity(intent2);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    // Code 4 carries the toast text in msg.obj; toast() below is what posts it.
                    case 4:
                        if (toast == null) {
                            toast = Toast.makeText(mWebView.getContext(), msg.obj.toString(), Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(msg.obj.toString());
                        }
                        toast.show();
                        break;

                    case 5://扫码
                        Intent openScannerCode = new Intent(mWebView.getContext(), HomeScannerCodeActivity.class);
                        openScannerCode.putExtra("title", "联单扫描");
                        mWebView.getContext().startActivity(openScannerCode);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    // Deletes the cached power.json before the internal cache is cleaned. It then
                    // clears the stored token and user id, finishes every open screen and only
                    // after that starts login.
                    case 6://退出登录
                        String powerJsonPath = mWebView.getContext().getCacheDir() + "/power/power.json";
                        File powerFile = new File(powerJsonPath);
                        powerFile.delete();
                        DataCleanUtils.cleanInternalCache(mWebView.getContext());
                        WasteApplication.putToken(null);
                        WasteApplication.putSp("user_id", "");
                        WasteApplication.finshAllAct();
                        WasteApplication.startLogin();
                        break;
                    case 7:
                        OpenEntity openEntity1 = (OpenEntity) msg.obj;
                        Intent intent3 = new Intent(mWebView.getContext(), WebActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("url", openEntity1.getUrl());
                        bundle3.putString("title", openEntity1.getTitle());
                        bundle3.putString("params", openEntity1.getParams());
                        intent3.putExtras(bundle3);
                        mWebView.getContext().startActivity(intent3);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    // Code 8 carries a URL or javascript: string built by injectionJSFun; it is
                    // loaded here so the WebView is touched on the handler's thread.
                    case 8:
                        mWebView.loadUrl(msg.obj.toString());
                        break;
                    // Code 10 reuses the scanner screen in device-binding mode and passes the id
                    // sent from the page.
                    case 9:
                        Intent open_monitor = new Intent(mWebView.getContext(), DssMonitorActivity.class);
                        mWebView.getContext().startActivity(open_monitor);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    case 10:
                        Intent bindDevices = new Intent(mWebView.getContext(), HomeScannerCodeActivity.class);
                        bindDevices.putExtra("title", "扫一扫");
                        bindDevices.putExtra("devices", true);
                        bindDevices.putExtra("id", msg.obj.toString());
                        mWebView.getContext().startActivity(bindDevices);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;
                    // If no app with that package is installed, a toast message is queued and the
                    // switch ends. Otherwise msg.obj is JSON for a NavigationEntity. The URI uses
                    // the current location's address as sourceApplication and the target address
                    // as poiname, both URI-encoded, giving for example
                    // ...&poiname=X&lat=30.5&lon=114.3&dev=0.
                    case 11://高德地图导航
                        if (!Utils.isAvilible(mWebView.getContext(), "com.autonavi.minimap")) {
                            toast("未安装高德地图");
                            break;
                        }

                        NavigationEntity entity = GsonUtils.getGson().fromJson(msg.obj.toString(), NavigationEntity.class);
                        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                                .append(Uri.encode(WasteApplication.getLocationEntity().getAddress()))
                                .append("&poiname=")
                                .append(Uri.encode(entity.getAddress()))
                                .append("&lat=")
                                .append(entity.getLatitude())
                                .append("&lon=")
                                .append(entity.getLongitude())
                                .append("&dev=0");

                        Intent gaode = Intent.getIntent(stringBuffer.toString());
                        mWebView.getContext().startActivity(gaode);
                        break;
                    // Code 12 joins latitude and longitude with a comma, e.g.
                    // location=30.5,114.3&type=TIME, and setPackage limits the VIEW intent to that
                    // one app.
                    case 12://百度地图导航

                        if (!Utils.isAvilible(mWebView.getContext(), "com.baidu.BaiduMap")) {
                            toast("未安装百度地图");
                            break;
                        }

                        NavigationEntity entitywd = GsonUtils.getGson().fromJson(msg.obj.toString(), NavigationEntity.class);

                        StringBuffer stringBufferBaiDu = new StringBuffer("baidumap://map/navi?location=")
                                .append(entitywd.getLatitude()).append(",").append(entitywd.getLongitude())
                                .append("&type=TIME");

                        Intent baidu = new Intent("android.intent.action.VIEW", Uri.parse(stringBufferBaiDu.toString()));

                        baidu.setPackage("com.baidu.BaiduMap");
                        mWebView.getContext().startActivity(baidu);

                        break;

                    case 13:
                        OpenEntity openEntity2 = (OpenEntity) msg.obj;
                        Intent intent4 = new Intent(mWebView.getContext(), WebActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("url", openEntity2.getUrl());
                        bundle4.putString("title", openEntity2.getTitle());
                        bundle4.putBoolean("back", openEntity2.isBack());
                        bundle4.putBoolean("flag", true);
                        intent4.putExtras(bundle4);
                        mWebView.getContext().startActivity(intent4);
                        AnimationUtil.activityZoomAnimation(mWebView.getContext());
                        break;

                    // Unknown codes are ignored.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called by the page after login with the user as JSON; if parsing yields null, nothing is
     * stored. Otherwise the token and user fields go into app preferences under fixed keys that
     * getData can read back, and "usrUrl" is set to a fixed page path. The device IMEI becomes the
     * push alias, and JpushEvent(true) is posted only when an IMEI was found; otherwise a toast
     * reports the failure.
     */
    @JavascriptInterface
    public void loginSuccessData(String jsonData) {
        UserEntity user = GsonUtils.jsonFrom(jsonData, UserEntity.class);
        if (user != null) {
            LogUtils.LogI(Html5Utils.class, "用户登录：" + user);
            WasteApplication.putToken(user.getAccessToken());
            WasteApplication.putSp("user_id", user.getId());
            WasteApplication.putSp("dw_name", user.getName());
            WasteApplication.putSp("province", user.getProvince());
            WasteApplication.putSp("city", user.getCityRegion());
            WasteApplication.putSp("county", user.getRegionCode());
            WasteApplication.putSp("roletype", user.getRoleType());
            WasteApplication.putSp("companyId", user.getCompanyId());
            WasteApplication.putSp("usrUrl", "app/index.html");

            String imei = getImei();
            if (imei != null && !"".equals(imei)) {
                JPushUtils.setAlias(imei);
                EventBus.getDefault().post(new JpushEvent(true));
            } else {
                toast("推送别名设置失败!");
            }

        }

    }


    /**
     * Posts code 0 to open the home screen.
     */
    @JavascriptInterface
    public void openHome() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Posts code 1 to close the current screen.
     */
    @JavascriptInterface
    public void finshWindow() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Takes one JSON string. Its params object is serialized back to a JSON string so the code-7
     * path can pass it as a single extra. Malformed JSON throws here, before any message is sent.
     */
    @JavascriptInterface
    public void openWindows(String data) {
        OpenWindowsEntity openWindowsEntity = GsonUtils.getGson().fromJson(data, OpenWindowsEntity.class);
        OpenEntity openEntity = new OpenEntity();
        openEntity.setUrl(openWindowsEntity.getUrl());
        openEntity.setTitle(openWindowsEntity.getTitle());
        openEntity.setParams(GsonUtils.getGson().toJson(openWindowsEntity.getParams()));
        Message message = new Message();
        message.obj = openEntity;
        message.what = 7;
        handler.sendMessage(message);
    }

    /**
     * The page picks among the openWindows overloads by argument count. This two-argument form
     * uses code 3 and carries no params.
     */
    @JavascriptInterface
    public void openWindows(String url, String title) {
        LogUtils.LogI("openWindows:" + url + " title:" + title);
        Message message = new Message();
        message.what = 3;
        OpenEntity openEntity = new OpenEntity();
        openEntity.setUrl(url);
        openEntity.setTitle(title);
        message.obj = openEntity;
        handler.sendMessage(message);
    }

    /**
     * 打开界面并设置是否允许返回
     */
    @JavascriptInterface
    public void openBackWindows(String url, String title, boolean isBack) {
        // The back flag reaches WebActivity as the "back" extra through code 13.
        LogUtils.LogI("openWindows:" + url + " title:" + title + " back:" + isBack);
        Message message = new Message();
        message.what = 13;
        OpenEntity openEntity = new OpenEntity();
        openEntity.setUrl(url);
        openEntity.setTitle(title);
        openEntity.setBack(isBack);
        message.obj = openEntity;
        handler.sendMessage(message);
    }


    /**
     * Takes the same code-7 path as the JSON form, but params is passed through exactly as given.
     */
    @JavascriptInterface
    public void openWindows(String url, String title, String params) {
        Message message = new Message();
        message.what = 7;
        OpenEntity openEntity = new OpenEntity();
        openEntity.setUrl(url);
        openEntity.setParams(params);
        openEntity.setTitle(title);

        message.obj = openEntity;
        handler.sendMessage(message);
    }

    /**
     * 打开webview 携带参数
     */
    @JavascriptInterface
    public void openWindowsPrams(String url, String title, String params) {
        // Gives the same result as the three-argument openWindows; only the log line differs.
        LogUtils.LogI("openWindowsPrams: url:" + url + " title:" + title + " params:" + params);
        Message message = new Message();
        message.what = 7;
        OpenEntity openEntity = new OpenEntity();
        openEntity.setTitle(title);
        openEntity.setUrl(url);
        openEntity.setParams(params);
        message.obj = openEntity;
        handler.sendMessage(message);
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public String getToken() {
        // Read straight on the bridge thread with no message, so the page gets the value
        // synchronously.
        return WasteApplication.getToken();
    }

    /**
     * 弹出提示
     */
    void toast(String txt) {
        // Posted as code 4 so the Toast is built on the handler's thread rather than on the bridge
        // thread.
        Message message = new Message();
        message.what = 4;
        message.obj = txt;
        handler.sendMessage(message);

    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void loginOut() {
        // The push alias is deleted right after posting, on the calling thread, without waiting
        // for the queued logout steps.
        handler.sendEmptyMessage(6);
        JPushUtils.deleteAlias();
    }

    /**
     * 设置缓存
     */
    @JavascriptInterface
    public void putData(String key, String value) {
        // Values land in the same preferences as the login fields, so a page can overwrite keys
        // such as "user_id".
        LogUtils.LogI("putData-> key:" + key + "  value:" + value);
        WasteApplication.putSp(key, value);
    }

    /**
     * 获取缓存
     */
    @JavascriptInterface
    public String getData(String key) {
        LogUtils.LogI("key:" + key + " value:" + WasteApplication.getSp(key));
        return WasteApplication.getSp(key);
    }

    /**
     * 在页面中执行js方法
     */
    public void injectionJSFun(String funName) {
        // Appends "();" unless the name already ends with ")". So "refresh" becomes
        // "javascript:refresh();", while "refresh(1)" becomes "javascript:refresh(1)" with no
        // semicolon. The result is loaded through code 8.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("javascript:");
        stringBuffer.append(funName);
        stringBuffer.append(funName.endsWith(")") ? "" : "();");
        Message message = new Message();
        message.what = 8;
        message.obj = stringBuffer.toString();
        LogUtils.LogI("url:" + stringBuffer.toString());
        handler.sendMessage(message);
    }

    /**
     * 页面刷新
     */
    public void onReload() {
        // These three methods call the WebView directly, so unlike the bridge methods their
        // callers must already be on the WebView's thread.
        mWebView.reload();
    }


    /**
     * 页面暂停
     */
    public void onPause() {
        mWebView.onPause();
    }

    /**
     * 页面恢复
     */
    public void onResume() {
        mWebView.onResume();
    }


    @JavascriptInterface
    public void openMonitor() {
        // With a null or empty device list, a dialog offers to rerun the monitor login instead of
        // opening the monitor screen through code 9.
        List<String> allValues = DeviceFactory.getInstance().getAllValues();
        if (allValues == null || allValues.size() == 0) {
            showDialog();
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    @JavascriptInterface
    public void scannerCode() {
        // Posts code 5 to open the scanner screen.
        handler.sendEmptyMessage(5);
    }

    @JavascriptInterface
    public String mobileLocation() {
        // A latitude of exactly 0 counts as no fix yet, matching LocationUtils dropping zero
        // coordinates, so location updates are started. The current entity is still serialized at
        // once, so the first call can return zeros. Any exception yields null.
        String s = null;
        try {
            double latitude = WasteApplication.getLocationEntity().getLatitude();
            if (latitude == 0) {
                LocationUtils.getLocation().startLocation(mWebView.getContext());
            }
            s = GsonUtils.getGson().toJson(WasteApplication.getLocationEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    @JavascriptInterface
    public void gaodeNavigation(String navigation) {
        // The JSON string is parsed later, on the handler thread, by code 11.
        Message message = new Message();
        message.what = 11;
        message.obj = navigation;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void baiduNavigation(String navigation) {
        // The JSON string is parsed later, on the handler thread, by code 12.
        Message message = new Message();
        message.what = 12;
        message.obj = navigation;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void bindDevices(String id) {
        // The id travels as the code-10 payload to the scanner screen.
        Message message = new Message();
        message.what = 10;
        message.obj = id;
        handler.sendMessage(message);
    }


    @JavascriptInterface
    public void setReload() {
        reload = true;
    }


    public boolean isReload() {
        return reload;
    }


    public String getUrl() {
        return mWebView.getUrl();
    }

    @JavascriptInterface
    public String getImei() {
        // Each call also stores the value under "imei", replacing any earlier value;
        // loginSuccessData uses the result as the push alias.
        TelephonyManager telephonyManager = (TelephonyManager) mWebView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        //获取IMEI号
        String imei = telephonyManager.getDeviceId();
        WasteApplication.putSp("imei", imei);
        return imei;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    @JavascriptInterface
    public void callPhone(String num) {
        // Without the CALL_PHONE permission the method returns silently. With it, ACTION_CALL
        // places the call directly rather than opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
        if (ActivityCompat.checkSelfPermission(mWebView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public String baseUrl() {
        // Same host as getRequestUrl, but with a trailing slash.
        return "http://waste.example:8091/";
    }

    @JavascriptInterface
    public String getRequestUrl() {
        return "http://waste.example:8091";
    }

    @JavascriptInterface
    public String appVersion() {
        // Returned as a fixed string, not read from the package info.
        return "2.5.0";
    }

    @JavascriptInterface
    public void dataCacheClean() {
        // Clears the data stores through DataCleanUtils. The guide flag and "isPush" are written
        // after every cleanup call, so both end up true whatever the cleanup removed. This toast
        // is shown directly, not through the handler.
        Context context = WasteApplication.getContext();
        DataCleanUtils.cleanCache(context);
        DataCleanUtils.cleanDataBase(context);
        DataCleanUtils.cleanInternalCache(context);
        DataCleanUtils.cleanSharedPreference(context);
        DataCleanUtils.clear(context);
        DataCleanUtils.cleanExternalCache(context);
        DataCleanUtils.cleanFiles(context);

        //把之前保存的各种标志清掉,如:引导页
        SpGuideUtils.putSp(mWebView.getContext(), "guide", true);
        WasteApplication.putSp("isPush", true);
        Toast.makeText(context, "缓存清理成功", Toast.LENGTH_SHORT).show();
    }

    private void showDialog() {
        // The dialog cannot be cancelled by tapping outside it. The positive button reruns the
        // monitor login with this WebView's context; the negative button only closes the dialog.
        new AlertDialog.Builder(mWebView.getContext())
                .setTitle("示例平台")
                .setCancelable(false)
                .setMessage("视频监控连接失败,点击重新连接!").setPositiveButton("连接", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginMonitor.getInstance().initLogin(mWebView.getContext());
            }
        }).setNegativeButton("取消", null).show();
    }

}
