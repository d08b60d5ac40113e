/*
 * Sample tree bean: TreeBuilder reads its id, parent id and title through the NodeId, ParentId and
 * Title annotations. The no-argument constructor lets it be created empty and filled through the
 * setters.
 */
package norravio.android.widget.tree.bean;

import norravio.android.widget.tree.NodeId;
import norravio.android.widget.tree.ParentId;
import norravio.android.widget.tree.Title;

public class NodeEntry {
    @NodeId
    private int id;
    @ParentId
    private int parentId;
    @Title
    private String title;

    public NodeEntry() {
    }

    public NodeEntry(int id, int parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
