/*
 * Builds WebActivity with various extras and drives the Html5Utils object registered as the page's
 * "android" JavaScript interface. The tests check loaded URLs, header controls, started screens,
 * stored user data, map and phone intents, and WasteApplication's activity list. open keeps the
 * screen and its WebView in fields that the helpers read. started drains the main looper first,
 * because bridge calls post their work, then takes the next intent recorded by the application.
 * Each read consumes that intent, so expectations must follow the order of launches.
 */
package cc.quanotro.medicalwaste.ui.webAct;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.home.HomeActivity;
import cc.quanotro.medicalwaste.ui.scannerCode.HomeScannerCodeActivity;
import cc.quanotro.medicalwaste.utils.Html5Utils;
import cc.quanotro.medicalwaste.utils.LocationUtils;
import cc.quanotro.medicalwaste.utils.SpGuideUtils;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, the bridge its page calls, the application's activity list. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity act;
    private WebView web;

    private Html5Utils open(Intent extras) {
        // setClass changes the passed intent itself and points it at WebActivity.
        act = Robolectric.buildActivity(WebActivity.class, extras.setClass(app, WebActivity.class)).setup().get();
        web = act.findViewById(R.id.act_web_webView);
        return (Html5Utils) shadowOf(web).getJavascriptInterface("android");
    }

    private Html5Utils open() {
        return open(new Intent().putExtra("url", "app/index.html"));
    }

    /**
     * Returns null when nothing was started, which the phone test relies on.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * extras alternate key and value; for example ("url","app/b.html","title","B") checks two
     * extras.
     */
    private void started(Class<?> cls, Object... extras) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(extras[k + 1], i.getExtras().get((String) extras[k]));
        }
    }

    private void toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bundledPageWithTitleNoBackAndParamsButton() {
        open(new Intent().putExtra("url", "app/n.html").putExtra("title", "News").putExtra("back", false)
                .putExtra("params", "{\"title\":\"Save\",\"funName\":\"save\"}"));
        // A relative address is loaded from the bundled assets.
        assertEquals("file:///android_asset/app/n.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("News", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.tv_back).getVisibility());
        TextView button = act.findViewById(R.id.tv_params);
        assertEquals("Save", button.getText().toString());
        button.performClick();
        // Drains the looper so that the button's posted script call runs before the loaded URL is
        // checked.
        started();
        assertEquals("javascript:save();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flaggedFullAddressLoadsAsGivenAndBackCloses() {
        String form = "http://127.0.0.1/form.jsp?id=7";
        // With flag set, a full address is loaded unchanged.
        open(new Intent().putExtra("url", form).putExtra("flag", true));
        assertEquals(form, shadowOf(web).getLastLoadedUrl());
        act.findViewById(R.id.tv_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorViewUntilRetry() {
        open();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, null, null);
        // The error view appears only once the page finishes after an error; a retry followed by a
        // clean finish hides it again.
        client.onPageFinished(web, null);
        View error = act.findViewById(R.id.webview_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        act.findViewById(R.id.error_hint).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loginStoresUserAnswersAndLogsOut() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // With the phone state permission and an empty device id, the login is expected to toast
        // the push-alias failure.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("");
        Html5Utils js = open();
        js.loginSuccessData("{\"accessToken\":\"t1\",\"id\":\"u1\",\"name\":\"H1\",\"province\":\"p\",\"cityRegion\":\"c\","
                + "\"regionCode\":\"r\",\"roleType\":\"3\",\"companyId\":\"9\"}");
        toasted("推送别名设置失败!");
        // Maps login fields to storage keys: name to dw_name, cityRegion to city and regionCode to
        // county. usrUrl holds the screen's own url.
        assertEquals("t1 u1 H1 p c r 3 9 app/index.html", String.join(" ", js.getToken(), js.getData("user_id"), js.getData("dw_name"),
                js.getData("province"), js.getData("city"), js.getData("county"), js.getData("roletype"),
                js.getData("companyId"), js.getData("usrUrl")));
        js.putData("k", "v");
        assertEquals("v 2.5.0", js.getData("k") + " " + js.appVersion());
        js.setReload();
        assertTrue(js.isReload());
        js.loginOut();
        // Logging out opens the login page with back hidden, clears the token to null and stored
        // fields to "", and closes this screen.
        started(WebActivity.class, "url", "app/denglu.html", "back", false);
        assertNull(js.getToken());
        assertEquals("", js.getData("user_id"));
        assertTrue(act.isFinishing());
        js.dataCacheClean();
        // Clearing the data cache sets the guide flag to true.
        assertTrue(SpGuideUtils.getSp(app, "guide", false));
    }

    @Test
    public void bridgeOpensAndClosesScreens() {
        Html5Utils js = open();
        js.openWindows("{\"url\":\"app/a.html\",\"title\":\"A\",\"params\":{\"funName\":\"save\"}}");
        // In the JSON form, params arrives as the nested object's JSON text.
        started(WebActivity.class, "url", "app/a.html", "title", "A", "params", "{\"funName\":\"save\"}");
        js.openWindows("app/b.html", "B");
        started(WebActivity.class, "url", "app/b.html", "title", "B");
        js.openWindowsPrams("app/d.html", "D", "{}");
        started(WebActivity.class, "url", "app/d.html", "params", "{}");
        js.openBackWindows("http://127.0.0.1/form.jsp", "E", false);
        // openBackWindows passes back as given and always adds flag true, so the address loads
        // unchanged.
        started(WebActivity.class, "url", "http://127.0.0.1/form.jsp", "back", false, "flag", true);
        js.scannerCode();
        started(HomeScannerCodeActivity.class, "title", "联单扫描");
        js.bindDevices("7");
        started(HomeScannerCodeActivity.class, "devices", true, "id", "7");
        assertFalse(act.isFinishing());
        js.finshWindow();
        // finshWindow posts its work too, so the looper is drained before the finishing check.
        started();
        assertTrue(act.isFinishing());
        js.openHome();
        started(HomeActivity.class);
    }

    @Test
    public void locationNavigationAndPhone() {
        Html5Utils js = open();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        // Feeding a fix to the shared location listener makes it readable through mobileLocation.
        LocationUtils.getLocation().onLocationChanged(fix);
        assertTrue(js.mobileLocation().contains("\"latitude\":30.25,\"longitude\":120.5"));
        String target = "{\"address\":\"C1\",\"latitude\":\"30.1\",\"longitude\":\"120.2\"}";
        js.gaodeNavigation(target);
        // With neither map app installed, each call toasts instead of starting anything.
        toasted("未安装高德地图");
        js.baiduNavigation(target);
        toasted("未安装百度地图");
        // Installing both packages makes the next two calls start navigation intents.
        for (String pkg : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        js.gaodeNavigation(target);
        // Only the tail of the first app's URI is checked: the place name, the coordinates and
        // dev=0.
        assertTrue(started().getDataString().endsWith("&poiname=C1&lat=30.1&lon=120.2&dev=0"));
        js.baiduNavigation(target);
        assertEquals("baidumap://map/navi?location=30.1,120.2&type=TIME", started().getDataString());
        js.callPhone("120");
        // Without the CALL_PHONE permission nothing is started.
        assertNull(started());
        shadowOf(app).grantPermissions(CALL_PHONE);
        js.callPhone("120");
        assertEquals("tel:120", started().getDataString());
    }

    @Test
    public void applicationTracksActivitiesInOrder() {
        open();
        WebActivity first = act;
        open();
        WebActivity second = act;
        open();
        assertEquals(3, WasteApplication.getActNum());
        // finshAct(2) closes the two most recent screens: the second and third finish while the
        // first stays open.
        WasteApplication.finshAct(2);
        assertTrue(!first.isFinishing() && second.isFinishing() && act.isFinishing());
        WasteApplication.finshAllAct();
        // finshAllAct closes whatever screens remain.
        assertTrue(first.isFinishing());
    }
}
