/*
 * Runs the launch screen. initData fades in the background image, and either the skip button or a
 * 1000 ms delay after the fade ends calls initPermission, where the routed flag lets only the
 * first caller proceed. initPermission checks six runtime permissions and either opens home at
 * once or requests them with code 1, whose answer returns in onRequestPermissionsResult. openHome
 * starts location, then hands off through readyGoThenKill to one destination: the guide pager
 * after a data cleanup, the login web page when no user id is stored, or HomeActivity with the
 * stored page url.
 */
package cc.quanotro.medicalwaste;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.base.BaseActivity;
import cc.quanotro.medicalwaste.ui.home.HomeActivity;
import cc.quanotro.medicalwaste.ui.viewPage.ViewPagerActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.utils.DataCleanUtils;
import cc.quanotro.medicalwaste.utils.HandlerUtils;
import cc.quanotro.medicalwaste.utils.LocationUtils;
import cc.quanotro.medicalwaste.utils.PermissionUtils;
import cc.quanotro.medicalwaste.utils.SpGuideUtils;

import com.mm.dss.monitor.base.LogUtils;

public class MainActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Launch flag from the starting intent, defaulting to false; it is only forwarded to
     * HomeActivity in openHome.
     */
    private boolean openMessage;
    /**
     * Once set it stays true for the life of this activity, so the permission request is never
     * issued twice from here.
     */
    private boolean routed;
    private ImageView imageView;
    @Override
    @ContentViewLayout(layout = R.layout.act_main)
    protected void initContentView(Bundle savedInstanceState) {
        // Target of the fade animation started in initData.
        imageView = (ImageView) findView(R.id.act_main_backImage);
        // Skip routes at once instead of waiting for the fade plus the one-second delay.
        findViewById(R.id.act_main_skip).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        openMessage = getIntent().getBooleanExtra("openMessage", false);
        // This activity is the listener, so onAnimationEnd schedules routing when the fade
        // finishes.
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.act_alpha);
        alphaAnimation.setAnimationListener(this);
        imageView.startAnimation(alphaAnimation);

    }

    @Override
    protected void initEvent() {

    }

    protected void initPermission() {
        // Skip and the delayed check after the fade both land here; only the first one routes.
        if (routed) {
            return;
        }
        routed = true;
        // The builder's result picks the branch: true opens home directly, false asks the system
        // for the same six permissions.
        boolean permission = PermissionUtils
                .createPermission()
                .setContext(this)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addPermission(Manifest.permission.CALL_PHONE)
                .build();
        if (permission) {
            openHome();
        } else {
            // Request code 1 must match the case handled in onRequestPermissionsResult; this array
            // order puts READ_PHONE_STATE at index 0.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE
                    },1
            );
        }
    }

    public void openHome() {
        // Location is started before branching, so every route, including the first-run pager,
        // begins it.
        LocationUtils.getLocation().startLocation(this);
        // An absent "guide" preference reads as false, which sends the user to the pager after
        // dataCacheClean.
        Boolean guide = SpGuideUtils.getSp(MainActivity.this, "guide", false);
        if (!guide) {
            dataCacheClean();
            readyGoThenKill(ViewPagerActivity.class);
        } else {
            // The token is fetched only to be logged; routing depends on user_id alone.
            String token = WasteApplication.getToken();
            LogUtils.LogI(MainActivity.class, "getToken () =   " + token);
            // An empty or missing user_id opens the login page, with back set to false.
            if (WasteApplication.getSp("user_id", "").equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "app/denglu.html");
                bundle.putBoolean("back", false);
                readyGoThenKill(WebActivity.class, bundle);
            } else {
                // Falls back to app/index.html when no usrUrl was stored.
                String usrUrl = WasteApplication.getSp("usrUrl", "app/index.html");
                Bundle bundle = new Bundle();
                bundle.putString("url", usrUrl);
                bundle.putBoolean("openMessage", openMessage);
                readyGoThenKill(HomeActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled; any other code does nothing beyond the super call.
        switch (requestCode) {
            case 1: {
                // The decision rests on grantResults[0], the READ_PHONE_STATE entry; an empty
                // array takes the failure branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openHome();
                } else {
                    // On refusal a toast says the app cannot run without permission, and the
                    // launch screen closes.
                    appToast("没有授权权限，无法运行。");
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits one more second on the shared handler; skip may already have routed by then, which
        // the routed flag absorbs.
        HandlerUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPermission();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        initPermission();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Runs each DataCleanUtils clean routine against the application context rather than this
     * activity.
     */
    public void dataCacheClean() {
        Context ctx = WasteApplication.getContext();
        DataCleanUtils.cleanCache(ctx);
        DataCleanUtils.cleanDataBase(ctx);
        DataCleanUtils.cleanInternalCache(ctx);
        DataCleanUtils.cleanSharedPreference(ctx);
        DataCleanUtils.cleanExternalCache(ctx);
        DataCleanUtils.cleanFiles(ctx);
    }
}
