/*
 * Turns a list of beans annotated with NodeId, ParentId and Title into a tree of TreeNode2 objects
 * and flattens it into one list. buildNodes reads the fields by reflection and links each parent
 * with its children. getRoots then keeps the nodes without a parent, and addSubtree walks each
 * root depth-first, expanding the top levels. getVisibleNodes is called again after every toggle
 * to pick the rows that should be shown.
 */
package norravio.android.widget.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import norravio.android.R;

public class TreeBuilder {
    /**
     * The depth argument sets how many levels start expanded: 0 shows only roots, and 1 expands
     * the roots so their children are shown too.
     */
    public static <T> List<TreeNode2> flattenTree(List<T> nodes, int depth) throws IllegalArgumentException, IllegalAccessException {
        List<TreeNode2> flatNodes = new ArrayList<>();
        List<TreeNode2> rootNodes = getRoots(buildNodes(nodes));
        for (TreeNode2 n : rootNodes) {
            addSubtree(flatNodes, n, depth, 1);
        }
        return flatNodes;
    }

    public static List<TreeNode2> getVisibleNodes(List<TreeNode2> flatNodes) {
        List<TreeNode2> visibleNodes = new ArrayList<>();
        for (TreeNode2 node : flatNodes) {
            // This check is enough because collapsing cascades to descendants, so a node whose
            // parent is expanded has no collapsed ancestor. Icons are refreshed here only for the
            // rows that will be shown.
            if (node.isRoot() || node.isParentExpanded()) {
                updateIcon(node);
                visibleNodes.add(node);
            }
        }
        return visibleNodes;
    }

    private static <T> List<TreeNode2> buildNodes(List<T> customNodes) throws IllegalArgumentException, IllegalAccessException {
        List<TreeNode2> nodes = new ArrayList<>();
        for (T node : customNodes) {
            // -1 marks a value that was not found. A bean without an annotated id field therefore
            // gets id -1.
            int id = -1;
            int parentId = -1;
            String title = null;
            // getDeclaredFields sees only fields declared on the concrete class, not on its
            // superclasses. The NodeId and ParentId fields must be int because they are read with
            // getInt.
            for (Field f : node.getClass().getDeclaredFields()) {
                if (f.getAnnotation(NodeId.class) != null) {
                    f.setAccessible(true);
                    id = f.getInt(node);
                }
                if (f.getAnnotation(ParentId.class) != null) {
                    f.setAccessible(true);
                    parentId = f.getInt(node);
                }
                if (f.getAnnotation(Title.class) != null) {
                    f.setAccessible(true);
                    title = (String) f.get(node);
                }
                // Stops scanning early once all three values are found. A parent id of -1 never
                // triggers this early exit and simply scans every field.
                if (id != -1 && parentId != -1 && title != null) {
                    break;
                }
            }
            TreeNode2 n = new TreeNode2(id, parentId, title);
            nodes.add(n);
        }

        // Compares each pair once, in both directions. For A(id 1) and B(parent 1), B goes into
        // A's children whatever their order. If two nodes share an id, the child is added to both
        // lists and keeps the later node as its parent. A node is never linked to itself.
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode2 node = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                TreeNode2 n = nodes.get(j);
                if (n.getParentId() == node.getId()) {
                    node.getChildren().add(n);
                    n.setParent(node);
                } else if (n.getId() == node.getParentId()) {
                    n.getChildren().add(node);
                    node.setParent(n);
                }
            }
        }
        for (TreeNode2 n : nodes) {
            updateIcon(n);
        }
        return nodes;
    }

    private static List<TreeNode2> getRoots(List<TreeNode2> nodes) {
        List<TreeNode2> roots = new ArrayList<>();
        for (TreeNode2 node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    private static void addSubtree(List<TreeNode2> flatNodes, TreeNode2 node, int depth, int currentDepth) {
        flatNodes.add(node);
        // currentDepth starts at 1 for roots. With depth 2, roots and their children are expanded,
        // and grandchildren are not.
        if (depth >= currentDepth) {
            node.setExpanded(true);
        }
        if (node.isLeaf()) {
            return;
        }
        for (TreeNode2 childNode : node.getChildren()) {
            addSubtree(flatNodes, childNode, depth, currentDepth + 1);
        }
    }

    private static void updateIcon(TreeNode2 node) {
        // Nodes with children get the close icon when expanded and the open icon when collapsed.
        // Leaves get -1, meaning no icon.
        if (node.getChildren().size() > 0 && node.isExpanded()) {
            node.setIcon(R.drawable.expander_close_holo_light);
        } else if (node.getChildren().size() > 0 && !node.isExpanded()) {
            node.setIcon(R.drawable.expander_open_holo_light);
        } else {
            node.setIcon(-1);
        }
    }
}
