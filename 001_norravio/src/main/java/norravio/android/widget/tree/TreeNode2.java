/*
 * Tree node used by the adapter and the builder. Each node holds its id, its parent's id, a title
 * and an icon resource, plus object links to its parent and children. Expansion state lives on
 * each node: collapsing spreads down to descendants, while isParentExpanded and getDepth walk up
 * the parent links.
 */
package norravio.android.widget.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode2 {
    private int icon;
    private int id;
    /**
     * Stays 0 for nodes made with the no-argument constructor.
     */
    private int parentId = 0;
    private String title;
    private boolean expanded = false;
    private List<TreeNode2> children = new ArrayList<>();
    private TreeNode2 parent;
    private int index;

    public TreeNode2() {
    }

    public TreeNode2(int id, int parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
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

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only collapsing spreads down to descendants. Expanding a node leaves its children
        // collapsed, so one tap opens exactly one level.
        if (!expanded) {
            for (TreeNode2 node : children) {
                node.setExpanded(expanded);
            }
        }
    }

    public List<TreeNode2> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode2> children) {
        this.children = children;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public void setParent(TreeNode2 parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpanded() {
        // A root has no parent to be expanded, which is why getVisibleNodes also checks isRoot.
        if (parent == null) {
            return false;
        }
        return parent.isExpanded();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public int getDepth() {
        // Counted by walking up the parent links, so a root is 0 and its child is 1.
        if (parent == null) {
            return 0;
        }
        return parent.getDepth() + 1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
