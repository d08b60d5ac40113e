/*
 * Stand-in for the zhy base-rvadapter library (com.zhy:base-rvadapter, not served): written from the
 * project's callers. Replaces its recyclerview ItemViewDelegate.
 */
package com.zhy.adapter.recyclerview.base;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
