// Stands in for the video platform SDK's ChannelInfo: a device's channel, read from the platform's data file.
package com.android.business.entity;

public class ChannelInfo extends DataInfo {
    public enum ChannelState { Online, Offline }

    public enum ChannelCategory { videoInputChannel, alarmInputChannel }

    private String chnSncode;
    private String name;
    private ChannelState state;
    private ChannelCategory category;
    private int rights;

    public String getChnSncode() {
        return chnSncode;
    }

    public String getName() {
        return name;
    }

    public ChannelState getState() {
        return state;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    public int getRights() {
        return rights;
    }
}
