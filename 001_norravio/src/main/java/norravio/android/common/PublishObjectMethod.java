/*
 * Two publish methods, each tied to a fixed integer ID. A static map built once turns an ID back
 * into its constant, and fromID fails its precondition for any other ID, such as 2.
 */
package norravio.android.common;

import java.util.HashMap;
import java.util.Map;

public enum PublishObjectMethod {
  INSERT_RECORD(0), UPDATE_RECORD(1);

  private static final Map<Integer, PublishObjectMethod> idMap_ = new HashMap<Integer, PublishObjectMethod>(2);
  static {
    idMap_.put(INSERT_RECORD.getID(), INSERT_RECORD);
    idMap_.put(UPDATE_RECORD.getID(), UPDATE_RECORD);
  }
  private int id_;
  private PublishObjectMethod(int id) {
    this.id_ = id;
  }
  public int getID() {
    return id_;
  }
  public static PublishObjectMethod fromID(int id) {
    PublishObjectMethod method = idMap_.get(id);
    Preconditions.checkArgument(method != null, "%d is not valid", id);
    return method;
  }
}
