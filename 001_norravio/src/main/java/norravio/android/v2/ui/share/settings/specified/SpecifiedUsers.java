/*
 * Holds the chosen invitee strings and groups for sharing, converts between PubObject.Group and
 * TeamGroups.Group, and is passed between components as a Parcelable. The add and remove methods
 * skip duplicates and missing entries. writeToParcel writes the strings and then the groups, and
 * the Parcel constructor reads them back in the same order.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.TeamGroups;

/**
 * A wrapper that represents selected users, which includes invited users and
 * groups
 */
public class SpecifiedUsers implements Parcelable {
    /**
     * Invitee strings; addToAclist keeps them free of duplicates.
     */
    private List<String>         aclist;
    private List<TeamGroups.Group> groups;

    /**
     * Null or empty inputs leave the lists empty. Each PubObject.Group becomes a TeamGroups.Group
     * with the same id and name.
     */
    public SpecifiedUsers(List<String> invitees, List<PubObject.Group> groups) {
        this.aclist = new ArrayList<>();
        this.groups = new ArrayList<>();
        if (!CollectionUtils.isEmpty(invitees))
            this.aclist.addAll(invitees);
        if (!CollectionUtils.isEmpty(groups)) {
            for (PubObject.Group group : groups)
                this.groups.add(new TeamGroups.Group(group.getGid(), group.getName()));
        }
    }

    protected SpecifiedUsers(Parcel in) {
        this.aclist = new ArrayList<>();
        this.groups = new ArrayList<>();
        // The read order must match writeToParcel: the string list first, then the group list.
        this.aclist = in.createStringArrayList();
        this.groups = new ArrayList<>();
        in.readList(this.groups, TeamGroups.Group.class.getClassLoader());
    }

    public List<String> getAclist() {
        return this.aclist;
    }

    public List<TeamGroups.Group> getGroups() {
        return this.groups;
    }

    /**
     * Builds a new list on every call, so changes to the result do not touch the stored groups.
     */
    public List<PubObject.Group> getPubObjectGroups() {
        List<PubObject.Group> result = new ArrayList<>();
        for (TeamGroups.Group group : groups)
            result.add(new PubObject.Group(group.getGroupId(), group.getName()));
        return result;
    }

    public void addToAclist(String u) {
        if (!aclist.contains(u)) {
            aclist.add(u);
        }
    }

    public void removeFromAclist(String u) {
        if (aclist.contains(u)) {
            aclist.remove(u);
        }
    }

    /**
     * Duplicate detection relies on TeamGroups.Group.equals.
     */
    public void addToGroups(TeamGroups.Group g) {
        if (!groups.contains(g)) {
            groups.add(g);
        }
    }

    public void removeFromGroups(TeamGroups.Group g) {
        if (groups.contains(g)) {
            groups.remove(g);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.aclist);
        dest.writeList(this.groups);
    }

    public static final Parcelable.Creator<SpecifiedUsers> CREATOR = new SpecifiedUsersCreator();
}
