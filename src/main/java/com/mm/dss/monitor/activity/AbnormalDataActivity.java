/*
 * Shows the offline list taken from ChannelFactory in an expandable tree and closes when the back
 * label is tapped. onCreate runs initView, initData and initEvent in that order. initData relies
 * on the adapter that initView has already built and attached to the list view, so swapping those
 * two calls would leave the adapter null when the offline list is handed to it.
 */
package com.mm.dss.monitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.dss.monitor.R;
import com.mm.dss.monitor.base.BaseActivity;
import com.mm.dss.monitor.expandablelistview.TreeViewAdapter;
import com.mm.dss.monitor.group.ChannelFactory;

public class AbnormalDataActivity extends BaseActivity {

    private ExpandableListView lDeviceOffList;
    private TreeViewAdapter offlineAdapter;
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_data);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        lDeviceOffList = (ExpandableListView) findViewById(R.id.device_off_list);
        offlineAdapter = new TreeViewAdapter(this);
        lDeviceOffList.setAdapter(offlineAdapter);
    }

    private void initData() {
        offlineAdapter.updateTreeNode(ChannelFactory.getInstance().getOfflineList());
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
