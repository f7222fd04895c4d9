/*
 * Group-level tree entry: an untyped parent object with a list of child tree nodes.
 */
package com.mm.dss.monitor.expandablelistview;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeNode {
    public Object parent;
    public List<TreeViewAdapter.TreeNode> childs;

    public SuperTreeNode() {
        // Starts empty so callers can append children directly.
        childs = new ArrayList<TreeViewAdapter.TreeNode>();
    }

}
