/*
 * Holds a team's sub-groups and member users so they can cross Android Parcels, such as Intent
 * extras. The outer type writes its two lists in a fixed order and reads them back in the same
 * order through the nested CREATORs. Group and User each parcel their own fields one by one. Group
 * equality rests on its id alone.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamGroups implements Parcelable {
    private List<Group> subGroups;
    private List<User> members;

    public TeamGroups() {
    }

    protected TeamGroups(Parcel in) {
        // Reads must mirror writeToParcel: sub-groups first, then members. If either order changes
        // alone, the member bytes would be read as groups.
        subGroups = in.createTypedArrayList(Group.CREATOR);
        members = in.createTypedArrayList(User.CREATOR);
    }

    public List<Group> getSubGroups() {
        return subGroups;
    }

    public List<User> getMembers() {
        return members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that
        // marker back into null, so a missing list stays null rather than empty.
        dest.writeTypedList(subGroups);
        dest.writeTypedList(members);
    }

    public static final Creator<TeamGroups> CREATOR = new Creator<TeamGroups>() {
        @Override
        public TeamGroups createFromParcel(Parcel in) {
            return new TeamGroups(in);
        }

        @Override
        public TeamGroups[] newArray(int size) {
            return new TeamGroups[size];
        }
    };

    public static class Group implements Parcelable {
        private Long groupId;

        private String name;

        private Boolean canShare;

        public Group() {
        }

        /**
         * Leaves canShare null, which getCanShare returns as null rather than false.
         */
        public Group(Long groupId, String name) {
            this.groupId = groupId;
            this.name = name;
        }

        protected Group(Parcel in) {
            // readValue and writeValue carry a type tag, so null Long and Boolean values survive
            // the round trip. Field order must match writeToParcel.
            groupId = (Long) in.readValue(Long.class.getClassLoader());
            name = in.readString();
            canShare = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public Long getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(groupId);
            dest.writeString(name);
            dest.writeValue(canShare);
        }

        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel in) {
                return new Group(in);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };

        public Boolean getCanShare() {
            return canShare;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Group group = (Group) o;
            return groupId.equals(group.groupId);
        }

        @Override
        public int hashCode() {
            return groupId.hashCode();
        }
    }

    public static class User implements Parcelable {

        private String email;

        private String nickName;

        private Long memberId;

        public User() {
        }

        /**
         * Reads email, nickName, then memberId, the same order writeToParcel uses. memberId goes
         * through readValue so null is kept.
         */
        protected User(Parcel in) {
            email = in.readString();
            nickName = in.readString();
            memberId = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        public String getEmail() {
            return email;
        }

        public String getNickName() {
            return nickName;
        }

        public Long getMemberId() {
            return memberId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(email);
            dest.writeString(nickName);
            dest.writeValue(memberId);
        }
    }
}
