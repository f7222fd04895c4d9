/*
 * Caches each group's device ids and the device records for the monitor tree. GroupHelper first
 * stores each group's device-id list. It then reads all ids back through getAllValues to query the
 * devices, and stores each returned device by its serial. getDeviceInfoListById maps ids back to
 * records. Each method takes threadLock around its access to the two maps.
 */
package com.mm.dss.monitor.group;

import android.text.TextUtils;

import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceFactory {
    /**
     * Group id to the ids of the devices in that group.
     */
    private HashMap<String, List<String>> mGroupChildMap;
    byte[] threadLock = new byte[0];
    /**
     * Device id to device, in insertion order; a later put replaces the record.
     */
    private LinkedHashMap<String, DeviceInfo> mDeviceInfo;

    private DeviceFactory() {
        mGroupChildMap = new HashMap<String, List<String>>();
        mDeviceInfo = new LinkedHashMap<>();
    }

    private static class Instance {
        static DeviceFactory instance = new DeviceFactory();
    }

    public static DeviceFactory getInstance() {
        return Instance.instance;
    }

    public void clearAll() {
        synchronized (threadLock) {
            mDeviceInfo.clear();
            mGroupChildMap.clear();
        }
    }

    /**
     * Skips unknown ids and keeps input order, so ids [a, x, b] with x unknown give [A, B]; null
     * input gives an empty list.
     */
    public List<DeviceInfo> getDeviceInfoListById(List<String> deviceIds) {
        List<DeviceInfo> mDeviceInfoes = new ArrayList<>();
        if (deviceIds != null) {
            synchronized (threadLock) {
                for (String deviceId : deviceIds) {
                    if (mDeviceInfo.containsKey(deviceId)) {
                        mDeviceInfoes.add(mDeviceInfo.get(deviceId));
                    }
                }
            }
        }
        return mDeviceInfoes;
    }

    public boolean put(String groupId, List<String> nodeList) {
        boolean isSuccess = true;
        // An empty key or an empty list returns false and adds no ids for that group.
        if (TextUtils.isEmpty(groupId) || nodeList == null || nodeList.size() == 0) {
            return false;
        }
        synchronized (threadLock) {
            mGroupChildMap.put(groupId, nodeList);
        }
        return isSuccess;
    }

    public boolean put(String deviceId, DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(deviceId) || deviceInfo == null) {
            return false;
        }
        synchronized (threadLock) {
            mDeviceInfo.put(deviceId, deviceInfo);
        }
        return true;
    }


    /**
     * Only the map read is locked; the copy into a fresh list happens after. An unknown group
     * gives an empty list.
     */
    public List<String> get(String groupId) {
        List<String> list = new ArrayList<>();
        List<String> groupChildren;
        synchronized (threadLock) {
            groupChildren = mGroupChildMap.get(groupId);
        }
        if (groupChildren != null) {
            list.addAll(groupChildren);
        }
        return list;
    }

    /**
     * Concatenates all groups' lists in HashMap iteration order, so an id listed in two groups
     * appears twice.
     */
    public List<String> getAllValues(){
        LinkedList<String> list =  new LinkedList<>();
        synchronized (threadLock) {
            for (Map.Entry<String, List<String>> deviceInfo: mGroupChildMap.entrySet()) {
                list.addAll(deviceInfo.getValue());
            }
        }
        return  list;
    }


}
