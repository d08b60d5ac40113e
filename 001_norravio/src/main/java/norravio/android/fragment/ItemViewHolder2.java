/*
 * Holds the icon and label views for one row of a tree node adapter.
 */
package norravio.android.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder2 {
  final TreeNodeAdapter owner;
  ImageView icon;
  TextView  label;

  ItemViewHolder2(TreeNodeAdapter adapter) {
    this.owner = adapter;
  }
}
