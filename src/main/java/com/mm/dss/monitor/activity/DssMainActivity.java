/*
 * Builds the main tabbed screen, with one tab per child of the root device group, a label that
 * opens AbnormalDataActivity and a back label that closes the screen. onCreate wires the views and
 * then starts initData, which loads all groups on a worker thread and posts the root's children to
 * handler as message 0. The handler, created with the activity and so tied to its thread, turns
 * those groups into tab titles and ids, and only then sets the pager adapter and links the tabs to
 * it.
 */
package com.mm.dss.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.GroupInfo;
import com.mm.dss.monitor.R;
import com.mm.dss.monitor.adapter.HomeTableAdapter;
import com.mm.dss.monitor.base.BaseActivity;
import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.group.GroupFactory;
import com.mm.dss.monitor.group.GroupHelper;
import com.mm.dss.monitor.widget.CustomViewPager;

import java.util.List;

public class DssMainActivity extends BaseActivity {
    private static final String TAG = "DssMainActivity";
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private HomeTableAdapter tableAdapter;
    private DataAdapterInterface dataAdapterInterface;
    private TextView mTvBack;
    private String[] titleGroupName = {"处置企业","医疗机构","渣场视频"};
    private String[] titleGroupId = null;
    private TextView mTv_abnormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two);
        dataAdapterInterface = DataAdapteeImpl.getInstance();
        mTvBack = (TextView) findViewById(R.id.tv_back);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (CustomViewPager) findViewById(R.id.vp);
        mTv_abnormal = (TextView) findViewById(R.id.tv_abnormal);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With three tabs, a limit of two keeps all three pages alive from any position.
        viewPager.setOffscreenPageLimit(2);
        initData();
        initEvent();
    }

    private void initEvent() {
        mTv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DssMainActivity.this, AbnormalDataActivity.class);
                startActivity(intent);
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The root and child lookups below run on this same worker thread, only after
                // LoadAllGroup returns.
                GroupHelper.getInstance().setContext(DssMainActivity.this);
                GroupHelper.getInstance().LoadAllGroup();
                GroupInfo infokey = GroupFactory.getInstance().getRootGroupInfo();
                // With no root group nothing is posted, so the pager never gets an adapter and no
                // tabs appear.
                if (null != infokey) {
                    List<GroupInfo> childInfos = GroupFactory.getInstance().getChildGroupInfos(infokey.getGroupId());
                    LogUtils.LogI(DssMainActivity.class,"list-----childInfos"+childInfos);
                    // The result goes through the handler so that the tabs are built on the
                    // handler's thread, not on this worker.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = childInfos;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A load that ends after the screen is closed builds nothing.
            if (msg.what == 0 && !isDestroyed()) {
                List<GroupInfo> list = (List<GroupInfo>) msg.obj;
                if (list != null) {
                    // Both arrays are rebuilt to the list's size, replacing the three default
                    // titles and the null ids, and stay index-aligned: tab i shows
                    // titleGroupName[i] and is backed by titleGroupId[i], so two child groups give
                    // two tabs.
                    titleGroupName = new String[list.size()];
                    titleGroupId  = new String[list.size()];
                    for (int i = 0;i<list.size();i++) {
                        titleGroupName[i] = list.get(i).getGroupName();
                        titleGroupId[i]  = list.get(i).getGroupId();
                        LogUtils.LogI(DssMainActivity.class,"titleGroupId[0]---"+titleGroupId[i]);
                    }
                    // The adapter is created only here, once the titles exist; a null list shows a
                    // toast instead and leaves the pager empty.
                    tableAdapter = new HomeTableAdapter(getSupportFragmentManager(), titleGroupName, titleGroupId);
                    viewPager.setAdapter(tableAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                } else toast(R.string.device_group_is_null);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes only messages already queued; a result the worker sends later is still
        // delivered and is stopped by the isDestroyed check.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the back label.
        finish();
    }
}
