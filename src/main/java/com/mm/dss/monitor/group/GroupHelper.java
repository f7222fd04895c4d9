/*
 * Loads the group tree, devices and channels from the data adapter into the three factory
 * singletons. LoadAllGroup runs two steps in order. The group step clears all factories, queries
 * groups for the user group id read from preferences, and records the first group as root along
 * with each group's device list. The device step gathers those device ids, fetches the devices
 * with their channels in one call, and fills DeviceFactory and ChannelFactory. The preferences
 * lookup uses the context given to setContext. A failed query is printed and leaves the factories
 * empty or partly filled.
 */
package com.mm.dss.monitor.group;

import android.content.Context;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.List;

public class GroupHelper {

    private static final String TAG = "GroupHelper";
    /**
     * Holds the device ids sent in the most recent device query.
     */
    private List<String> idList;
    private DataAdapterInterface dataAdapterInterface;
    private Context context;

    private static class Instance {
        static GroupHelper instance = new GroupHelper();
    }

    public static GroupHelper getInstance() {
        return Instance.instance;
    }

    private GroupHelper() {
        // Field initializers leave this null, so the adapter singleton is always taken.
        if (dataAdapterInterface == null) {
            dataAdapterInterface = DataAdapteeImpl.getInstance();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Runs both steps in the calling thread and returns true even when a query fails.
     */
    public boolean LoadAllGroup() {
        startLoadGroup();
        // Must follow the group step, because the device ids come from the lists it stored.
        startLoadDevice();
        return true;
    }

    private void startLoadGroup() {
        // Clearing first means a failed query leaves no data from an earlier load.
        GroupFactory.getInstance().clearAll();
        DeviceFactory.getInstance().clearAll();
        ChannelFactory.getInstance().clearAll();
        String userGroupId = PreferencesHelper.getInstance(context).getString("USER_GROUPID");
        List<GroupInfo> groups = null;
        try {
            groups = dataAdapterInterface.queryGroup(userGroupId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (groups != null && !groups.isEmpty()) {
            GroupFactory.getInstance().setRootGroupInfo(groups.get(0));
            for (GroupInfo groupInfo : groups) {
                GroupFactory.getInstance().putGroupInfo(groupInfo);
                // A group with a null or empty device list is rejected by put and adds no ids.
                DeviceFactory.getInstance().put(groupInfo.getGroupId(), groupInfo.getDevList());
            }
        }

    }

    private void startLoadDevice() {
        List<String> allValues = DeviceFactory.getInstance().getAllValues();
        idList = allValues;
        DeviceWithChannelList mDeviceWithChannelList = null;
        try {
            // One request covers all ids; on an exception nothing more is stored.
            mDeviceWithChannelList = dataAdapterInterface.getDeviceList(allValues);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (mDeviceWithChannelList != null) {
            resultDevListToFactory(mDeviceWithChannelList);
        }

    }

    private void resultDevListToFactory(DeviceWithChannelList mDeviceWithChannelList) {
        List<DeviceWithChannelListBean> allbeans = null;
        if (mDeviceWithChannelList != null) {
            allbeans = mDeviceWithChannelList.getDevWithChannelList();
            if (allbeans != null) {
                for (DeviceWithChannelListBean bean : allbeans) {
                    DeviceInfo deviceInfo = bean.getDeviceInfo();
                    List<DataInfo> channelList = bean.getChannelList();
                    // Keyed by serial code; a repeated serial replaces the earlier device.
                    DeviceFactory.getInstance().put(deviceInfo.getSnCode(), deviceInfo);
                    for (DataInfo dataInfo : channelList){
                        // The cast needs every channel entry to be a ChannelInfo; any other
                        // DataInfo throws ClassCastException and stops the load.
                        ChannelInfo channelInfo = (ChannelInfo) dataInfo;
                        ChannelFactory.getInstance().put(channelInfo.getChnSncode(),channelInfo);
                    }

                    // The raw cast stores the same list as the device's channel list, keyed by
                    // device serial; an empty list is not stored.
                    ChannelFactory.getInstance().put(deviceInfo.getSnCode(), (List) channelList);
                }
            }
        }

    }


}
