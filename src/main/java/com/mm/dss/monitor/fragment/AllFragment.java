/*
 * Shows the devices under the group passed as argument "titleGroupId" in an expandable list.
 * initView reads that id and creates both adapters, and onViewCreated then starts initData. A
 * worker thread asks for the group's subgroups. If there are none, it fetches that group's devices
 * and posts message 0. Otherwise it posts the subgroup list as message 1. MyHandler runs on the
 * thread that created the fragment and builds either a device-to-channel tree or a group-to-device
 * tree, then sets the matching adapter.
 */
package com.mm.dss.monitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.mm.dss.monitor.R;
import com.mm.dss.monitor.base.BaseFragment;
import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.expandablelistview.SuperTreeViewAdapter;
import com.mm.dss.monitor.expandablelistview.TreeViewAdapter;
import com.mm.dss.monitor.group.ChannelFactory;
import com.mm.dss.monitor.group.DeviceFactory;
import com.mm.dss.monitor.group.GroupFactory;
import com.mm.dss.monitor.group.GroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部设备的fragment
 * 
 */
public class AllFragment extends BaseFragment {
	private String TAG = "AllFragment";
	private TreeViewAdapter adapter;
	private SuperTreeViewAdapter superAdapter;
	private ExpandableListView lDeviceAreaList;

	/**
	 * Filled from the arguments in initView, before the worker thread in initData reads it.
	 */
	private String titleGroupId = "";// 自己所在的组ID

	/**
	 * A Handler created without a looper binds to the creating thread, so message handling runs
	 * there and not on the worker thread.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mAllLayout = inflater.inflate(R.layout.fragment_all, container, false);
		initView(mAllLayout);
		return mAllLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		GroupHelper.getInstance().setContext(getActivity().getApplicationContext());
		// 准备数据
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView(View mListLayout) {
		// The fragment must be created with arguments; otherwise getArguments gives null.
		titleGroupId = getArguments().getString("titleGroupId");
		lDeviceAreaList = (ExpandableListView) mListLayout.findViewById(R.id.device_area_list);
		adapter = new TreeViewAdapter(getActivity());
		superAdapter = new SuperTreeViewAdapter(getActivity(), null);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		  new Thread(new Runnable() {
              @Override
              public void run() {
                  List<GroupInfo> groupInfos = GroupFactory.getInstance().getChildGroupInfos(titleGroupId);
                  LogUtils.LogI(AllFragment.class, "list-----groupInfos" + groupInfos);
                  LogUtils.LogI(AllFragment.class, "list-----titleGroupId---" + titleGroupId);
                  // A null subgroup result falls to the else branch and is posted as message 1,
                  // which hasChildGroup then ignores.
                  if (groupInfos != null&&groupInfos.size()==0) {// 若根分组下无分组则为最底层的分组下数据
                      List<String> deviceIdList = DeviceFactory.getInstance().get(titleGroupId);
                      LogUtils.LogI(AllFragment.class, "childInfos.size()==0-----deviceIdList-----" + deviceIdList);
                      List<DeviceInfo> deviceInfo = DeviceFactory.getInstance().getDeviceInfoListById(deviceIdList);
                      LogUtils.LogI(AllFragment.class, "childInfos.size()==0-----deviceInfo-----" + deviceInfo);
                      Message message = new Message();
                      message.what = 0;
                      message.obj = deviceInfo;
                      // Results go through the handler so views are touched only on the handler's
                      // thread.
                      handler.sendMessage(message);
                  } else {// 分组有下层分组
                      Message message = new Message();
                      message.what = 1;
                      message.obj = groupInfos;
                      handler.sendMessage(message);
                  }
              }
          }).start();
	}
	/**
	 * 无子组
	 *@param msg 
	 */
	public void noChildGroup(Message msg) {

		@SuppressWarnings("unchecked")
		List<DeviceInfo> deviceInfo = (List<DeviceInfo>) msg.obj;
		if (deviceInfo != null) {

			// New nodes are appended to the adapter's own list and then handed back through
			// updateTreeNode.
			List<TreeViewAdapter.TreeNode> treeNodes = adapter.getTreeNode();
			for (int i = 0; i < deviceInfo.size(); i++) {
				TreeViewAdapter.TreeNode treeNode = new TreeViewAdapter.TreeNode();
				treeNode.parent = deviceInfo.get(i);
				List<ChannelInfo> channelInfos =

				ChannelFactory.getInstance().getChannelInfoListById(
						deviceInfo.get(i).getSnCode(), deviceInfo.get(i));
				treeNodes.add(treeNode);
				// The node is already in the list, so filling its channels afterwards still shows
				// them.
				treeNode.childs.addAll(channelInfos);
			}
			adapter.updateTreeNode(treeNodes);
			lDeviceAreaList.setAdapter(adapter);
		}else{
			// A null device list shows a message instead of a tree.
			toast(R.string.device_group_is_null);
		}

	}
	
	/**
	 *有子组
	 *@param msg 
	 */
	@SuppressWarnings("unchecked")
	public void hasChildGroup(Message msg) {
		List<GroupInfo> groupInfos = (List<GroupInfo>) msg.obj;
		if (groupInfos != null) {


			// One entry is created per subgroup and kept even when it ends up with no children.
			List<SuperTreeViewAdapter.SuperTreeNode> superTreeNodes = superAdapter.GetTreeNode();
			for (int i = 0; i < groupInfos.size(); i++) {
				SuperTreeViewAdapter.SuperTreeNode superTreeNode = new SuperTreeViewAdapter.SuperTreeNode();
				superTreeNode.parent = groupInfos.get(i);
				superTreeNodes.add(superTreeNode);

				// These lookups run on the handler thread, one query per subgroup.
				List<GroupInfo> groupInfoList = GroupFactory.getInstance()
						.getChildGroupInfos(groupInfos.get(i).getGroupId());
				LogUtils.LogI(AllFragment.class,"groupInfoList------groupInfos.get(i)--"+groupInfos.get(i).getGroupName());
				LogUtils.LogI(AllFragment.class,"groupInfoList------size--"+(groupInfoList == null ? null : groupInfoList.size()));
				// Only subgroups without further subgroups get devices; deeper subgroups and null
				// results stay childless.
				if (groupInfoList != null&&groupInfoList.size()==0) {// 如果分组没有下层分组
					List<String> deviceIdList = DeviceFactory.getInstance().get(groupInfos.get(i).getGroupId());
					List<DeviceInfo> deviceInfoList = DeviceFactory.getInstance().getDeviceInfoListById(deviceIdList);
					List<TreeViewAdapter.TreeNode> treeNodes = new ArrayList<TreeViewAdapter.TreeNode>();
					// Devices are attached only when the device list is non-empty.
					if(deviceIdList!=null&& deviceInfoList.size()>0){
						for (int j = 0; j < deviceInfoList.size(); j++) {
							TreeViewAdapter.TreeNode treeNode = new TreeViewAdapter.TreeNode();
							treeNode.parent = deviceInfoList.get(j);
							LogUtils.LogI(AllFragment.class,"deviceInfoList------deviceInfoList.get(j)--"+deviceInfoList.get(j).getName());
							List<ChannelInfo> channelInfos = ChannelFactory
									.getInstance().getChannelInfoListById(
											deviceInfoList.get(j).getSnCode(),
											deviceInfoList.get(j));

							treeNodes.add(treeNode);
							treeNode.childs.addAll(channelInfos);
						}
						superTreeNode.childs.addAll(treeNodes);
					} 
									

				} 
			}
			superAdapter.UpdateTreeNode(superTreeNodes);
			lDeviceAreaList.setAdapter(superAdapter);
			
		}
	}


	/**
	 * Routes what 0 to noChildGroup and what 1 to hasChildGroup; any other value is ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 没有下级分组---显示最底层的分组下数据
				noChildGroup(msg);
				break;
			case 1:
				hasChildGroup(msg);
				break;
			}
		}
	}

}
