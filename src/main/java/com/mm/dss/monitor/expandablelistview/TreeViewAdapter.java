package com.mm.dss.monitor.expandablelistview;

import android.content.Context;
import android.view.View;

import com.android.business.entity.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices as groups, their channels as children; rows show the names.
 */
public class TreeViewAdapter extends TreeListAdapter<TreeViewAdapter.TreeNode> {

    public static class TreeNode extends com.mm.dss.monitor.expandablelistview.TreeNode {
    }

    public TreeViewAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps a copy, so later changes to the caller's list show only after another update.
     */
    @Override
    public void updateTreeNode(List<TreeNode> nodes) {
        super.updateTreeNode(new ArrayList<>(nodes));
    }

    @Override
    protected List<?> children(TreeNode node) {
        return node.childs;
    }

    @Override
    protected String groupText(TreeNode node) {
        return node.parent.getName();
    }

    @Override
    protected View childView(Object child, View convertView) {
        return row(context, convertView, ((ChannelInfo) child).getName(), 64);
    }
}
