/*
 * Holds the sharing settings of a published object (link, version, access mode, password, expiry,
 * download and upload switches, allowed users and groups) and fills them from a JSON string or an
 * Android Parcel. injectJson reads the JSON fields and then rewrites the access mode in two cases
 * where out-of-team sharing is disabled, so getAcl and getACLType report the adjusted value rather
 * than the raw one. writeToParcel and the protected Parcel constructor must keep the same field
 * order. Group objects travel inside the parcel through their own CREATOR.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.utils.ArrayUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class PublishedObjectInfo implements JSONDeSerializable, Parcelable {
    private String url;
    private int version;
    /**
     * Defaults to the PUBLIC id, so an instance built with the no-arg constructor and never
     * injected reports that mode.
     */
    private int acl = ACL.PUBLIC.getID();
    private String password;
    private long expireMillsSinceEpoch;
    private boolean downloadDisabled;
    private boolean enableUpload;
    private boolean shareOutOfTeamDisabled;
    /**
     * Both lists start as shared empty lists; injectJson and the Parcel constructor replace them
     * with lists built from their input.
     */
    private List<String> aclist = Collections.emptyList();
    private List<Group> groups = Collections.emptyList();

    public PublishedObjectInfo() {}

    @Override
    public void injectJson(String json) throws norravio.android.utils.json.JSONException {
        JSONObject jo = new JSONObject(json);
        url = jo.getString("url");
        version = jo.getInt("version");
        acl = jo.getInt("acl");
        if (!jo.isNull("aclist")) {
            JSONArray aclistJa = jo.getJSONArray("aclist");
            // A new list is always built, so entries from an earlier injectJson call are discarded
            // rather than merged.
            aclist = new ArrayList<>(aclistJa.length());
            for (int i = 0; i < aclistJa.length(); i++) {
                aclist.add(aclistJa.getString(i));
            }
        }

        if (!jo.isNull("groups")) {
            JSONArray groupsJa = jo.getJSONArray("groups");
            groups = new ArrayList<>(groupsJa.length());
            for (int i = 0; i < groupsJa.length(); i++) {
                JSONObject groupJo = groupsJa.getJSONObject(i);
                // Only gid and name are read from each group object.
                Group group = new Group();
                group.setGid(groupJo.getInt("gid"));
                group.setName(groupJo.getString("name"));
                groups.add(group);
            }
        }

        if (!jo.isNull("password")) {
            password = jo.getString("password");
        }
        expireMillsSinceEpoch = jo.getLong("expireMillsSinceEpoch");
        downloadDisabled = jo.getBoolean("downloadDisabled");
        enableUpload = jo.getBoolean("enableUpload");
        shareOutOfTeamDisabled = jo.getBoolean("shareOutOfTeamDisabled");

        // With out-of-team sharing disabled, a raw acl of 0 becomes the SIGNIN_USER id before the
        // next check runs, so that check sees the replaced value.
        if (shareOutOfTeamDisabled && acl == 0) {
            acl = ACL.SIGNIN_USER.getID();
        }

        // 如果禁止分享到团队外部，并且访问模式是"谁可以见"且只有默认的团队分组，那么判断为登录用户可见
        if (shareOutOfTeamDisabled && acl == 2
            && !ArrayUtils.isEmpty(groups)
            && groups.size() == 1
            && groups.get(0).getGid() == 0
            && ArrayUtils.isEmpty(aclist)) {
            // Example: acl 2, groups holding one entry with gid 0, and an empty aclist ends as
            // SIGNIN_USER with the freshly built groups list emptied.
            acl = ACL.SIGNIN_USER.getID();
            groups.clear();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAcl() {
        return acl;
    }

    public void setAcl(int acl) {
        this.acl = acl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getExpireMillsSinceEpoch() {
        return expireMillsSinceEpoch;
    }

    public void setExpireMillsSinceEpoch(long expireMillsSinceEpoch) {
        this.expireMillsSinceEpoch = expireMillsSinceEpoch;
    }

    public boolean isDownloadDisabled() {
        return downloadDisabled;
    }

    public void setDownloadDisabled(boolean downloadDisabled) {
        this.downloadDisabled = downloadDisabled;
    }

    public boolean isEnableUpload() {
        return enableUpload;
    }

    public void setEnableUpload(boolean enableUpload) {
        this.enableUpload = enableUpload;
    }

    public boolean isShareOutOfTeamDisabled() {
        return shareOutOfTeamDisabled;
    }

    public void setShareOutOfTeamDisabled(boolean shareOutOfTeamDisabled) {
        this.shareOutOfTeamDisabled = shareOutOfTeamDisabled;
    }

    public List<String> getAclist() {
        return aclist;
    }

    public void setAclist(List<String> aclist) {
        this.aclist = aclist;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    /**
     * Maps the stored id through ACL.fromID; after injectJson this is the adjusted acl, not the
     * raw JSON value.
     */
    public ACL getACLType() {
        return ACL.fromID(acl);
    }

    /**
     * Empties the lists in place, so a list obtained from getAclist or getGroups, or passed to the
     * setters, is cleared too; such lists must accept clear(). Empty lists are skipped.
     */
    public void clearSpecifiedUsers() {
        if (!ArrayUtils.isEmpty(aclist)) {
            aclist.clear();
        }
        if (!ArrayUtils.isEmpty(groups)) {
            groups.clear();
        }
    }

    public static final Creator<PublishedObjectInfo> CREATOR = new Creator<PublishedObjectInfo>() {
        @Override
        public PublishedObjectInfo createFromParcel(Parcel source) {
            return new PublishedObjectInfo(source);
        }

        @Override
        public PublishedObjectInfo[] newArray(int size) {
            return new PublishedObjectInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected PublishedObjectInfo(Parcel in) {
        this.url = in.readString();
        this.version = in.readInt();
        this.acl = in.readInt();
        this.password = in.readString();
        this.expireMillsSinceEpoch = in.readLong();
        this.downloadDisabled = in.readByte() != 0;
        this.enableUpload = in.readByte() != 0;
        this.shareOutOfTeamDisabled = in.readByte() != 0;
        this.aclist = in.createStringArrayList();
        this.groups = in.createTypedArrayList(Group.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.version);
        dest.writeInt(this.acl);
        dest.writeString(this.password);
        dest.writeLong(this.expireMillsSinceEpoch);
        // Booleans travel as single bytes, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte((byte) (this.downloadDisabled ? 1 : 0));
        dest.writeByte((byte) (this.enableUpload ? 1 : 0));
        dest.writeByte((byte) (this.shareOutOfTeamDisabled ? 1 : 0));
        dest.writeStringList(this.aclist);
        // Each group is written through Group.writeToParcel and read back with Group.CREATOR.
        dest.writeTypedList(this.groups);
    }

    /**
     * A team group identified by gid and name; equals and hashCode use both, so name must be
     * non-null for them to work.
     */
    public static class Group implements Parcelable {
        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel source) {
                return new Group(source);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
        private int gid;
        private String name;

        public Group(int gid, String name) {
            this.gid = gid;
            this.name = name;
        }

        public Group() {}

        protected Group(Parcel in) {
            this.gid = in.readInt();
            this.name = in.readString();
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.gid);
            dest.writeString(this.name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Group group = (Group) o;

            if (gid != group.gid) {
                return false;
            }
            return name.equals(group.name);

        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination, e.g. gid 3 and name "a" gives 31*3 + 97 = 190.
            int result = gid;
            result = 31 * result + name.hashCode();
            return result;
        }
    }
}
