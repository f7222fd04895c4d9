/*
 * Hosts the monitoring screen: a fixed-mode tab strip bound to a CustomViewPager whose pages come
 * from MonitorTableAdapter. initContentView binds the views, initData attaches the adapter and
 * then the tabs, and initEvent wires the header buttons, so the views must be bound before the
 * other two run. The activity passes itself to the adapter as the CallBack, and pages report back
 * through callBackMessage to set the title and decide whether the tabs and swiping stay available.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.adapter.MonitorTableAdapter;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.base.BaseMornitActivity;
import cc.quanotro.medicalwaste.interfaces.CallBack;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;

import com.mm.dss.monitor.utils.AnimationUtil;
import com.mm.dss.monitor.widget.CustomViewPager;

public class DssMonitorActivity extends BaseMornitActivity implements CallBack {
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private MonitorTableAdapter tableAdapter;
    private TextView tvTitle,mTvBack,mTv_abnormal;
    private static final String TAG = "DssMonitorActivity";

    @Override
    @ContentViewLayout(layout = R.layout.activity_monitor_table)
    protected void initContentView(@Nullable Bundle savedInstanceState) {
        mTvBack=findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp);
        mTv_abnormal=findViewById(R.id.tv_abnormal);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps one page on each side of the current one alive, so switching to a neighbouring tab
        // does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        tableAdapter = new MonitorTableAdapter(this, getSupportFragmentManager(), this);
        viewPager.setAdapter(tableAdapter);
        // Tabs are rebuilt from the adapter's pages here, which is why the custom tab views are
        // attached only after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tableAdapter.getTabView(i));
        }
    }

    @Override
    public void initEvent() {
        mTv_abnormal.setOnClickListener(v->{
            startActivity(new Intent(this, OffLineDataActivity.class));
            AnimationUtil.activityZoomAnimation(this);
        });
        mTvBack.setOnClickListener(v->{
            finish();
            AnimationUtil.finishActivityAnimation(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimationUtil.finishActivityAnimation(this);
    }

    @Override
    public void callBackMessage(String message) {
        String roleType = WasteApplication.getSp("roletype", "");
        // Any role other than "5" takes the page's name as title and allows swiping; role "5"
        // hides the tabs, locks the pager and shows the fixed title instead.
        if(!roleType.equals("5")){
            tvTitle.setText(message);
            viewPager.setIsCanScroll(true);
        }else{
            tabLayout.setVisibility(View.GONE);
            viewPager.setIsCanScroll(false);
            tvTitle.setText("视频监控");
        }
    }

    @Override
    public void callBackMessage() {
        // Unlike the one-argument form, this ignores the stored role and always hides the tabs,
        // locks paging and shows the fixed title.
        tabLayout.setVisibility(View.GONE);
        viewPager.setIsCanScroll(false);
        tvTitle.setText("视频监控");
    }
}
