/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): written from the
 * project's callers, only the members they use.
 */
package com.chad.library.adapter.base.entity;

/** An item whose row layout is chosen by its type. */
public interface MultiItemEntity {
    int getItemType();
}
