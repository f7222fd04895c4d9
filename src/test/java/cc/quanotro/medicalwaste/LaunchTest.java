/*
 * Drives MainActivity and the guide screen through Robolectric and checks where each one sends the
 * user. launch builds and fully sets up MainActivity. skip also clicks its skip control, which
 * routes at once instead of waiting for the fade. Each test sets its own permissions and
 * preference values.
 */
package cc.quanotro.medicalwaste;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.home.HomeActivity;
import cc.quanotro.medicalwaste.ui.viewPage.ViewPagerActivity;
import cc.quanotro.medicalwaste.utils.SpGuideUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch (splash routing) and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String[] PERMS = {READ_PHONE_STATE, CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
            ACCESS_FINE_LOCATION, CALL_PHONE};
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity skip() {
        MainActivity main = launch();
        main.findViewById(R.id.act_main_skip).performClick();
        return main;
    }

    @Test
    public void firstRunAfterFadeWipesDataAndOpensGuide() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        File old = new File(app.getFilesDir(), "old");
        assertTrue(old.createNewFile());
        MainActivity main = launch();
        // Three seconds of looper time lets the fade finish with no click, so the timer alone must
        // route, and the file made above must be gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ViewPagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(old.exists());
    }

    @Test
    public void routesByLoginState() {
        shadowOf(app).grantPermissions(PERMS);
        // With the guide marked as seen but no user id stored, a skip must open the login page
        // with back disabled.
        SpGuideUtils.putSp(app, "guide", true);
        Intent login = shadowOf(skip()).getNextStartedActivity();
        assertEquals("app/denglu.html", login.getStringExtra("url"));
        assertFalse(login.getBooleanExtra("back", true));
        // Once a user id and a home url are stored, the same skip routes to HomeActivity and
        // passes the stored url on.
        WasteApplication.putSp("user_id", "u1");
        WasteApplication.putSp("usrUrl", "app/h.html");
        Intent home = shadowOf(skip()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("app/h.html", home.getStringExtra("url"));
    }

    @Test
    public void repeatedSkipAndFadeEndOpenNextScreenOnce() {
        shadowOf(app).grantPermissions(PERMS);
        MainActivity main = skip();
        // The second click and the later fade end must not start another screen: after one started
        // intent is taken, the queue is empty.
        main.findViewById(R.id.act_main_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A screen that inherits initContentView from its parent still gets its layout. */
    public static class InheritedMain extends MainActivity {
    }

    @Test
    public void inheritedLayoutIsSet() {
        shadowOf(app).grantPermissions(PERMS);
        // InheritedMain has no code of its own; finding the skip control proves the layout was
        // set, and with no guide flag stored, the skip opens the guide.
        InheritedMain main = Robolectric.buildActivity(InheritedMain.class).setup().get();
        main.findViewById(R.id.act_main_skip).performClick();
        assertEquals(ViewPagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsToastAndClose() {
        // No permissions are granted here, so the result callback is invoked by hand with request
        // code 1 and a single denial, which must show the expected toast text and close the
        // screen.
        MainActivity main = skip();
        main.onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有授权权限，无法运行。", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guideLastPageStoresFlagAndOpensLogin() {
        ViewPagerActivity guide = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        View start = guide.findViewById(R.id.guide_start);
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // Jumping to the last page must make the start control visible; clicking it stores the
        // guide flag and opens login the same way the splash does.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(SpGuideUtils.getSp(app, "guide", false));
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals("app/denglu.html", login.getStringExtra("url"));
        assertFalse(login.getBooleanExtra("back", true));
        assertTrue(guide.isFinishing());
    }
}
