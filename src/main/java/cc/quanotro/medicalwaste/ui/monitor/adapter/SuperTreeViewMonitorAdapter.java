/*
 * Flattens a three-level tree of group, device and channel into the two levels of an expandable
 * list. A group's child rows are its devices, each followed directly by that device's channels.
 * getChildrenCount and getChild walk the devices in the same order, so counts and positions agree.
 * childView chooses text and indent by the row object's type. GetTreeNode and UpdateTreeNode just
 * forward to the base class's node list.
 */
package cc.quanotro.medicalwaste.ui.monitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.mm.dss.monitor.expandablelistview.TreeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups whose children are their devices, each device row followed by its channel rows.
 */
public class SuperTreeViewMonitorAdapter extends TreeListAdapter<SuperTreeViewMonitorAdapter.SuperTreeNode> {

    /** Rows are plain text; the click listener is not used (callers pass null). */
    public SuperTreeViewMonitorAdapter(Context context, ExpandableListView.OnChildClickListener listener) {
        super(context);
    }

    public static class SuperTreeNode {
        public MonitorEntity parent;
        /**
         * Starts empty, so a new group has no child rows until devices are added.
         */
        public List<TreeViewMonitorAdapter.TreeNode> childs = new ArrayList<>();
    }

    public List<SuperTreeNode> GetTreeNode() {
        return getTreeNode();
    }

    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        updateTreeNode(nodes);
    }

    @Override
    protected List<?> children(SuperTreeNode node) {
        return node.childs;
    }

    @Override
    protected String groupText(SuperTreeNode node) {
        return node.parent.getName();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each device adds one row for itself plus one per channel; devices with 2 and 0 channels
        // give 3 + 1 = 4 rows.
        int count = 0;
        for (TreeViewMonitorAdapter.TreeNode device : nodes.get(groupPosition).childs) {
            count += 1 + device.childs.size();
        }
        return count;
    }

    /** The device node, or the channel, at this row of the flattened group. */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Subtracts each device's block until the position falls inside one. With A (2 channels)
        // and B (1), position 3 passes A (3 - 3 = 0) and returns B, and 4 returns B's first
        // channel. A position past the end gives null.
        for (TreeViewMonitorAdapter.TreeNode device : nodes.get(groupPosition).childs) {
            if (childPosition == 0) {
                return device;
            }
            if (childPosition <= device.childs.size()) {
                return device.childs.get(childPosition - 1);
            }
            childPosition -= 1 + device.childs.size();
        }
        return null;
    }

    @Override
    protected View childView(Object child, View convertView) {
        // A device node shows its entity's name at indent 64. Any other object is treated as a
        // channel and drawn deeper, at 88.
        if (child instanceof TreeViewMonitorAdapter.TreeNode) {
            return row(context, convertView, ((TreeViewMonitorAdapter.TreeNode) child).parent.getName(), 64);
        }
        return TreeViewMonitorAdapter.channelRow(context, child, convertView, 88);
    }
}
