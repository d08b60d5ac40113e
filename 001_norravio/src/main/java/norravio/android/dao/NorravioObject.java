/*
 * Abstract base for stored objects identified by a NorravioPath, carrying ids, version, parent id,
 * times and a free-form JSON attribute string. Subclasses read that attribute through
 * getParsedAttr, which parses the string once and caches the result until setOtherAttr replaces
 * it. Equality and hashing rest on the path alone, so two objects of the same class with equal
 * paths match even when ids or versions differ. Builder gives readers of database or server data a
 * common way to set id, attributes and update time before build.
 */
package norravio.android.dao;

import android.os.Parcelable;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.util.StringCodec;

public abstract class NorravioObject implements Parcelable {

  protected final long           id_;
  protected final NorravioPath   path_;
  protected NorravioTime updateTime_;
  protected long                 version_;
  protected long                 parentID_;
  protected String               otherAttr_;
  protected final NorravioTime   modifyTime_;
  /**
   * Cache of otherAttr_ parsed; null means not parsed yet, and setOtherAttr resets it to null.
   */
  private JsonObject2     parsedOtherAttr_;
  /** Where the inbox web app wants to return to once the object has been shown. */
  private transient String inboxReturnUrl_;
  /**
   * Plain flag with no meaning enforced here; only setTouch changes it.
   */
  private boolean                       isTouch;

  protected NorravioObject(long id, NorravioPath path, NorravioTime updateTime,
      long version, long parentID, String otherAttr, NorravioTime modifyTime){
    this.id_ = id;
    this.path_ = path;
    this.updateTime_ = updateTime;
    this.version_ = version;
    this.parentID_ = parentID;
    this.otherAttr_ = otherAttr;
    this.modifyTime_ = modifyTime;
  }

  /**
   * Returns a copy carrying the given id; package-private, so only code in this package can re-id
   * objects.
   */
  abstract NorravioObject cloneWithNewID(long id);

  protected JsonObject2 getParsedAttr() {
    if (parsedOtherAttr_ == null) {
      // A null or empty attribute string yields an empty object instead of a parse error.
      if (StringUtils.isNullOrEmpty(otherAttr_)) {
        parsedOtherAttr_ = new JsonObject2();
      } else {
        try {
          parsedOtherAttr_ = new JsonObject2(otherAttr_);
        } catch (JSONException e) {
          // Malformed attribute JSON is fatal, and the message includes the offending string.
          throw new FatalException(StringUnscrambler.unscramble((Object) "")
              + otherAttr_, e);
        }
      }
    }
    return parsedOtherAttr_;
  }

  public String getInboxReturnUrl() {
    return inboxReturnUrl_;
  }

  public void setInboxReturnUrl(String inboxReturnUrl) {
    inboxReturnUrl_ = inboxReturnUrl;
  }

  public String getOtherAttr() {
    return otherAttr_;
  }

  public void setOtherAttr(String otherAttr) {
    this.otherAttr_ = otherAttr;
    // Drops the parsed cache so the next getParsedAttr parses the new string rather than returning
    // stale content.
    this.parsedOtherAttr_ = null;
  }

  public NorravioTime getModifyTime() {
    return modifyTime_;
  }

  public long getId() {
    return id_;
  }

  public NorravioPath getPath() {
    return path_;
  }

  public NorravioTime getUpdateTime() {
    return updateTime_;
  }

  public void setUpdateTime(NorravioTime updateTime) {
    this.updateTime_ = updateTime;
  }

  public long getVersion() {
    return version_;
  }

  public void setVersion(long version) {
    this.version_ = version;
  }

  public long getParentID() {
    return parentID_;
  }

  public void setParentID(long parentID) {
    this.parentID_ = parentID;
  }

  @Override
  public String toString() {
    return StringCodec.decodeString("") + id_ + StringUnscrambler.unscramble((Object) "")
        + path_ + StringCodec.decodeString("") + updateTime_ + StringUnscrambler.unscramble((Object) "")
        + version_ + StringCodec.decodeString("") + parentID_ + StringUnscrambler.unscramble((Object) "")
        + otherAttr_ + '\'' + StringCodec.decodeString("")
        + modifyTime_ + StringUnscrambler.unscramble((Object) "")
        + parsedOtherAttr_ + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NorravioObject that = (NorravioObject) o;
    // Equality needs a non-null path on this side; a null path_ never equals another object,
    // though the same instance still matches through the identity check above.
    if (path_ != null && path_.equals(that.path_)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since only the path is compared there.
    return path_.hashCode();
  }

  public boolean isTouch() {
    return isTouch;
  }

  public void setTouch(boolean isTouch) {
    this.isTouch = isTouch;
  }

  /**
   * Builds the objects read from the database or the server.
   */
  public interface Builder {
    Builder setId(long id);

    Builder setOtherAttr(String otherAttr);

    Builder setUpdateTime(NorravioTime updateTime);

    NorravioObject build();
  }
}
