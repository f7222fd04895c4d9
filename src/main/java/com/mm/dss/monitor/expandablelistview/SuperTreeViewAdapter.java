/*
 * Shows a two-level tree in an expandable list. Each SuperTreeNode is a group row titled by the
 * GroupInfo held in its parent. Each entry of its childs is a device node, drawn as one vertical
 * block: the device name at 64 dp indent, then a clickable row per channel at 88 dp. Group rows
 * come from TreeListAdapter at 40 dp.
 */
package com.mm.dss.monitor.expandablelistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups as groups, their devices as children; a device row shows its name above its channels'.
 */
public class SuperTreeViewAdapter extends TreeListAdapter<SuperTreeViewAdapter.SuperTreeNode> {

    public static class SuperTreeNode extends com.mm.dss.monitor.expandablelistview.SuperTreeNode {
    }

    private final View.OnClickListener onChannelClick;

    /**
     * onChannelClick gets each channel row's click, the row tagged with its ChannelInfo.
     */
    public SuperTreeViewAdapter(Context context, View.OnClickListener onChannelClick) {
        super(context);
        this.onChannelClick = onChannelClick;
    }

    public List<SuperTreeNode> GetTreeNode() {
        return getTreeNode();
    }

    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        // Copies the list so the adapter keeps its own, and later edits to the caller's list show
        // only after another update.
        updateTreeNode(new ArrayList<>(nodes));
    }

    @Override
    protected List<?> children(SuperTreeNode node) {
        return node.childs;
    }

    @Override
    protected String groupText(SuperTreeNode node) {
        // node.parent must hold a GroupInfo, or this cast throws.
        return ((GroupInfo) node.parent).getGroupName();
    }

    @Override
    protected View childView(Object child, View convertView) {
        TreeViewAdapter.TreeNode device = (TreeViewAdapter.TreeNode) child;
        // convertView is ignored and a new block is built each time, because the block's row count
        // follows the device's channel count.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(row(context, null, device.parent.getName(), 64));
        for (ChannelInfo channel : device.childs) {
            TextView row = row(context, null, channel.getName(), 88);
            row.setTag(channel);
            row.setOnClickListener(onChannelClick);
            rows.addView(row);
        }
        return rows;
    }
}
