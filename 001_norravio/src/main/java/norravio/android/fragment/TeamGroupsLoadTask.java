/*
 * Loads a team's groups in the background and shows them in the owning share fragment's list. The
 * list is cleared when the result is null or has neither subgroups nor members.
 */
package norravio.android.fragment;

import norravio.android.common.TeamGroups;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.ConnectionApi;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.CollectionUtils;

class TeamGroupsLoadTask extends AsyncLoadTask<Integer, Void, TeamGroups> {

    final ShareFragment owner;

    TeamGroupsLoadTask(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    protected TeamGroups loadInBackground(Integer... teamIds) {
        // Only the first team id is used; calling with no ids throws
        // ArrayIndexOutOfBoundsException.
        return ConnectionApi.getTeamGroups(teamIds[0].intValue());
    }

    @Override
    protected void onLoadFinished(TeamGroups result) {
        super.onLoadFinished(result);

        if (isEmptyGroup(result)) {
            owner.setListAdapter(null);
        } else {
            owner.setListAdapter(new TeamGroupsAdapter(owner, result));
        }
    }

    @Override
    protected boolean onLoadError(Exception e) {
        // A ConnectionException clears the list, notifies the listener of cancellation and returns
        // true as handled; other exceptions return false, so they are not handled here.
        if (e instanceof ConnectionException) {
            owner.setListAdapter(null);
            if (owner.listener != null) {
                owner.listener.onCancel();
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isEmptyGroup(TeamGroups group) {
        return group == null
                || (CollectionUtils.isEmpty(group.getSubGroups())
                    && CollectionUtils.isEmpty(group.getMembers()));
    }
}
