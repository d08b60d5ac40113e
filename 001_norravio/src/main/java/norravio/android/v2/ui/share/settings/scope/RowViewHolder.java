/*
 * Caches one tree row's root view, label and icon for ShareScopeTreeAdapter. Only the adapter is
 * set at construction, and the views are assigned later.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder {

    View rowView;
    TextView label;
    ImageView icon;
    final ShareScopeTreeAdapter adapter;

    RowViewHolder(ShareScopeTreeAdapter adapter) {
        this.adapter = adapter;
    }

}
