/*
 * Concrete row holder for the group member list, keeping its own adapter reference.
 */
package norravio.android.fragment;

class GroupMemberHolder extends BaseViewHolder2 {
    final GroupMemberAdapter adapter;

    GroupMemberHolder(GroupMemberAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }
}
