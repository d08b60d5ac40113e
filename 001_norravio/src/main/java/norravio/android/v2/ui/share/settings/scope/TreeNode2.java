/*
 * Plain node for the share scope tree. The NodeId, ParentId and Title annotations mark which
 * fields hold the id, the parent id and the shown text. getTreeNodes assigns ids from 1 in
 * insertion order and gives the root parent 0, so a parent id of 1 marks a header.
 */
package norravio.android.v2.ui.share.settings.scope;

import norravio.android.widget.tree.NodeId;
import norravio.android.widget.tree.ParentId;
import norravio.android.widget.tree.Title;

class TreeNode2 {

    @NodeId
    private int id;
    @ParentId
    private int parentId;
    @Title
    private String label;

    TreeNode2(int id, int parentId, String label) {
        this.id = id;
        this.parentId = parentId;
        this.label =label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
