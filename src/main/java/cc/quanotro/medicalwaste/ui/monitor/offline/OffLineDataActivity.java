/*
 * Shows the offline list screen: pager tabs backed by MonitorOfflineAdapter, and a title that
 * carries the count the server returns. initContentView binds the views, and initData relies on
 * them when it wires the adapter. initData then asks the presenter for the list with a role code
 * and a location or company value read from WasteApplication.getSp. The presenter answers through
 * errorListResult on success or onRequestError on failure, and both paths dismiss the loading
 * dialog.
 */
package cc.quanotro.medicalwaste.ui.monitor.offline;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.adapter.MonitorOfflineAdapter;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.base.BaseMornitActivity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.mm.dss.monitor.utils.AnimationUtil;
import com.mm.dss.monitor.widget.CustomViewPager;

public class OffLineDataActivity extends BaseMornitActivity<OffLinePresenter, OffLineModel> implements OffLineContract.View {

    private TextView mTvBack;
    private TextView mTvtitle;
    private TabLayout tabLayout;
    private LinearLayout llEmpty;
    private TextView tVempty;
    private MonitorOfflineAdapter monitorOfflineAdapter;
    private CustomViewPager viewPager;

    private String roleType = "";

    @Override
    @ContentViewLayout(layout = R.layout.home_offline_activity)
    protected void initContentView(Bundle savedInstanceState) {
        mTvBack = findViewById(R.id.tv_back);
        mTvtitle = findViewById(R.id.tv_title);
        llEmpty = findViewById(R.id.ll_empty);
        tVempty = findViewById(R.id.tv_empty);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 1 keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        monitorOfflineAdapter = new MonitorOfflineAdapter(this, getSupportFragmentManager(), null);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(monitorOfflineAdapter);
        // Runs after setAdapter so the tabs built from the adapter exist, and each tab gets the
        // adapter's own view for its position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(monitorOfflineAdapter.getTabView(i));
        }
        // roletype picks the stored value sent as info: 1 sends an empty string, 2 province, 3
        // city, 4 county and 5 companyId. Any other code, including an empty one, falls back to
        // city; for example, roletype "3" sends the stored city.
        roleType = WasteApplication.getSp("roletype", "");
        String info = "";
        if (roleType.equals("1")) {
            info = "";
        } else if (roleType.equals("2")) {
            info = WasteApplication.getSp("province", "");
        } else if (roleType.equals("3")) {
            info = WasteApplication.getSp("city", "");
        } else if (roleType.equals("4")) {
            info = WasteApplication.getSp("county", "");
        } else if (roleType.equals("5")) {
            info = WasteApplication.getSp("companyId", "");
        } else {
            info = WasteApplication.getSp("city", "");
        }
        mPresenter.qrErrorList(roleType, info);
    }

    @Override
    public void initEvent() {
        mTvBack.setOnClickListener(view -> {
            finish();
            AnimationUtil.finishActivityAnimation(OffLineDataActivity.this);
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimationUtil.finishActivityAnimation(this);
    }

    @Override
    public void errorListResult(MonitorEntity body) {
        String count = body.getCount();
        // An empty count leaves the title as the layout set it, and count must not be null, since
        // equals is called on it.
        if (!count.equals("")) {
            mTvtitle.setText("掉线列表(" + count + ")");
        }
        dismissDialog();
    }

    @Override
    public void onRequestError(String msg) {
        dismissDialog();
        llEmpty.setVisibility(View.VISIBLE);
        tVempty.setText(msg);
        appToast(msg);
        super.onRequestError(msg);
    }
}
