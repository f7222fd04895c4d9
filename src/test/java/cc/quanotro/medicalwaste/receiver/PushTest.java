/*
 * Checks the app's reactions to push events under Robolectric. openNotification broadcasts the
 * push library's notification-opened action to the app package. It then runs the main looper so
 * the receiver handles it, and returns the activity that was started. Tests cover notifications
 * with and without a live activity, the alias result after a login callback, and push registration
 * only in the main process.
 */
package cc.quanotro.medicalwaste.receiver;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import cc.quanotro.medicalwaste.MainActivity;
import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.home.HomeActivity;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;
import cc.quanotro.medicalwaste.utils.Html5Utils;
import cc.quanotro.medicalwaste.utils.SpGuideUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push jobs: opening a notification, the alias round trip and push setup. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent openNotification() {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationWithNoActivityOpensSplashThatRoutesToHome() {
        // With no activity created yet, the receiver opens the splash and marks it with
        // openMessage.
        Intent splash = openNotification();
        assertEquals(MainActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("openMessage", false));

        // The splash then gets a seen guide, a stored user id and all six permissions, so its skip
        // routes to home, and the openMessage flag must be carried over.
        SpGuideUtils.putSp(app, "guide", true);
        WasteApplication.putSp("user_id", "u1001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash).setup().get();
        main.findViewById(R.id.act_main_skip).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("openMessage", false));
    }

    @Test
    public void notificationWithActivityAliveOpensOfflineList() {
        // Creating MainActivity without further lifecycle steps is enough for the receiver to open
        // the offline list directly.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(OffLineDataActivity.class.getName(), openNotification().getComponent().getClassName());
    }

    @Test
    public void loginAliasReachesAliasResult() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The telephony shadow returns a fixed device id, which the expected log line names as the
        // alias.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // loginSuccessData gets the login JSON as a web page would send it; the alias operation it
        // starts is checked through the tag's log output after the looper runs.
        new Html5Utils(new WebView(app)).loginSuccessData("{\"id\":\"u1001\",\"roleType\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("testlog:_ClassName:TagAliasOperatorHelper").stream()
                .anyMatch(log -> log.msg.equals("action - onAliasOperatorResult, sequence:1,alias:860000000000001")));
    }

    private boolean registered() {
        // Registration is detected by the push library's registration action among the broadcasts
        // the app has sent.
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.jpush.android.intent.REGISTRATION".equals(i.getAction()));
    }

    @Test
    public void applicationRegistersPushInMainProcessOnly() {
        assertTrue(registered());
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        // The only running process is described with this pid and the pushcore suffix, so a fresh
        // WasteApplication finds itself outside the main process.
        push.pid = Process.myPid();
        push.processName = app.getPackageName() + ":pushcore";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(push));
        shadowOf(app).clearBroadcastIntents();
        WasteApplication other = new WasteApplication();
        // attach is called through reflection to give the new application a base context before
        // onCreate, as the system would.
        ReflectionHelpers.callInstanceMethod(other, "attach", ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        other.onCreate();
        assertFalse(registered());
    }
}
