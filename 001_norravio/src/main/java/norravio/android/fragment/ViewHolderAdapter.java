/*
 * Item view holder for a TeamGroupsAdapter, which is also kept in a field.
 */
package norravio.android.fragment;

class ViewHolderAdapter extends ItemViewHolder {
    final TeamGroupsAdapter adapter;

    ViewHolderAdapter(TeamGroupsAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }
}
