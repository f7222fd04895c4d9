package cc.quanotro.medicalwaste.ui.monitor.adapter;

import android.content.Context;
import android.view.View;

import cc.quanotro.medicalwaste.entity.MonitorEntity;

import com.android.business.entity.ChannelInfo;
import com.mm.dss.monitor.expandablelistview.TreeListAdapter;

import java.util.List;

/**
 * Devices with their channels. A node may hold no device and no channels (a device the platform
 * has no channels for); it shows as an empty row.
 */
public class TreeViewMonitorAdapter extends TreeListAdapter<TreeViewMonitorAdapter.TreeNode> {

    public TreeViewMonitorAdapter(Context context) {
        super(context);
    }

    public static class TreeNode {
        public MonitorEntity parent;
        public List<ChannelInfo> childs;
    }

    static String name(MonitorEntity entity) {
        return entity == null ? "" : entity.getName();
    }

    static View channelRow(Context context, Object channel, View convertView, int indentDp) {
        return row(context, convertView, channel == null ? "" : ((ChannelInfo) channel).getName(), indentDp);
    }

    @Override
    protected List<?> children(TreeNode node) {
        return node.childs;
    }

    @Override
    protected String groupText(TreeNode node) {
        return name(node.parent);
    }

    @Override
    protected View childView(Object child, View convertView) {
        return channelRow(context, child, convertView, 64);
    }
}
