/*
 * Keeps the last scroll position for up to twenty edited files, newest first, and stores the list
 * in the global shared preferences as a JSON array. load reads back the saved string or starts
 * empty when none exists; push records a position and getXY reads one back. Changes reach storage
 * only when commit is called. Each record is a path with non-negative x and y, written as an
 * object with keys "path", "x" and "y".
 */
package norravio.android.common;

import java.util.LinkedList;
import java.util.ListIterator;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class NorravioEditorHistory implements JSONSerializable, JSONDeSerializable {
  private static final String EDITOR_HISTORY_ITEMS = "editor_history_items";
  private static final int MAX_HISTORY_RECORD_NUMBER = 20;
  /**
   * One entry per path. The constructor rejects a null path or negative coordinates through
   * Preconditions, and the same checks apply to records read back from JSON.
   */
  private static class LastPositionRecord {
    private static final String FILE_PATH = "path";
    private static final String SCROLL_X = "x";
    private static final String SCROLL_Y = "y";

    private final String path_;
    private final int x_, y_;

    public LastPositionRecord(String path, int x, int y) {
      Preconditions.checkNotNull(path);
      Preconditions.checkArgument(x >= 0);
      Preconditions.checkArgument(y >= 0);

      this.path_ = path;
      this.x_ = x;
      this.y_ = y;
    }

    public static LastPositionRecord fromJSONObject(JSONObject obj) throws JSONException {
      String path;
      int x, y;
      path = obj.getString(FILE_PATH);
      x = obj.getInt(SCROLL_X);
      y = obj.getInt(SCROLL_Y);
      return new LastPositionRecord(path, x, y);
    }

    public JSONObject toJSONObject() throws JSONException {
      JSONObject obj = new JSONObject();
      obj.put(FILE_PATH, path_);
      obj.put(SCROLL_X, x_);
      obj.put(SCROLL_Y, y_);
      return obj;
    }

    public String getPath() {
      return path_;
    }

    public int getX() {
      return x_;
    }

    public int getY() {
      return y_;
    }

  }
  private LinkedList<LastPositionRecord> editorHistoryList_;

  public static NorravioEditorHistory load() {
    NorravioEditorHistory history;
    String serialization = NorravioGlobalHelper.instance().getGlobalPreferences()
        .getString(EDITOR_HISTORY_ITEMS, null);
    if (serialization == null) {
      history = new NorravioEditorHistory();
    } else {
      // A saved string is turned back into an instance by StringUtils.deserializeJSONString with
      // this class as the target type.
      history = StringUtils.<NorravioEditorHistory> deserializeJSONString(serialization,
          NorravioEditorHistory.class);
    }
    return history;
  }

  public NorravioEditorHistory() {
    this.editorHistoryList_ = new LinkedList<LastPositionRecord>();
  }

  /**
   * Removes only the first record whose path matches; push keeps paths unique, so at most one
   * exists.
   */
  private NorravioEditorHistory remove(String path) {
    ListIterator<LastPositionRecord> iter = editorHistoryList_.listIterator();
    while (iter.hasNext()) {
      LastPositionRecord record = iter.next();
      if (record.getPath().equals(path)) {
        iter.remove();
        break;
      }
    }
    return this;
  }

  public NorravioEditorHistory push(String path, int x, int y) {
    // Building the record first validates the arguments before the list is changed.
    LastPositionRecord record = new LastPositionRecord(path, x, y);
    // Any earlier record for the same path is dropped and the new one goes to the front, so the
    // list stays ordered newest first. Example: with 20 records and a new path the size becomes 21
    // and removeLast drops the oldest. Pushing a known path again just moves it to the front.
    remove(path);
    editorHistoryList_.addFirst(record);
    if (editorHistoryList_.size() > MAX_HISTORY_RECORD_NUMBER) {
      editorHistoryList_.removeLast();
    }
    return this;
  }

  /**
   * Writes the whole list under EDITOR_HISTORY_ITEMS. A serialization error is rethrown as
   * FatalException, and nothing is written in that case.
   */
  public void commit() {
    String serialization;
    try {
      serialization = serializeToJSON();
    } catch (JSONException e) {
      throw new FatalException("Failed to serialize to json string", e);
    }
    NorravioGlobalHelper.instance().getGlobalPreferences().edit()
        .putString(EDITOR_HISTORY_ITEMS, serialization).commit();
  }

  /**
   * Returns {0, 0} when the path has no record, the same value as a record at the top-left.
   */
  public int[] getXY(String path) {
    int[] ret = new int[2];
    ListIterator<LastPositionRecord> iter = editorHistoryList_.listIterator();
    while (iter.hasNext()) {
      LastPositionRecord record = iter.next();
      if (record.getPath().equals(path)) {
        ret[0] = record.getX();
        ret[1] = record.getY();
        break;
      }
    }
    return ret;
  }

  @Override
  public void injectJson(String jsonString) throws JSONException {
    // Appends records in array order, so a list saved newest first comes back in the same order.
    // The 20-record cap is not reapplied here.
    JSONArray array = new JSONArray(jsonString);
    for (int i = 0; i < array.length(); i++) {
      JSONObject obj = array.getJSONObject(i);
      LastPositionRecord record = LastPositionRecord.fromJSONObject(obj);
      if (record != null) {
        editorHistoryList_.addLast(record);
      }
    }
  }

  @Override
  public String serializeToJSON() throws JSONException {
    JSONArray array = new JSONArray();
    for (LastPositionRecord record : editorHistoryList_) {
      array.put(record.toJSONObject());
    }
    return array.toString();
  }
}
