package cc.quanotro.medicalwaste.ui.monitor.adapter;

import android.content.Context;
import android.view.View;

import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.android.business.entity.ChannelInfo;
import com.mm.dss.monitor.expandablelistview.TreeListAdapter;

import java.util.List;

/**
 * Slag sites with their channels. A channel id the platform does not know leaves a null channel,
 * shown as an empty row.
 */
public class TreeViewZcMonitorAdapter extends TreeListAdapter<TreeViewZcMonitorAdapter.TreeNode> {

    public TreeViewZcMonitorAdapter(Context context) {
        super(context);
    }

    public static class TreeNode {
        public MonitorEntity parent;
        public List<ChannelInfo> childs;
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
        return TreeViewMonitorAdapter.channelRow(context, child, convertView, 64);
    }
}
