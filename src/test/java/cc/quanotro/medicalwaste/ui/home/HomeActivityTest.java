/*
 * Exercises HomeActivity against a local backend server loaded from stubs/backend/data.json. setUp
 * and tearDown reload the file's JSON, so a test that edits it leaves the original for the next
 * one; tearDown also destroys the last launched activity. launchWithVersion rewrites the version
 * number and force flag in that JSON and stores isPush as false before launching. Checks use
 * tagged logs, Toast and Dialog shadows, and started intents.
 */
package cc.quanotro.medicalwaste.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.TestUtil;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home tabs, push registration and the update check, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Started when each test instance is created, before setUp loads the data.
     */
    private final BackendServer server = BackendServer.start();
    private String data;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        data = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), "UTF-8");
        server.load(data);
    }

    @After
    public void tearDown() {
        server.load(data);
        controller.destroy();
    }

    private HomeActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    private HomeActivity launchWithVersion(int version, boolean force) {
        // The replacements apply only where data.json holds the exact texts "version": 30 and
        // "force": false; the tests expect an update dialog with 30 and none with 29.
        server.load(data.replace("\"version\": 30", "\"version\": " + version).replace("\"force\": false", "\"force\": " + force));
        WasteApplication.putSp("isPush", false);
        return launch(null);
    }

    private static long logs(String tag, String text) {
        // Counts log entries under the class's testlog tag whose message contains text; entries
        // from earlier launches in the same test stay counted.
        return ShadowLog.getLogsForTag("testlog:_ClassName:" + tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void tabsNewsBackAndNotification() {
        WasteApplication.putSp("isPush", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("openMessage", true);
        HomeActivity home = launch(intent);
        // openMessage makes HomeActivity open the offline list at once, before any tab is touched.
        assertEquals(OffLineDataActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = home.findViewById(R.id.act_home_viewPager);
        home.findViewById(R.id.ll_mine).performClick();
        // Each tab click must move the pager and switch that tab's icon to its pressed drawable,
        // checked by resource id.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.icon_mine_press, shadowOf(((ImageView) home.findViewById(R.id.iv_mine)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.ll_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.icon_home_press, shadowOf(((ImageView) home.findViewById(R.id.iv_home)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.tv_news).performClick();
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("app/news/news.html", news.getStringExtra("url"));
        // A single back press only shows the exit hint toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.main_exit_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushRegisteredOnceAfterLogin() {
        // With role type, user id and imei stored, the launch must store isPush as false and make
        // the push presenter log one binding success.
        WasteApplication.putSp("roletype", "3");
        WasteApplication.putSp("user_id", "u1001");
        WasteApplication.putSp("imei", "imei-1");
        launch(null);
        assertFalse(WasteApplication.getSp("isPush", true));
        TestUtil.await(() -> logs("JpushPresenter", "推送绑定成功") == 1);
        // A second launch must reach the update check again, so its ApkInfoEntity log is seen
        // twice, while the push log count stays at one, so push is not bound again.
        controller.destroy();
        launch(null);
        TestUtil.await(() -> logs("HomeActivity", "ApkInfoEntity") == 2);
        assertEquals(1, logs("JpushPresenter", "推送"));
    }

    @Test
    public void newerForcedVersionShowsDialogWithoutClose() {
        launchWithVersion(30, true);
        // The dialog appears only after the server answers, so the test polls the looper until one
        // exists.
        TestUtil.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V2.6.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("1. 新增掉线列表\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_version_des)).getText().toString());
        // With force true, the close control is gone, so the dialog cannot be dismissed that way.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void newerOptionalVersionShowsClose() {
        launchWithVersion(30, false);
        TestUtil.await(() -> ShadowDialog.getLatestDialog() != null);
        // With force false, the same dialog keeps its close control visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        launchWithVersion(29, false);
        // Waiting for the check's log message shows the check has finished before asserting that
        // no dialog appeared.
        TestUtil.await(() -> logs("HomeActivity", "没有新版本") == 1);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
