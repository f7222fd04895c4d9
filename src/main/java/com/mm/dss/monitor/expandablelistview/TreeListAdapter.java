/*
 * Maps a list of nodes onto BaseExpandableListAdapter. Subclasses supply each node's children, its
 * group label and the view for one child. This class answers counts, items, positional ids and
 * group rows. updateTreeNode swaps in the list reference as given and calls notifyDataSetChanged
 * so the list redraws. row builds the indented text rows that both this class and its subclasses
 * use.
 */
package com.mm.dss.monitor.expandablelistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tree adapters: nodes as groups, each node's children (none when null) as child
 * rows; rows are plain text indented by level.
 */
public abstract class TreeListAdapter<N> extends BaseExpandableListAdapter {
    protected final Context context;
    protected List<N> nodes = new ArrayList<>();

    protected TreeListAdapter(Context context) {
        this.context = context;
    }

    public List<N> getTreeNode() {
        return nodes;
    }

    public void updateTreeNode(List<N> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    protected abstract List<?> children(N node);

    protected abstract String groupText(N node);

    protected abstract View childView(Object child, View convertView);

    @Override
    public int getGroupCount() {
        return nodes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as zero children, so leaf nodes need no empty list.
        List<?> children = children(nodes.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public N getGroup(int groupPosition) {
        return nodes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(nodes.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and move when the list changes, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(context, convertView, groupText(getGroup(groupPosition)), 40);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return childView(getChild(groupPosition, childPosition), convertView);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A text row indented by indentDp, reusing convertView when it is one. */
    public static TextView row(Context context, View convertView, String text, int indentDp) {
        // A recycled view is reused only if it is a TextView; any other view is replaced by a new
        // TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Dp values are scaled by screen density and truncated: at density 2.0, an indent of 40
        // gives 80 px of left padding, and 12 dp gives 24 px top and bottom.
        view.setPadding((int) (indentDp * density), (int) (12 * density), 0, (int) (12 * density));
        view.setText(text);
        return view;
    }
}
