/*
 * A Parcelable record for a sandbox: its id, name and owner, integer permission and caps, several
 * flags, and a list of per-path permission entries. The constructor takes every field at once and
 * checks none of them. Most fields also have setters, but pathPerms only has a getter. The parcel
 * constructor reads fields in the order writeToParcel writes them, and the nested PathPerm follows
 * the same pattern.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sandbox implements Parcelable {

	/**
	 * Android rebuilds Sandbox objects from a Parcel through this CREATOR, which delegates to the
	 * parcel constructor.
	 */
	public static final Creator<Sandbox> CREATOR = new Creator<Sandbox>() {
		@Override
		public Sandbox createFromParcel(Parcel in) {
			return new Sandbox(in);
		}

		@Override
		public Sandbox[] newArray(int size) {
			return new Sandbox[size];
		}
	};

	/**
	 * All fields are boxed or references and may be null, since nothing here validates them.
	 */
	private Long    sandboxId;
	private String  name;
	private Long    magic;
	private String  owner;
	private String  ownerNick;
	private Integer permission;
	private Integer caps;
	private Boolean isDefault;
	private Boolean isOwner;
	private Boolean exclusiveUser;
	private String  desc;
	private String  lanSyncCipher;
	private String  channelId;
	private Integer usedSpace;
	private Boolean isPhotoBucket;
	private Boolean canSync;
	private Boolean doNotSync;
	private List<PathPerm> pathPerms;

	/**
	 * Arguments are stored as given. The eighth and ninth, aDefault and owner1, become isDefault
	 * and isOwner, so callers must keep that order. The pathPerms list is kept by reference, not
	 * copied.
	 */
	public Sandbox(Long sandboxId, String name, Long magic, String owner, String ownerNick, Integer permission, Integer caps, Boolean aDefault, Boolean owner1, Boolean exclusiveUser, String desc, String lanSyncCipher, String channelId, Integer usedSpace, Boolean isPhotoBucket, Boolean canSync, Boolean doNotSync, List<PathPerm> pathPerms) {
		this.sandboxId = sandboxId;
		this.name = name;
		this.magic = magic;
		this.owner = owner;
		this.ownerNick = ownerNick;
		this.permission = permission;
		this.caps = caps;
		isDefault = aDefault;
		isOwner = owner1;
		this.exclusiveUser = exclusiveUser;
		this.desc = desc;
		this.lanSyncCipher = lanSyncCipher;
		this.channelId = channelId;
		this.usedSpace = usedSpace;
		this.isPhotoBucket = isPhotoBucket;
		this.canSync = canSync;
		this.doNotSync = doNotSync;
		this.pathPerms = pathPerms;
	}

	public Long getSandboxId() {
		return sandboxId;
	}

	public void setSandboxId(Long sandboxId) {
		this.sandboxId = sandboxId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getMagic() {
		return magic;
	}

	public void setMagic(Long magic) {
		this.magic = magic;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerNick() {
		return ownerNick;
	}

	public void setOwnerNick(String ownerNick) {
		this.ownerNick = ownerNick;
	}

	public Integer getPermission() {
		return permission;
	}

	public void setPermission(Integer permission) {
		this.permission = permission;
	}

	public Integer getCaps() {
		return caps;
	}

	public void setCaps(Integer caps) {
		this.caps = caps;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean aDefault) {
		isDefault = aDefault;
	}

	public Boolean getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(Boolean owner) {
		isOwner = owner;
	}

	public Boolean getExclusiveUser() {
		return exclusiveUser;
	}

	public void setExclusiveUser(Boolean exclusiveUser) {
		this.exclusiveUser = exclusiveUser;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLanSyncCipher() {
		return lanSyncCipher;
	}

	public void setLanSyncCipher(String lanSyncCipher) {
		this.lanSyncCipher = lanSyncCipher;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Integer getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(Integer usedSpace) {
		this.usedSpace = usedSpace;
	}

	public Boolean getIsPhotoBucket() {
		return isPhotoBucket;
	}

	public void setIsPhotoBucket(Boolean photoBucket) {
		isPhotoBucket = photoBucket;
	}

	public Boolean getCanSync() {
		return canSync;
	}

	public void setCanSync(Boolean canSync) {
		this.canSync = canSync;
	}

	public Boolean getDoNotSync() {
		return doNotSync;
	}

	public void setDoNotSync(Boolean doNotSync) {
		this.doNotSync = doNotSync;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this Sandbox.
	 */
	public List<PathPerm> getPathPerms() {
		return pathPerms;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(sandboxId);
		dest.writeString(name);
		dest.writeValue(magic);
		dest.writeString(owner);
		dest.writeString(ownerNick);
		dest.writeValue(permission);
		dest.writeValue(caps);
		dest.writeValue(isDefault);
		dest.writeValue(isOwner);
		dest.writeValue(exclusiveUser);
		dest.writeString(desc);
		dest.writeString(lanSyncCipher);
		dest.writeString(channelId);
		dest.writeValue(usedSpace);
		dest.writeValue(isPhotoBucket);
		dest.writeValue(canSync);
		dest.writeValue(doNotSync);
		// Each entry is written with PathPerm.writeToParcel and read back last with
		// PathPerm.CREATOR.
		dest.writeTypedList(pathPerms);
	}

	/**
	 * This must mirror writeToParcel field for field. Any mismatch in order or type shifts every
	 * later read.
	 */
	protected Sandbox(Parcel in) {
		sandboxId = (Long) in.readValue(Long.class.getClassLoader());
		name = in.readString();
		magic = (Long) in.readValue(Long.class.getClassLoader());
		owner = in.readString();
		ownerNick = in.readString();
		permission = (Integer) in.readValue(Integer.class.getClassLoader());
		caps = (Integer) in.readValue(Integer.class.getClassLoader());
		isDefault = (Boolean) in.readValue(Boolean.class.getClassLoader());
		isOwner = (Boolean) in.readValue(Boolean.class.getClassLoader());
		exclusiveUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
		desc = in.readString();
		lanSyncCipher = in.readString();
		channelId = in.readString();
		usedSpace = (Integer) in.readValue(Integer.class.getClassLoader());
		isPhotoBucket = (Boolean) in.readValue(Boolean.class.getClassLoader());
		canSync = (Boolean) in.readValue(Boolean.class.getClassLoader());
		doNotSync = (Boolean) in.readValue(Boolean.class.getClassLoader());
		pathPerms = in.createTypedArrayList(PathPerm.CREATOR);
	}

	/**
	 * A path with its own permission and caps integers. Its fields are set once and exposed only
	 * through getters.
	 */
	public static class PathPerm implements Parcelable {

		private String path;
		private Integer permission;
		private Integer caps;

		public PathPerm(String path, Integer permission, Integer caps) {
			this.path = path;
			this.permission = permission;
			this.caps = caps;
		}

		public String getPath() {
			return path;
		}

		public Integer getPermission() {
			return permission;
		}

		public Integer getCaps() {
			return caps;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(path);
			dest.writeValue(permission);
			dest.writeValue(caps);
		}

		public static final Creator<PathPerm> CREATOR = new Creator<PathPerm>() {
			@Override
			public PathPerm createFromParcel(Parcel in) {
				return new PathPerm(in);
			}

			@Override
			public PathPerm[] newArray(int size) {
				return new PathPerm[size];
			}
		};

		protected PathPerm(Parcel in) {
			path = in.readString();
			permission = (Integer) in.readValue(Integer.class.getClassLoader());
			caps = (Integer) in.readValue(Integer.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
