// Stands in for the video platform SDK's DeviceInfo: a device, read from the platform's data file.
package com.android.business.entity;

public class DeviceInfo {
    private String snCode;
    private String name;

    public String getSnCode() {
        return snCode;
    }

    public String getName() {
        return name;
    }
}
