package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;

/**
 * A callback that allow event being delivered to the parent view. Normally,
 * the parent view can get notified such events so as to update its state
 * according to change of selected users
 */
public interface SelectionCallback {

    void select(TeamGroups.Group group);

    void select(String email);

    void deselect(TeamGroups.Group group);

    void deselect(String email);

}
