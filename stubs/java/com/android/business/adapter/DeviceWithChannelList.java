// Stands in for the video platform SDK's DeviceWithChannelList: the answer to a device query.
package com.android.business.adapter;

import java.util.List;

public class DeviceWithChannelList {
    private final List<DeviceWithChannelListBean> devWithChannelList;

    public DeviceWithChannelList(List<DeviceWithChannelListBean> devWithChannelList) {
        this.devWithChannelList = devWithChannelList;
    }

    public List<DeviceWithChannelListBean> getDevWithChannelList() {
        return devWithChannelList;
    }
}
