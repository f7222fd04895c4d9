/*
 * Shows one monitoring tab as an expandable list of camera channels. initView reads the tab's
 * titleGroupId and isOffline arguments, initData picks a code from the stored role and asks the
 * presenter for either a monitor tree or a flat group list, and the result callbacks turn the
 * server groups into adapter nodes by looking up each device's or channel's info in
 * ChannelFactory. The roleType field set in initData also steers monitorResult, so that method
 * relies on initData having run first. When isOffline is set, only channels in the Offline state
 * are kept and groups left without any are dropped.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.base.BaseFragment;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.interfaces.CallBack;
import cc.quanotro.medicalwaste.ui.monitor.adapter.SuperTreeViewMonitorAdapter;
import cc.quanotro.medicalwaste.ui.monitor.adapter.TreeViewMonitorAdapter;
import cc.quanotro.medicalwaste.ui.monitor.adapter.TreeViewZcMonitorAdapter;

import com.android.business.entity.ChannelInfo;
import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.entity.ChannelEntity;
import com.mm.dss.monitor.group.ChannelFactory;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment<MonitorPresenter, MonitorModel> implements MonitorContract.View {

    private ExpandableListView lDeviceAreaList;
    private TreeViewMonitorAdapter adapter;
    private TreeViewZcMonitorAdapter zcAdapter;
    private SuperTreeViewMonitorAdapter superAdapter;
    private LinearLayout llEmpty;
    private TextView tVempty;
    /**
     * Tab key from the arguments; "2" always selects the flat list request, any other value is
     * sent as the monitor request's flag.
     */
    private String titleGroupId = "";
    /**
     * Role as normalised by initData; unknown roles become "3" here, and monitorResult reads it to
     * choose the tree shape.
     */
    private String roleType = "";
    /**
     * Only set through the one-argument constructor, so it is null when the fragment is built with
     * the empty constructor; every use checks for that.
     */
    private CallBack callBack;
    /**
     * When true, each list is cut down to channels whose state is Offline.
     */
    private boolean isOffline;

    public MonitorFragment() {
    }

    public MonitorFragment(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Retaining the instance across configuration changes keeps callBack, which a re-creation
        // through the empty constructor would not set.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_all, container, false);
        initView(view);
        return view;
    }

    private void initView(android.view.View view) {
        // Arguments must be present and hold titleGroupId; a missing string would fail later at
        // titleGroupId.equals in initData.
        titleGroupId = getArguments().getString("titleGroupId");
        isOffline = getArguments().getBoolean("isOffline");
        lDeviceAreaList = view.findViewById(R.id.device_area_list);
        llEmpty = view.findViewById(R.id.ll_empty);
        tVempty = view.findViewById(R.id.tv_empty);
        // All three adapters are created up front; whichever result handler runs decides which one
        // is finally set on the list.
        adapter = new TreeViewMonitorAdapter(getActivity());
        zcAdapter = new TreeViewZcMonitorAdapter(getActivity());
        superAdapter = new SuperTreeViewMonitorAdapter(getActivity(), null);
    }

    @Override
    public void initData() {
        onRequestStart();
        String code = "";
        // Example: role "4" sends the stored county code, role "5" the company id, roles "1" to
        // "3" the city code; an empty or any other role is treated as "3" with the city code.
        roleType = WasteApplication.getSp("roletype", "");
        if (roleType.equals("1") || roleType.equals("2") || roleType.equals("3")) {
            code = WasteApplication.getSp("city", "");
        } else if (roleType.equals("4")) {
            code = WasteApplication.getSp("county", "");
        } else if (roleType.equals("5")) {
            code = WasteApplication.getSp("companyId", "");
        } else {
            roleType = "3";
            code = WasteApplication.getSp("city", "");
        }

        // Tab "2" or a stored hyCategory equal to the fixed category string both use the flat list
        // request; every other case asks for the monitor tree, with the tab key as flag.
        if (titleGroupId.equals("2")) {
            mPresenter.qrSlagList(roleType, code);
        } else {
            String hyCategory = WasteApplication.getSp("hyCategory", "");
            if (hyCategory.equals("工业")) {
                mPresenter.qrSlagList(roleType, code);
            } else {
                mPresenter.qrMonitorList(roleType, code, titleGroupId);
            }
        }

    }


    @Override
    public void monitorResult(MonitorEntity entity) {
        // Names the page through the callback, then builds the list by role: "4" gives one node
        // per device, "5" a single node for the entity itself, and any other role the two-level
        // group tree.
        dismissDialog();
        if (callBack != null) {
            callBack.callBackMessage(entity.getName());
        }
        LogUtils.LogI(MonitorFragment.class, entity.getName());
        if (roleType.equals("4")) {
            getTreeData(entity);
        } else if (roleType.equals("5")) {
            getDwData(entity);
        } else {
            getSuperTreeData(entity);
        }
    }

    @Override
    public void slagListResult(List<MonitorEntity> entity) {
        dismissDialog();
        //工业
        if (callBack != null) {
            // For the matching category the host is told to hide its tabs; other categories leave
            // the host's title untouched.
            String hyCategory = WasteApplication.getSp("hyCategory", "");
            if (hyCategory.equals("工业")) {
                callBack.callBackMessage();
            }
        }
        getZcData(entity);
    }

    @Override
    public void channelResult(List<ChannelEntity> entity) {

    }

    @Override
    public void onRequestError(String msg) {
        dismissDialog();
        // Any failure replaces the list with the empty panel showing the message, which is also
        // toasted, before the base handling runs.
        lDeviceAreaList.setVisibility(android.view.View.GONE);
        llEmpty.setVisibility(android.view.View.VISIBLE);
        tVempty.setText(msg);
        appToast(msg);
        super.onRequestError(msg);
    }

    private void getSuperTreeData(MonitorEntity entity) {
        // Nodes are appended to the adapter's own list, which is then handed back through
        // UpdateTreeNode.
        List<SuperTreeViewMonitorAdapter.SuperTreeNode> root = superAdapter.GetTreeNode();
        List<MonitorEntity> dtos = entity.getDtos();
        if (dtos != null && dtos.size() > 0) {
            lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            // Offline mode drops a group whose devices yield no Offline channel. Example: devices
            // A with channels [online, offline] and B with none give the group one node holding
            // A's offline channel; if neither had an offline channel the group node is removed
            // again.
            if (isOffline) {
                for (MonitorEntity dto : dtos) {
                    SuperTreeViewMonitorAdapter.SuperTreeNode superTreeNode = new SuperTreeViewMonitorAdapter.SuperTreeNode();
                    superTreeNode.parent = dto;
                    root.add(superTreeNode);
                    // A group with no devices skips this block, so it stays in the tree as a node
                    // without children.
                    if (dto.getDtos().size() > 0) {
                        List<TreeViewMonitorAdapter.TreeNode> devList = new ArrayList<>();
                        for (MonitorEntity deV : dto.getDtos()) {
                            List<ChannelInfo> listByDevId = ChannelFactory.getInstance().getChannelInfoListById(deV.getDevId());
                            TreeViewMonitorAdapter.TreeNode treeNode = new TreeViewMonitorAdapter.TreeNode();
                            if (listByDevId != null && listByDevId.size() > 0) {
                                List<ChannelInfo> chinfoList = new ArrayList<>();
                                for (int i = 0; i < listByDevId.size(); i++) {
                                    ChannelInfo channelInfo = listByDevId.get(i);
                                    if (channelInfo.getState() == ChannelInfo.ChannelState.Offline) {
                                        chinfoList.add(channelInfo);
                                    }
                                }
                                // A device enters the tree only when it has at least one Offline
                                // channel, and its node then holds just those channels.
                                if (chinfoList.size() > 0) {
                                    treeNode.parent = deV;
                                    treeNode.childs = chinfoList;
                                    devList.add(treeNode);
                                }
                            }
                            LogUtils.LogI(MonitorFragment.class, deV.getName() + "---->" + listByDevId);
                        }
                        if (devList.size() > 0) {
                            superTreeNode.childs.addAll(devList);
                        } else {
                            // The group was added before its devices were checked, so the last
                            // element is this group's node.
                            root.remove(root.size() - 1);
                        }
                    }
                }
            } else {
                // Online mode keeps every group and, under it, every device for which
                // ChannelFactory returns a non-empty channel list, with all of its channels.
                for (MonitorEntity dto : dtos) {
                    SuperTreeViewMonitorAdapter.SuperTreeNode superTreeNode = new SuperTreeViewMonitorAdapter.SuperTreeNode();
                    superTreeNode.parent = dto;
                    root.add(superTreeNode);
                    if (dto.getDtos().size() > 0) {
                        List<TreeViewMonitorAdapter.TreeNode> devList = new ArrayList<>();
                        for (MonitorEntity deV : dto.getDtos()) {
                            List<ChannelInfo> listByDevId = ChannelFactory.getInstance().getChannelInfoListById(deV.getDevId());
                            TreeViewMonitorAdapter.TreeNode treeNode = new TreeViewMonitorAdapter.TreeNode();
                            if (listByDevId != null && listByDevId.size() > 0) {
                                treeNode.parent = deV;
                                treeNode.childs = listByDevId;
                                devList.add(treeNode);
                            }
                            LogUtils.LogI(MonitorFragment.class, deV.getName() + "---->" + listByDevId);
                        }
                        superTreeNode.childs.addAll(devList);
                    }
                }
            }
            superAdapter.UpdateTreeNode(root);
            lDeviceAreaList.setAdapter(superAdapter);

            // In offline mode groups can be removed, so visibility is decided from the final node
            // count rather than from the response size.
            if (root.size() > 0) {
                llEmpty.setVisibility(android.view.View.GONE);
                lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            } else {
                llEmpty.setVisibility(android.view.View.VISIBLE);
                lDeviceAreaList.setVisibility(android.view.View.GONE);
            }
        } else {
            lDeviceAreaList.setVisibility(android.view.View.GONE);
            llEmpty.setVisibility(android.view.View.VISIBLE);
        }
    }


    private void getTreeData(MonitorEntity entity) {
        // One node is added per returned device; only a device with channels gets its parent and
        // children filled in, others keep what the TreeNode constructor sets.
        List<TreeViewMonitorAdapter.TreeNode> root = adapter.getTreeNode();
        List<MonitorEntity> dtos = entity.getDtos();
        if (dtos != null && dtos.size() > 0) {
            lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            llEmpty.setVisibility(android.view.View.GONE);
            for (MonitorEntity dto : dtos) {
                List<ChannelInfo> listByDevId = ChannelFactory.getInstance().getChannelInfoListById(dto.getDevId());
                TreeViewMonitorAdapter.TreeNode treeNode = new TreeViewMonitorAdapter.TreeNode();
                if (listByDevId != null && listByDevId.size() > 0) {
                    treeNode.parent = dto;
                    treeNode.childs = listByDevId;
                }
                root.add(treeNode);
            }
            adapter.updateTreeNode(root);
            lDeviceAreaList.setAdapter(adapter);
        } else {
            lDeviceAreaList.setVisibility(android.view.View.GONE);
            llEmpty.setVisibility(android.view.View.VISIBLE);
        }
    }

    private void getDwData(MonitorEntity entity) {
        List<TreeViewMonitorAdapter.TreeNode> root = adapter.getTreeNode();
        // Here the response entity itself is the device: its devId is looked up and a node is
        // added only if it has channels.
        List<ChannelInfo> listByDevId = ChannelFactory.getInstance().getChannelInfoListById(entity.getDevId());
        TreeViewMonitorAdapter.TreeNode treeNode = new TreeViewMonitorAdapter.TreeNode();
        if (listByDevId != null && listByDevId.size() > 0) {
            treeNode.parent = entity;
            treeNode.childs = listByDevId;
            root.add(treeNode);
        }
        // The count covers the adapter's whole node list, not just the node added here.
        if (root != null && root.size() > 0) {
            lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            llEmpty.setVisibility(android.view.View.GONE);

            adapter.updateTreeNode(root);
            lDeviceAreaList.setAdapter(adapter);
        } else {
            lDeviceAreaList.setVisibility(android.view.View.GONE);
            llEmpty.setVisibility(android.view.View.VISIBLE);
        }
    }


    private void getZcData(List<MonitorEntity> entity) {
        if (entity != null && entity.size() > 0) {

            lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            llEmpty.setVisibility(android.view.View.GONE);
            // Each response item is a group whose dtos are channels, each looked up with
            // getChannelById by its id.
            List<TreeViewZcMonitorAdapter.TreeNode> zcRoot = zcAdapter.getTreeNode();
            // Offline mode keeps only channels the cache holds in the Offline state, and keeps a
            // group only if any remain.
            if (isOffline) {
                for (MonitorEntity dto : entity) {
                    TreeViewZcMonitorAdapter.TreeNode treeNode = new TreeViewZcMonitorAdapter.TreeNode();
                    treeNode.parent = dto;
                    List<ChannelInfo> chinfoList = new ArrayList<>();
                    for (MonitorEntity chdto : dto.getDtos()) {
                        // Each channel is looked up separately for the check, the add and the log.
                        // A channel the cache does not hold is skipped.
                        if (ChannelFactory.getInstance().getChannelById(chdto.getId()) != null
                                && ChannelFactory.getInstance().getChannelById(chdto.getId()).getState() == ChannelInfo.ChannelState.Offline) {
                            chinfoList.add(ChannelFactory.getInstance().getChannelById(chdto.getId()));
                        }
                        LogUtils.LogI(MonitorFragment.class, dto.getName() + "---->" + ChannelFactory.getInstance().getChannelById(chdto.getId()));
                    }
                    LogUtils.LogI(MonitorFragment.class, dto.getName() + "---->" + chinfoList);
                    treeNode.childs = chinfoList;
                    if (chinfoList.size() > 0) {
                        zcRoot.add(treeNode);
                    }
                }

            } else {
                for (MonitorEntity dto : entity) {
                    TreeViewZcMonitorAdapter.TreeNode treeNode = new TreeViewZcMonitorAdapter.TreeNode();
                    treeNode.parent = dto;
                    List<ChannelInfo> chinfoList = new ArrayList<>();
                    for (MonitorEntity chdto : dto.getDtos()) {
                        // Online mode adds the lookup result for every id unfiltered and keeps
                        // every group, even one with no channels.
                        chinfoList.add(ChannelFactory.getInstance().getChannelById(chdto.getId()));
                        LogUtils.LogI(MonitorFragment.class, dto.getName() + "---->" + ChannelFactory.getInstance().getChannelById(chdto.getId()));
                    }
                    LogUtils.LogI(MonitorFragment.class, dto.getName() + "---->" + chinfoList);
                    treeNode.childs = chinfoList;
                    zcRoot.add(treeNode);
                }
            }

            zcAdapter.updateTreeNode(zcRoot);
            lDeviceAreaList.setAdapter(zcAdapter);

            // The visibility set above is overridden here, since offline filtering can leave no
            // groups even when the response had items.
            if (zcRoot.size() > 0) {
                llEmpty.setVisibility(android.view.View.GONE);
                lDeviceAreaList.setVisibility(android.view.View.VISIBLE);
            } else {
                llEmpty.setVisibility(android.view.View.VISIBLE);
                lDeviceAreaList.setVisibility(android.view.View.GONE);
            }

        } else {
            lDeviceAreaList.setVisibility(android.view.View.GONE);
            llEmpty.setVisibility(android.view.View.VISIBLE);
        }
    }

}
