package com.tencent.tbs.license.reader;

import java.util.List;

/** A node of a tree a ProbeFilter inspects. */
public interface TreeNode {
    String getName();

    List<? extends TreeNode> getChildren();
}
