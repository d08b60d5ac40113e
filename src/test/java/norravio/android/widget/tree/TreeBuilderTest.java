package norravio.android.widget.tree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A tree opens to the depth it is built with, and a tap opens one level. */
public class TreeBuilderTest {

    static class Row {
        @NodeId int id;
        @ParentId int parentId;
        @Title String title;

        Row(int id, int parentId, String title) {
            this.id = id;
            this.parentId = parentId;
            this.title = title;
        }
    }

    @Test
    public void depthOneShowsTheRootAndItsChildrenOnly() throws Exception {
        List<TreeNode2> nodes = TreeBuilder.flattenTree(Arrays.asList(
                new Row(1, 0, "Team"), new Row(2, 1, "Sales"), new Row(3, 2, "ann@team.example")), 1);

        assertEquals(2, TreeBuilder.getVisibleNodes(nodes).size());
    }
}
