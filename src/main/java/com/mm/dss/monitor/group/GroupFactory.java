/*
 * Holds one shared, synchronized registry of GroupInfo objects, keyed by group id in insertion
 * order, plus a separate root group. putGroupInfo replaces any entry with the same id, and
 * clearAll empties both. getChildGroupInfos scans every stored group and returns, in insertion
 * order, those whose parent id equals the given id.
 */
package com.mm.dss.monitor.group;

import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Process-wide cache of the platform's groups by id, with the root group.
 */
public class GroupFactory {
    private static final GroupFactory instance = new GroupFactory();
    private final LinkedHashMap<String, GroupInfo> groups = new LinkedHashMap<>();
    private GroupInfo rootGroupInfo;

    public static GroupFactory getInstance() {
        return instance;
    }

    public synchronized void clearAll() {
        groups.clear();
        rootGroupInfo = null;
    }

    public synchronized void setRootGroupInfo(GroupInfo rootGroupInfo) {
        // The root is kept apart from the map, so getChildGroupInfos answers for the root's id
        // only if that group was also put here.
        this.rootGroupInfo = rootGroupInfo;
    }

    public synchronized GroupInfo getRootGroupInfo() {
        return rootGroupInfo;
    }

    public synchronized void putGroupInfo(GroupInfo groupInfo) {
        groups.put(groupInfo.getGroupId(), groupInfo);
    }

    /**
     * Null for a group not held here; an empty list for a group without subgroups.
     */
    public synchronized List<GroupInfo> getChildGroupInfos(String groupId) {
        if (!groups.containsKey(groupId)) {
            return null;
        }
        List<GroupInfo> children = new ArrayList<>();
        for (GroupInfo group : groups.values()) {
            if (groupId.equals(group.getParentId())) {
                children.add(group);
            }
        }
        return children;
    }
}
