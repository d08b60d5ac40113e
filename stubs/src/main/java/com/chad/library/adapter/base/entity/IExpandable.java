/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): written from the
 * project's callers, only the members they use.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item that can show its sub items below itself. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
