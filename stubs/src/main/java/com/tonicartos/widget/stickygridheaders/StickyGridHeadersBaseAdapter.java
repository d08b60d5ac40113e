package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for StickyGridHeaders' StickyGridHeadersBaseAdapter (com.tonicartos:StickyGridHeaders,
 * not served by any registry): a grid adapter whose items fall into sections, each with a header.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {
    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
