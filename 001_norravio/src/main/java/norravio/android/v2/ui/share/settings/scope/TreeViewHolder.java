/*
 * Caches a tree row's views so a recycled row skips findViewById; ShareScopeTreeAdapter stores it
 * as the row view's tag.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TreeViewHolder {

    View      view;
    ImageView icon;
    TextView  label;

    final ShareScopeTreeAdapter adapter;

    TreeViewHolder(ShareScopeTreeAdapter adapter) {
        this.adapter = adapter;
    }
}
