package norravio.android.fragment;

import android.widget.TextView;

/**
 * Row holder for the team groups adapter with one extra TextView field, which the constructor
 * leaves null.
 */
class TextViewHolder extends ItemViewHolder {
    TextView textView;
    final TeamGroupsAdapter owner;

    TextViewHolder(TeamGroupsAdapter owner) {
        super(owner);
        this.owner = owner;
    }
}
