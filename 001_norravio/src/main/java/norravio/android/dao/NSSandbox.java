/*
 * Models one sandbox as the client holds it, along with the per-path permissions inside it and the
 * permission levels themselves. Instances come from three routes: injectJsonObject fills them from
 * a server JSON object, NSSandboxDAO builds them from database rows through the list constructor,
 * and the Parcel constructor rebuilds them after writeToParcel. Each route keeps a different set
 * of fields. The transient values come only from JSON or the longest constructor, and among these
 * routes latestEventId_ is kept only by parcels. compareTo defines a total display order, and
 * equals compares the persisted fields plus the path permission list.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.Preconditions;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public final class NSSandbox implements Comparable<NSSandbox>, Parcelable {
    private String                   name_;
    private long                     sandboxId_;
    private long                     magic_;
    private String                   owner_;
    /**
     * Permission on the whole sandbox; it also becomes the permission of the fallback root entry
     * of pathPerms_ when no path permissions are given.
     */
    private Permission               permission_;
    /**
     * The constructors that take a list and injectJsonObject keep this non-empty by adding a
     * single "/" entry when none are given; the Parcel constructor takes whatever list was
     * written.
     */
    private List<NSPathPerm>         pathPerms_;
    private boolean                  isDefault_;
    private boolean                  isPhotoBucket_;
    private boolean                  isOwner_;
    private String                   desc_;
    private boolean                  available_;
    /**
     * The transient fields below are filled only by injectJsonObject and the longest constructor,
     * and neither writeToParcel nor NSSandboxDAO keeps them. The list constructor sets cipher and
     * channel to "", while a parcelled copy leaves them null.
     */
    private transient String         lanSyncCipher_;
    private transient String         channelId_;
    private transient String         ownerNickName_;
    private transient int            caps_;
    private transient boolean        exclusiveUser_;
    private transient long           usedSpace_;
    /**
     * Neither JSON nor the database sets this; it changes only through setLatestEventId and is
     * carried across parcels.
     */
    private long                     latestEventId_;

    /**
     * Read from the app resources once, when the class is first loaded, so the global context must
     * be available by then. The stored value does not follow later resource changes such as a
     * locale switch.
     */
    private static final String      DEFAULT_SANDBOX_NAME = NorravioGlobalHelper.context()
                                                           .getString(R.string.default_sync_folder_name);

    /**
     * One permission entry for a path within the sandbox; equality and hashing use path and
     * permission only, so caps_ takes no part.
     */
    public static class NSPathPerm implements Parcelable {
        private String path_;
        private Permission permission_;
        private transient int caps_;

        public NSPathPerm() {}

        public NSPathPerm(String path, Permission permission) {
            this.path_ = path;
            this.permission_ = permission;
        }

        public NSPathPerm(String path, Permission permission, int caps) {
            this(path, permission);
            this.caps_ = caps;
        }

        /** The capability bits of this path (what a shared user may do), 0 when unknown. */
        public int getCaps() {
            return caps_;
        }

        /**
         * The permission key is required, and fromId throws IllegalArgumentException for an id
         * outside 0 to 7; a missing path or caps falls back to the JSON library's opt defaults.
         */
        public void injectJsonObject(JSONObject jo) throws JSONException {
            this.path_ = jo.optString("path");
            this.permission_ = Permission.fromId(jo.getInt("permission"));
            this.caps_ = jo.optInt("caps");
        }

        public String getPath() {
            return path_;
        }

        public Permission getPermission() {
            return permission_;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only path and permission, the latter as its enum ordinal or -1 for null; caps_ is
         * not written, so a parcelled copy reports 0 caps.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path_);
            dest.writeInt(this.permission_ == null ? -1 : this.permission_.ordinal());
        }

        /**
         * Reads fields in the order writeToParcel wrote them, mapping -1 back to a null
         * permission.
         */
        protected NSPathPerm(Parcel in) {
            this.path_ = in.readString();
            int tmpPermission_ = in.readInt();
            this.permission_ = tmpPermission_ == -1 ? null : Permission.values()[tmpPermission_];
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            NSPathPerm pathPerm = (NSPathPerm)o;
            if (!this.path_.equals(pathPerm.path_)) {
                return false;
            }

            if (pathPerm.permission_ != this.permission_) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing path and permission only.
            int result = path_.hashCode();
            result = 31 * result + permission_.hashCode();
            return result;
        }

        public static final Creator<NSPathPerm> CREATOR = new Creator<NSPathPerm>() {
            @Override
            public NSPathPerm createFromParcel(Parcel source) {
                return new NSPathPerm(source);
            }

            @Override
            public NSPathPerm[] newArray(int size) {
                return new NSPathPerm[size];
            }
        };
    }

    /**
     * Each constant's id equals its ordinal, so the id stored in JSON and the database and the
     * ordinal written to parcels select the same constant. Inserting a constant anywhere but the
     * end would break that match.
     */
    public enum Permission {
        NO_RIGHT(0), READ_ONLY(1), WRITE_ONLY(2), READ_WRITE(3), READ_WRITE_EXCLUSIVE(4), UNDEFINED(5), PREVIEW_ONLY(6), PREVIEW_WRITE(7);

        /**
         * Maps a stored id back to its constant, e.g. 4 gives READ_WRITE_EXCLUSIVE. Any id outside
         * 0 to 7 throws IllegalArgumentException instead of returning a default.
         */
        public static Permission fromId(int id) {
            Permission p;
            switch (id) {
                case 0:
                    p = NO_RIGHT;
                    break;
                case 1:
                    p = READ_ONLY;
                    break;
                case 2:
                    p = WRITE_ONLY;
                    break;
                case 3:
                    p = READ_WRITE;
                    break;
                case 4:
                    p = READ_WRITE_EXCLUSIVE;
                    break;
                case 5:
                    p = UNDEFINED;
                    break;
                case 6:
                    p = PREVIEW_ONLY;
                    break;
                case 7:
                    p = PREVIEW_WRITE;
                    break;
                default:
                    throw new IllegalArgumentException("unknown id " + id);

            }
            return p;
        }

        public int getId() {
            return id_;
        }

        /**
         * Neither WRITE_ONLY nor the two preview levels count as readable here.
         */
        public boolean isReadable() {
            return this == READ_ONLY || this == READ_WRITE || this == READ_WRITE_EXCLUSIVE;
        }

        public boolean isWriteOnly() {
            return this == WRITE_ONLY;
        }

        public boolean isReadOnly() {
            return this == READ_ONLY;
        }

        /**
         * PREVIEW_WRITE is not counted as writable by this check; isPreviewWrite tests it
         * separately.
         */
        public boolean isWritable() {
            return this == READ_WRITE || this == READ_WRITE_EXCLUSIVE || this == WRITE_ONLY;
        }

        public boolean isReadableAndWritable() {
            return this == READ_WRITE || this == READ_WRITE_EXCLUSIVE;
        }

        public boolean isNoRight() {
            return this == NO_RIGHT;
        }

        public boolean isUndefined() {
            return this == UNDEFINED;
        }

        public boolean isPreviewOnly() {
            return this == PREVIEW_ONLY;
        }

        public boolean isPreviewWrite() {
            return this == PREVIEW_WRITE;
        }

        /** The exclusive read-write right is the sandbox manager's. */
        public boolean isManger() {
            return this == READ_WRITE_EXCLUSIVE;
        }

        public boolean isWriteOnlyOrPreviewOnly() {
            return isWriteOnly() || isPreviewOnly();
        }

        public boolean isNoRightOrUndefined() {
            return isNoRight() || isUndefined();
        }

        /** The manager's right under the name the sandbox screens use. */
        public static final Permission MANAGE = READ_WRITE_EXCLUSIVE;

        private final int id_;

        private Permission(int id) {
            id_ = id;
        }
    }

    /**
     * Leaves every field except available_ at its default, including a null pathPerms_, until
     * injectJsonObject fills it.
     */
    public NSSandbox() {
        available_ = true;
    }

    /**
     * NSSandboxDAO builds sandboxes from stored values through this constructor, and cipher and
     * channel start as empty strings here, not null.
     */
    public NSSandbox(String name, long sndId, long magic, String owner,
                     Permission permission, boolean isDef, boolean isPhotoBucket,
                     boolean isOwner, String desc, boolean available, List<NSPathPerm> pathPerms) {
        this.available_ = true;
        this.name_ = name;
        this.sandboxId_ = sndId;
        this.magic_ = magic;
        this.owner_ = owner;
        this.permission_ = permission;
        this.isDefault_ = isDef;
        this.isPhotoBucket_ = isPhotoBucket;
        this.isOwner_ = isOwner;
        this.desc_ = desc;
        this.available_ = available;
        this.lanSyncCipher_ = "";
        this.channelId_ = "";
        // An empty list becomes one root entry carrying the sandbox permission; e.g. a READ_ONLY
        // sandbox with no path rules gets ["/" READ_ONLY]. A non-empty list is stored as given,
        // not copied, so later changes made by the caller show through.
        if (ArrayUtils.isEmpty(pathPerms)) {
            NSPathPerm pathPerm = new NSPathPerm("/", permission);
            this.pathPerms_ = new ArrayList<>(1);
            this.pathPerms_.add(pathPerm);
        } else {
            this.pathPerms_ = pathPerms;
        }
    }

    /**
     * Sets the fields that are otherwise only filled from JSON, on top of the list constructor.
     */
    public NSSandbox(String name, long sndId, long magic, String owner, String ownerNickName,
                     Permission permission, boolean isDef, boolean isPhotoBucket,
                     boolean isOwner, String desc, boolean available, List<NSPathPerm> pathPerms,
                     int caps, boolean exclusiveUser, long usedSpace) {
        this(name, sndId, magic, owner, permission, isDef, isPhotoBucket, isOwner, desc, available, pathPerms);
        this.ownerNickName_ = ownerNickName;
        this.caps_ = caps;
        this.exclusiveUser_ = exclusiveUser;
        this.usedSpace_ = usedSpace;
    }

    /**
     * Serialises pathPerms_ as a JSON array of {path, permission id} objects, without caps. When
     * the JSON library throws, it prints the stack trace and returns null.
     */
    public static String convertPathPermsToJson(NSSandbox sandbox) {
        String result = null;
        try {
            JSONArray ja = new JSONArray();
            for (NSPathPerm pathPerm : sandbox.pathPerms_) {
                JSONObject jo = new JSONObject();
                jo.put("path", pathPerm.getPath());
                jo.put("permission", pathPerm.getPermission().getId());
                ja.put(jo);
            }
            result = ja.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inverse of convertPathPermsToJson. It returns an empty list for "[]", and null when the text
     * is not a JSON array or an element lacks path or permission. An unknown permission id throws
     * IllegalArgumentException, which is not caught here.
     */
    public static List<NSPathPerm> convertJsonToPathPerms(@NonNull String json) {
        Preconditions.checkNotNull(json);
        List<NSPathPerm> result = null;
        try {
            JSONArray ja = new JSONArray(json);
            result = new ArrayList<>();
            for (int i = 0, length = ja.length(); i < length; i++) {
                JSONObject jo = ja.getJSONObject(i);
                NSPathPerm pathPerm = new NSPathPerm(jo.getString("path"),
                                                     Permission.fromId(jo.getInt("permission")));
                result.add(pathPerm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Fills this instance from a server object. sandboxId, magic, owner, permission, isDefault and
     * isOwner must be present, or a JSONException is thrown part way through, leaving the fields
     * set before it already overwritten. The other keys are optional, and path permission elements
     * that are not objects are skipped.
     */
    public void injectJsonObject(JSONObject jo) throws JSONException {
        this.name_ = jo.optString("name");
        this.sandboxId_ = jo.getLong("sandboxId");
        this.magic_ = jo.getLong("magic");
        this.owner_ = jo.getString("owner");
        this.permission_ = Permission.fromId(jo.getInt("permission"));
        JSONArray pathPermsJa = jo.optJSONArray("pathPerms");
        this.pathPerms_ = new ArrayList<>();
        if (pathPermsJa != null) {
            for (int i = 0, length = pathPermsJa.length(); i < length; i++) {
                JSONObject pathPermJo = pathPermsJa.optJSONObject(i);
                if (pathPermJo != null) {
                    NSPathPerm pathPerm = new NSPathPerm();
                    pathPerm.injectJsonObject(pathPermJo);
                    pathPerms_.add(pathPerm);
                }
            }
        }
        // pathPerms_ at least have one item
        if (this.pathPerms_.isEmpty()) {
            // The fallback entry uses permission_, which is why the permission key has to be read
            // before the list.
            NSPathPerm pathPerm = new NSPathPerm("/", permission_);
            this.pathPerms_.add(pathPerm);
        }
        this.isDefault_ = jo.getBoolean("isDefault");
        this.isPhotoBucket_ = jo.optBoolean("isPhotoBucket");
        this.isOwner_ = jo.getBoolean("isOwner");
        this.desc_ = jo.optString("desc");
        this.lanSyncCipher_ = jo.optString("lanSyncCipher");
        this.channelId_ = jo.optString("channelId");
        // Passing null as the fallback keeps a missing nickname null, so an absent nickname can be
        // told apart from an empty one.
        this.ownerNickName_ = jo.optString("ownerNickName", null);
        this.caps_ = jo.optInt("caps");
        this.exclusiveUser_ = jo.optBoolean("exclusiveUser");
        this.usedSpace_ = jo.optLong("usedSpace");
    }

    /**
     * Only an unnamed default sandbox gets a substitute name: the one configured in
     * NorravioGlobalHelper when it is non-empty, otherwise the resource string. Every other
     * sandbox returns name_ as is, even when it is null.
     */
    public String getDisplayName() {
        if (isDefault_ && StringUtils.isNullOrEmpty(name_)) {
            return !StringUtils.isNullOrEmpty(NorravioGlobalHelper.instance().getDefaultSandboxName())
                    ? NorravioGlobalHelper.instance().getDefaultSandboxName()
                    : DEFAULT_SANDBOX_NAME;
        }
        return name_;
    }

    public String getName() {
        return name_;
    }

    public long getSandboxId() {
        return sandboxId_;
    }

    public long getMagic() {
        return magic_;
    }

    public String getOwner() {
        return owner_;
    }

    /** The owner's nickname, when the server's sandbox listing gave one. */
    public String getOwnerNickName() {
        return ownerNickName_;
    }

    public Permission getPermission() {
        return permission_;
    }

    /** The capability bits the sandbox gives this user, 0 when unknown. */
    public int getCaps() {
        return caps_;
    }

    /** True when this user is the sandbox's only member (it is shared with nobody). */
    public boolean isExclusiveUser() {
        return exclusiveUser_;
    }

    /** Bytes the sandbox's files take on the server. */
    public long getUsedSpace() {
        return usedSpace_;
    }

    public boolean isDefault() {
        return isDefault_;
    }

    public boolean isPhotoBucket() {
        return isPhotoBucket_;
    }

    public boolean isOwner() {
        return isOwner_;
    }

    public String getDesc() {
        return desc_;
    }

    public boolean isAvailable() {
        return available_;
    }

    public void setAvailable(boolean available) {
        this.available_ = available;
    }

    /**
     * A null channel and an empty one both count as absent; a copy from the database holds "" and
     * one from a parcel holds null, so both give false.
     */
    public boolean hasChannelId() {
        return !StringUtils.isNullOrEmpty(channelId_);
    }

    public String getChannelId() {
        return channelId_;
    }

    public boolean hasLanSyncCipher() {
        return !StringUtils.isNullOrEmpty(lanSyncCipher_);
    }

    public String getLanSyncCipher() {
        return lanSyncCipher_;
    }

    public long getLatestEventId() {
        return latestEventId_;
    }

    public void setLatestEventId(long latestEventId) {
        this.latestEventId_ = latestEventId;
    }

    public List<NSSandbox.NSPathPerm> getPathPerms() {
        return pathPerms_;
    }

    @Override
    public String toString() {
        return "NSSandbox [name_=" + name_ + ", sandboxId_=" + sandboxId_ + ", magic_=" + magic_
               + ", owner_=" + owner_ + ", permission_=" + permission_ + ", isDefault_="
               + isDefault_ + ", isPhotoBucket_=" + isPhotoBucket_ + ", isOwner_=" + isOwner_
               + ", desc_=" + desc_ + ", available_=" + available_ + ", lanSyncCipher_="
               + lanSyncCipher_ + ", channelId_=" + channelId_ + "]";
    }

    /**
     * Orders default first, then photo buckets, then owned sandboxes, then by name, then by
     * smaller id; it never returns 0. Two defaults, or two equal ids, fail the state checks, so
     * comparing a sandbox with itself throws. Example: two owned, non-default, non-photo sandboxes
     * both named "A" with ids 3 and 5: for the id-5 one the names tie and 5 <= 3 is false, so it
     * returns 1 and id 3 sorts first.
     */
    @Override
    public int compareTo(NSSandbox that) {
        int order = 1;
        Preconditions.checkState(!isDefault() || !that.isDefault(),
                                 "why there are two default sandboxes?");
        Preconditions.checkState(getSandboxId() != that.getSandboxId(),
                                 "Why two sandbox have the same ID?");

        if (isDefault()) {
            order = -1;
        } else if (that.isDefault()) {
            // do nothing
        } else if (isPhotoBucket() && !that.isPhotoBucket()) {
            order = -1;
        } else if (!isPhotoBucket() && that.isPhotoBucket()) {
            // do nothing
        } else if (isOwner() && !that.isOwner()) {
            order = -1;
        } else if (!isOwner() && that.isOwner()) {
            // do nothing
        } else {
            // String.compareTo is case-sensitive code-unit order, so "B" sorts before "a".
            int nameCompareResult = getName().compareTo(that.getName());
            if (nameCompareResult != 0) {
                order = nameCompareResult;
            } else {
                if (getSandboxId() <= that.getSandboxId()) {
                    order = -1;
                } else {
                    // do nothing
                }
            }
        }

        return order;
    }

    /**
     * Compares the persisted fields, available_ and the path permission list entry by entry;
     * transient fields and latestEventId_ are ignored. A copy read back from the database can
     * therefore equal the JSON-built original even though it lost caps and the channel.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        NSSandbox other = (NSSandbox)obj;
        if (permission_ != other.permission_) {
            return false;
        }

        if (desc_ == null) {
            if (other.desc_ != null) {
                return false;
            }
        } else if (!desc_.equals(other.desc_)) {
            return false;
        }

        if (sandboxId_ != other.sandboxId_) {
            return false;
        }

        if (isDefault_ != other.isDefault_) {
            return false;
        }

        if (isPhotoBucket_ != other.isPhotoBucket_) {
            return false;
        }

        if (isOwner_ != other.isOwner_) {
            return false;
        }

        if (magic_ != other.magic_) {
            return false;
        }

        if (name_ == null) {
            if (other.name_ != null) {
                return false;
            }
        } else if (!name_.equals(other.name_)) {
        	return false;
        }

        if (owner_ == null && other.owner_ != null) {
            return false;
        } else if (owner_ != null && !owner_.equals(other.owner_)) {
            return false;
        }

        if (available_ != other.available_) {
        	return false;
        }

        // Lists that hold the same entries in a different order are not equal.
        if (pathPerms_.size() == other.pathPerms_.size()) {
            for (int i = 0, size = pathPerms_.size(); i < size; i++) {
                NSPathPerm pathPerm = pathPerms_.get(i);
                NSPathPerm anotherPathPerm = other.getPathPerms().get(i);
                if (!pathPerm.equals(anotherPathPerm)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses 1231 and 1237 for booleans as Boolean.hashCode does. Leaving pathPerms_ out still gives
     * equal objects equal hashes, because equals checks everything hashed here.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + permission_.getId();
        result = prime * result + ((desc_ == null) ? 0 : desc_.hashCode());
        result = prime * result + (int)(sandboxId_ ^ (sandboxId_ >>> 32));
        result = prime * result + (isDefault_ ? 1231 : 1237);
        result = prime * result + (isPhotoBucket_ ? 1231 : 1237);
        result = prime * result + (isOwner_ ? 1231 : 1237);
        result = prime * result + (int)(magic_ ^ (magic_ >>> 32));
        result = prime * result + ((name_ == null) ? 0 : name_.hashCode());
        result = prime * result + (owner_ != null ? owner_.hashCode() : 0);
        result = prime * result + (!available_ ? 1237 : 1231);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; permission is written as its
     * ordinal, and the transient fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name_);
        dest.writeLong(this.sandboxId_);
        dest.writeLong(this.magic_);
        dest.writeString(this.owner_);
        dest.writeInt(this.permission_ == null ? -1 : this.permission_.ordinal());
        dest.writeTypedList(this.pathPerms_);
        dest.writeByte(this.isDefault_ ? (byte)1 : (byte)0);
        dest.writeByte(this.isPhotoBucket_ ? (byte)1 : (byte)0);
        dest.writeByte(this.isOwner_ ? (byte)1 : (byte)0);
        dest.writeString(this.desc_);
        dest.writeByte(this.available_ ? (byte)1 : (byte)0);
        dest.writeLong(this.latestEventId_);
    }

    /**
     * Reads fields back in writeToParcel's order, so an ordinal outside the enum would throw
     * ArrayIndexOutOfBoundsException. Fields that were never written stay null or 0, so
     * hasChannelId and hasLanSyncCipher return false for a parcelled copy.
     */
    protected NSSandbox(Parcel in) {
        this.available_ = true;
        this.name_ = in.readString();
        this.sandboxId_ = in.readLong();
        this.magic_ = in.readLong();
        this.owner_ = in.readString();
        int tmpPermission_ = in.readInt();
        this.permission_ = tmpPermission_ == -1 ? null : Permission.values()[tmpPermission_];
        // The list is rebuilt exactly as written: an empty list stays empty here, because no root
        // entry is added on this path.
        this.pathPerms_ = in.createTypedArrayList(NSPathPerm.CREATOR);
        this.isDefault_ = in.readByte() != 0;
        this.isPhotoBucket_ = in.readByte() != 0;
        this.isOwner_ = in.readByte() != 0;
        this.desc_ = in.readString();
        this.available_ = in.readByte() != 0;
        this.latestEventId_ = in.readLong();
    }

    public static final Creator<NSSandbox> CREATOR = new Creator<NSSandbox>() {
        @Override
        public NSSandbox createFromParcel(Parcel source) {
            return new NSSandbox(source);
        }

        @Override
        public NSSandbox[] newArray(int size) {
            return new NSSandbox[size];
        }
    };
}
