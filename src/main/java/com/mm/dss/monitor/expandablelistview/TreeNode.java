/*
 * Pairs one device with its channels for a two-level tree.
 */
package com.mm.dss.monitor.expandablelistview;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    public DeviceInfo parent;
    public List<ChannelInfo> childs;

    public TreeNode() {
        // Starts empty so callers can append channels directly.
        childs = new ArrayList<ChannelInfo>();
    }
}
