/*
 * Stand-in for the zhy base-adapter library (com.zhy:base-adapter, not served): written from the
 * project's callers. Replaces its abslistview ItemViewDelegate.
 */
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
