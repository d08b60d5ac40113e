/*
 * Holds the publish settings for an item and can be passed through an Android Parcel. The public
 * constructor sets only the ACL and checks it against three allowed constants. All other fields
 * start null and are filled through setters. The parcel constructor reads fields in the same order
 * that writeToParcel writes them. equals and hashCode cover every field except
 * shareOutOfTeamDisabled.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import norravio.android.v2.constants.DefaultValues;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;

public class PubObject implements Parcelable {

	/**
	 * Android builds Parcelable objects through this public static CREATOR. Here it delegates to
	 * the parcel constructor.
	 */
	public static final Creator<PubObject> CREATOR = new Creator<PubObject>() {
		@Override
		public PubObject createFromParcel(Parcel in) {
			return new PubObject(in);
		}

		@Override
		public PubObject[] newArray(int size) {
			return new PubObject[size];
		}
	};

	/**
	 * All fields are boxed and may be null. equals and hashCode dereference acl directly, so they
	 * need a non-null acl, and setAcl does not enforce that.
	 */
	private String              url;
	private Integer             acl;
	private List<String>        aclist;
	private List<Group>         groups;
	private String              password;
	private Long                expireMillsSinceEpoch;
	private Boolean             downloadDisabled;
	private Boolean             enableUpload;
	private Boolean             shareOutOfTeamDisabled;
	private Boolean             enableWatermark;

	public PubObject(Integer acl) {
		// The ACL must equal DefaultValues zero, one or two. A null acl fails on acl.equals before
		// checkArgument runs.
		checkArgument(acl.equals(DefaultValues.zero) || acl.equals(DefaultValues.one) || acl.equals(DefaultValues.two));
		this.acl = acl;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. readValue returns boxed
	 * values and keeps nulls, and groups are rebuilt with Group.CREATOR.
	 */
	protected PubObject(Parcel in) {
		url = in.readString();
		acl = (Integer) in.readValue(Integer.class.getClassLoader());
		aclist = in.createStringArrayList();
		groups = in.createTypedArrayList(Group.CREATOR);
		password = in.readString();
		expireMillsSinceEpoch = (Long) in.readValue(Long.class.getClassLoader());
		downloadDisabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
		enableUpload = (Boolean) in.readValue(Boolean.class.getClassLoader());
		shareOutOfTeamDisabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
		enableWatermark = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getAcl() {
		return acl;
	}

	public void setAcl(Integer acl) {
		this.acl = acl;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getExpireMillsSinceEpoch() {
		return expireMillsSinceEpoch;
	}

	public void setExpireMillsSinceEpoch(Long expireMillsSinceEpoch) {
		this.expireMillsSinceEpoch = expireMillsSinceEpoch;
	}

	public Boolean getDownloadDisabled() {
		return downloadDisabled;
	}

	public void setDownloadDisabled(Boolean downloadDisabled) {
		this.downloadDisabled = downloadDisabled;
	}

	public Boolean getEnableUpload() {
		return enableUpload;
	}

	public void setEnableUpload(Boolean enableUpload) {
		this.enableUpload = enableUpload;
	}

	public Boolean getShareOutOfTeamDisabled() {
		return shareOutOfTeamDisabled;
	}

	public void setShareOutOfTeamDisabled(Boolean shareOutOfTeamDisabled) {
		this.shareOutOfTeamDisabled = shareOutOfTeamDisabled;
	}

	public Boolean getEnableWatermark() {
		return enableWatermark;
	}

	public void setEnableWatermark(Boolean enableWatermark) {
		this.enableWatermark = enableWatermark;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PubObject that = (PubObject) o;

		// Each optional field is compared with a null-safe pattern: two nulls match, and one null
		// never matches a value.
		if (url != null ? !url.equals(that.url) : that.url != null) return false;
		if (!acl.equals(that.acl)) return false;
		if (aclist != null ? !aclist.equals(that.aclist) : that.aclist != null) return false;
		if (groups != null ? !groups.equals(that.groups) : that.groups != null) return false;
		if (password != null ? !password.equals(that.password) : that.password != null) return false;
		if (expireMillsSinceEpoch != null ? !expireMillsSinceEpoch.equals(that.expireMillsSinceEpoch) : that.expireMillsSinceEpoch != null)
			return false;
		if (downloadDisabled != null ? !downloadDisabled.equals(that.downloadDisabled) : that.downloadDisabled != null)
			return false;
		if (enableUpload != null ? !enableUpload.equals(that.enableUpload) : that.enableUpload != null) return false;
		// shareOutOfTeamDisabled is not compared here and not hashed below, so two objects
		// differing only in that flag are equal.
		return enableWatermark != null ? enableWatermark.equals(that.enableWatermark) : that.enableWatermark == null;

	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals, with multiplier 31, so equal objects get equal
		// hashes. Null fields contribute 0.
		int result = url != null ? url.hashCode() : 0;
		result = 31 * result + acl.hashCode();
		result = 31 * result + (aclist != null ? aclist.hashCode() : 0);
		result = 31 * result + (groups != null ? groups.hashCode() : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		result = 31 * result + (expireMillsSinceEpoch != null ? expireMillsSinceEpoch.hashCode() : 0);
		result = 31 * result + (downloadDisabled != null ? downloadDisabled.hashCode() : 0);
		result = 31 * result + (enableUpload != null ? enableUpload.hashCode() : 0);
		result = 31 * result + (enableWatermark != null ? enableWatermark.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeValue(acl);
		dest.writeStringList(aclist);
		dest.writeTypedList(groups);
		dest.writeString(password);
		dest.writeValue(expireMillsSinceEpoch);
		dest.writeValue(downloadDisabled);
		dest.writeValue(enableUpload);
		dest.writeValue(shareOutOfTeamDisabled);
		dest.writeValue(enableWatermark);
	}

	/**
	 * A group entry with an id and a name. The public constructor requires both to be non-null,
	 * and the parcel constructor takes whatever was written.
	 */
	public static class Group implements Parcelable {
		private Long   gid;
		private String name;

		public Group(Long gid, String name) {
			this.gid = checkNotNull(gid);
			this.name = checkNotNull(name);
		}

		protected Group(Parcel in) {
			gid = (Long) in.readValue(Long.class.getClassLoader());
			name = in.readString();
		}

		public Long getGid() {
			return gid;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Group group = (Group) o;

			// Two groups are equal when both id and name match. Both must be non-null here.
			if (!gid.equals(group.gid)) return false;
			return name.equals(group.name);

		}

		@Override
		public int hashCode() {
			int result = gid.hashCode();
			result = 31 * result + name.hashCode();
			return result;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes gid then name, the order Group(Parcel) reads them back.
			dest.writeValue(gid);
			dest.writeString(name);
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
	}
}
