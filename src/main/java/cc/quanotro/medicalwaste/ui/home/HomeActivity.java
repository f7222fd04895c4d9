/*
 * Builds the main screen: a ViewPager holding two web pages and a bottom bar that switches between
 * them or opens a separate news web screen. Setup registers this activity with EventBus and a
 * network-change receiver and starts the monitor login. initData builds the pages, asks the
 * presenter for the latest APK info, and registers for push while a stored flag allows it. The
 * presenter answers through queryApkResult, which may show an update dialog; its update button
 * starts DownloadService and a progress dialog that versionProgress fills from EventBus events.
 * onDestroy undoes the registrations and logs out of the video-monitor adapter.
 */
package cc.quanotro.medicalwaste.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.adapter.FragmentPageAdapter;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.base.BaseActivity;
import cc.quanotro.medicalwaste.entity.ApkInfoEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.evenbus.VersionProgressEvent;
import cc.quanotro.medicalwaste.receiver.NetMonitorReceiver;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.update.DownloadManager;
import cc.quanotro.medicalwaste.update.DownloadService;
import cc.quanotro.medicalwaste.update.UpdateContract;
import cc.quanotro.medicalwaste.update.UpdateModle;
import cc.quanotro.medicalwaste.update.UpdatePresenter;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.exception.BusinessException;
import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.utils.AnimationUtil;
import com.mm.dss.monitor.utils.LoginMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<UpdatePresenter, UpdateModle> implements UpdateContract.View, View.OnClickListener {
    private ViewPager viewPager;
    /**
     * These values are tab codes for changeStatus, not ViewPager positions; the home page sits at
     * pager item 0.
     */
    private static final int HOME_INDEX = 1;
    private static final int NEWS_INDEX = 2;
    private static final int MINE_INDEX = 3;
    private LinearLayout mLl_home;
    private LinearLayout mLl_mine;
    private ImageView mIv_home;
    private ImageView mIv_mine;
    private TextView mTv_home;
    private TextView mTv_mine;
    private TextView mTv_news;
    /**
     * Selected tab as set in onClick: 0 for home and 2 for mine. The news button opens its screen
     * only when this is not 1.
     */
    private int select_status = 0;
    private NetMonitorReceiver netReceiver;
    private ProgressDialog progressDialog;
    private DataAdapterInterface dataAdapterInterface;
    private String urlPath = "";

    @Override
    @ContentViewLayout(layout = R.layout.act_home)
    protected void initContentView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.act_home_viewPager);
        mLl_home = (LinearLayout) findViewById(R.id.ll_home);
        mLl_mine = (LinearLayout) findViewById(R.id.ll_mine);
        mIv_home = (ImageView) findViewById(R.id.iv_home);
        mIv_mine = (ImageView) findViewById(R.id.iv_mine);
        mTv_home = (TextView) findViewById(R.id.tv_home);
        mTv_mine = (TextView) findViewById(R.id.tv_mine);
        mTv_news = (TextView) findViewById(R.id.tv_news);
        // This registration lets versionProgress receive VersionProgressEvent; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        LoginMonitor.getInstance().initLogin(this);
        initReceiver();
    }

    /**
     * 注册广播接收网络改变
     */
    private void initReceiver() {
        // Listens for Ethernet, connectivity and Wi-Fi state broadcasts; the receiver is kept in
        // netReceiver so onDestroy can unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        netReceiver = new NetMonitorReceiver();
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void initData() {
        //加载显示webview
        urlPath = WasteApplication.getSp("usrUrl", "app/index.html");
        MainWebFragment webFragment = MainWebFragment.newInstance(urlPath);
        //加载个人中心里的数据
        MineWebFragment mineFragment = MineWebFragment.newInstance("app/gerenzhongxin/grzx.html");
        // Array order sets the pager positions: 0 is the home web page and 1 is the
        // personal-center page.
        Fragment[] fragments = {webFragment, mineFragment};

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, null);
        // With only two pages, a limit of 1 keeps both fragments and their web views alive while
        // swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Highlights the home tab to match the pager's initial item 0.
        changeStatus(HOME_INDEX);
        // The result arrives in queryApkResult; a failed request goes to onRequestError.
        mPresenter.queryApkInfo();

        dataAdapterInterface = DataAdapteeImpl.getInstance();//初始化视频监控登录信息

        //推送JPush
        boolean isPushs = WasteApplication.getSp("isPush", true);
        LogUtils.LogI(HomeActivity.class, "isPushs-->" + isPushs);
        if (isPushs) {
            LogUtils.LogI(HomeActivity.class, "isPushe-->" + isPushs);
            mPresenter.qrJpush(WasteApplication.getSp("roletype"), WasteApplication.getSp("user_id"), WasteApplication.getSp("imei"));
            WasteApplication.putSp("isPush", false);
        }
        Bundle bundle = getIntent().getExtras();
        // True only when the launching intent carries "openMessage" set to true; an intent without
        // extras gives false.
        boolean fromNotification = bundle != null && bundle.getBoolean("openMessage", false);
        if (fromNotification) {
            //如果状态栏极光消息通知过来直接跳转到查看离线情况界面
            startActivity(new Intent(this, OffLineDataActivity.class));
        }
        Log.d("HomeActivity", "initData:重新加载数据" + urlPath);
    }

    @Override
    protected void initEvent() {
        mLl_home.setOnClickListener(this);
        mTv_news.setOnClickListener(this);
        mLl_mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                //布局中的首页切换
                if (select_status != 0) {
                    changeStatus(HOME_INDEX);
                    select_status = 0;
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.ll_mine:
                //布局中的个人中心切换
                changeStatus(MINE_INDEX);
                select_status = 2;
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_news:
                // News does not switch pager pages: it opens WebActivity on "app/news/news.html"
                // and plays a zoom transition.
                if (select_status != 1) {
                    Intent intent = new Intent(this, WebActivity.class); //点击手机上下点击事件直接跳转到新的Activity中
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "app/news/news.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnimationUtil.activityZoomAnimation(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the icon and text colour of the home and mine tabs. Any other index, such as
     * NEWS_INDEX, leaves the bar unchanged.
     */
    public void changeStatus(int index) {
        if (HOME_INDEX == index) {
            mIv_home.setImageResource(R.drawable.icon_home_press);
            mTv_home.setTextColor(getResources().getColor(R.color.bottom_common_press));
            // news 设置不变
            mIv_mine.setImageResource(R.drawable.icon_mine_normal);
            mTv_mine.setTextColor(getResources().getColor(R.color.bottom_common_normal));
        } else if (MINE_INDEX == index) {
            mIv_home.setImageResource(R.drawable.icon_home_normal);
            mTv_home.setTextColor(getResources().getColor(R.color.bottom_common_normal));
            mIv_mine.setImageResource(R.drawable.icon_mine_press);
            mTv_mine.setTextColor(getResources().getColor(R.color.bottom_common_press));
        }

    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint. Example: a press at 10000 ms shows the hint; a press at 11500 ms (1500
     * ms later) exits; a press at 12500 ms would show the hint again.
     */
    long lastBack = 0;

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBack > 2000) {
            lastBack = nowTime;
            appToast(getResources().getString(R.string.main_exit_tips));
            return;
        }
        exitApp();
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        // finishAndRemoveTask exists from API 21 and also removes the task from the recents list;
        // older devices only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
        // The process is then ended instead of being left cached after the activity closes.
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The logout is posted to the current thread's looper, so it runs after onDestroy returns.
        // A BusinessException is only printed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    dataAdapterInterface.logout();
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        });
        // Checking for null and clearing the field keeps unregisterReceiver from running twice for
        // the same receiver.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void queryApkResult(ApkInfoEntity apkInfoEntity) {
        /**更新版本的代码**/
        max = apkInfoEntity.getSize();
        LogUtils.LogI(HomeActivity.class, apkInfoEntity.toString());
        int version = apkInfoEntity.getVersion();
        int localVersion = DownloadManager.getVersionCode(this);
        String versionName = apkInfoEntity.getVersionName();
        String description = apkInfoEntity.getDescription();
        boolean isUp = apkInfoEntity.getForce();
        //有新的版本就提示
        if (version > localVersion) {
            showVersionDailog("发现新版本V" + versionName, description, isUp);
        } else if (version <= localVersion) {
            LogUtils.LogI(HomeActivity.class, "没有新版本");
        }
        LogUtils.LogI(HomeActivity.class, "线上 getVersion() = " + version);
        LogUtils.LogI(HomeActivity.class, "本地 getVersion() = " + localVersion);
    }

    @Override
    public void jPushResult(MonitorEntity entity) {
        LogUtils.LogI(HomeActivity.class, "推送请求成功！");
    }

    /**
     * Shared failure path for presenter requests: it logs the push-failure text whatever the
     * request was, then leaves the handling to BaseActivity.
     */
    @Override
    public void onRequestError(String msg) {
        LogUtils.LogI(HomeActivity.class, "推送请求失败！");
        super.onRequestError(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the adapter instance again each time the activity resumes.
        dataAdapterInterface = DataAdapteeImpl.getInstance();//初始化视频监控登录信息
        Log.d("HomeActivity", "onResume:重新加载数据");
    }

    /**
     * 提示用户更新版本
     */
    private void showVersionDailog(String versionNum, String mContent, boolean isUp) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.version_dialog_layout, null);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        TextView version_name = (TextView) view.findViewById(R.id.tv_version_name);
        TextView version_des = (TextView) view.findViewById(R.id.tv_version_des);
        if (isUp) {
            close.setVisibility(View.GONE);
        }
        version_name.setText(versionNum);
        version_des.setText(mContent);
        Button up = (Button) view.findViewById(R.id.version_up);
        // Zero spacing lets the custom layout fill the dialog without the default padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download and opens the progress dialog. The dialog then advances only
                // through VersionProgressEvent posts handled by versionProgress.
                Intent intent = new Intent(HomeActivity.this, DownloadService.class);
                startService(intent);
                dialog.dismiss();
                progressDialog();   //显示下载进度条
            }
        });
    }

    private long max = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void versionProgress(VersionProgressEvent progress) {
        float data = progress.getProgress();
        boolean comple = progress.isComple();
        String message = progress.getMessage();
        if (comple) {
            progressDialog.setMessage(message);
        }
        progressDialog.setProgress((int) data);
    }

    /**
     * Each call creates a new dialog and stores it in the field that versionProgress updates. The
     * bar runs from 0 to 100.
     */
    public void progressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("贵阳固废");
        progressDialog.setMessage("下载进度:");
        // 设置ProgressDialog 是否可以按退回键取消
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);//点击空白地方不消失
        progressDialog.show();
        //设置ProgressDialog 最大进度
        progressDialog.setMax(100);
        //设置ProgressDialog 当前进度
        progressDialog.setProgress(0);
    }
}
