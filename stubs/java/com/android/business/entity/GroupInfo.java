// Stands in for the video platform SDK's GroupInfo: a device group, read from the platform's data file.
package com.android.business.entity;

import java.util.List;

public class GroupInfo {
    private String groupId;
    private String groupName;
    private String parentId;
    private List<String> devList;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getParentId() {
        return parentId;
    }

    public List<String> getDevList() {
        return devList;
    }
}
