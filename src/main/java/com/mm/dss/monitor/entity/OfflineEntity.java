/*
 * Immutable pairing of a platform device with a channel; the constructor keeps both references as
 * given and the getters return those same objects.
 */
package com.mm.dss.monitor.entity;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

/**
 * An offline channel with its device, one row of OfflineAdapter.
 */
public class OfflineEntity {
    private final DeviceInfo deviceInfo;
    private final ChannelInfo channelInfo;

    public OfflineEntity(DeviceInfo deviceInfo, ChannelInfo channelInfo) {
        this.deviceInfo = deviceInfo;
        this.channelInfo = channelInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
