/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): written from the
 * project's callers, only the members they use.
 */
package com.chad.library.adapter.base.entity;

/** A row of a sectioned list: either a header with its title, or an item. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
