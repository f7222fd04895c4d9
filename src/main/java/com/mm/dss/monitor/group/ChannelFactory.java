/*
 * Holds a process-wide cache of channels that GroupHelper fills. It keeps one map from a device
 * key to that device's channel list, and one insertion-ordered map from a channel key to a single
 * channel. GroupHelper clears the cache, then for each device stores every channel by its channel
 * serial and the whole list under the device serial. The filtered per-device lookup also builds
 * tree nodes for devices that have an offline channel, and getOfflineList reads them back.
 */
package com.mm.dss.monitor.group;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.expandablelistview.TreeViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelFactory {
    /**
     * Device key to its channel list; a later put under the same key replaces the list.
     */
    private HashMap<String, List<ChannelInfo>> mDeviceChildMap;
    /**
     * Channel key to channel, in insertion order; the first entry for a key stays and later puts
     * are ignored.
     */
    private LinkedHashMap<String,ChannelInfo> mChannelInfo;
    /**
     * Zero-length array used only as a monitor object; here only the list put takes it.
     */
    byte[] threadLock = new byte[0];
    /**
     * Offline-device nodes built by the filtered lookup; only clearAll empties them.
     */
    List<TreeViewAdapter.TreeNode> treeNodes =new ArrayList<>();

    private ChannelFactory() {
        mDeviceChildMap = new HashMap<String, List<ChannelInfo>>();
        this.mChannelInfo = new LinkedHashMap<>();
    }

    /**
     * Holder class: the JVM creates the instance when getInstance first touches it.
     */
    private static class Instance {
        static ChannelFactory instance = new ChannelFactory();
    }

    public static ChannelFactory getInstance() {
        return Instance.instance;
    }

    /**
     * GroupHelper calls this before each reload, so channels and offline nodes from an earlier
     * load do not survive it.
     */
    public void clearAll() {
        mDeviceChildMap.clear();
        mChannelInfo.clear();
        treeNodes.clear();
    }

    /**
     * Returns null for an unknown id, and before the first load.
     */
    public ChannelInfo getChannelById(String channelIds) {
        return mChannelInfo.get(channelIds);
    }

    /**
     * Returns the stored list itself, unfiltered, or null when the device has none.
     */
    public List<ChannelInfo> getChannelInfoListById(String deviceIds) {
        return mDeviceChildMap.get(deviceIds);
    }

    /**
     * Keeps only video input channels with rights bit 0 set. A device with no list here gives an
     * empty list. Each call appends offline nodes again, so the offline list grows until clearAll.
     */
    public List<ChannelInfo> getChannelInfoListById(String deviceIds,DeviceInfo deviceInfo) {
        List<ChannelInfo> channelInfos = new ArrayList<>();
        List<ChannelInfo> mChannelinfos = mDeviceChildMap.get(deviceIds);
        if (mChannelinfos == null) {
            return channelInfos;
        }
        boolean tree = true;
        for (ChannelInfo channelInfo :
                mChannelinfos) {
            // The rights test uses the lowest bit: rights 5 (binary 101) passes, rights 4 (binary
            // 100) fails.
            if ((channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel) && (channelInfo.getRights() & 1) != 0) {
                channelInfos.add(channelInfo);
                if (channelInfo.getState() == ChannelInfo.ChannelState.Offline){
                    // Record the device once in the offline list, on its first offline channel
                    if (tree) {
                        TreeViewAdapter.TreeNode treeNode = new TreeViewAdapter.TreeNode();
                        treeNode.parent = deviceInfo;
                        // The node gets the device's whole stored list, not only the filtered
                        // channels.
                        treeNode.childs = mChannelinfos;
                        treeNodes.add(treeNode);
                        tree = false;
                    }
                    LogUtils.LogI(ChannelFactory.class,"---通道名称:"+deviceInfo.getName()+"---通道名称："+channelInfo.getName()+"-----------监控离线状态");
                }
            }
        }
        return channelInfos;
    }

    public List<TreeViewAdapter.TreeNode> getOfflineList(){
        return treeNodes;
    }

    public boolean put(String groupId, List<ChannelInfo> nodeList) {
        boolean isSuccess = true;
        // An empty key or an empty list returns false and leaves any earlier list in place;
        // otherwise the method returns true.
        if (TextUtils.isEmpty(groupId) || nodeList == null || nodeList.size() == 0) {
            return false;
        }
        synchronized (threadLock) {
            mDeviceChildMap.put(groupId, nodeList);
        }
        return isSuccess;
    }

    public boolean put(String Key, ChannelInfo nodelist) {
        // Keeps the first channel stored under a key, and still returns true when it skips one.
        if (!mChannelInfo.containsKey(Key)) {
            mChannelInfo.put(Key, nodelist);
        }
        return true;
    }

    /**
     * Counts distinct channel keys across all devices.
     */
    public int getAllSize(){
        return this.mChannelInfo.size();
    }


}
