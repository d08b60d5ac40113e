/*
 * Collects the fields of a file record and a JSON object of extra attributes, then produces a
 * NorravioFile from them. Each setter writes into the object returned by FileRecord's
 * getExtraAttributes and returns this, so calls can be chained. createFile then builds the file
 * from the inherited fields, describeExtras() and fileSize, which this class keeps separately from
 * the size passed to FileRecord. A JSONException from any setter becomes a FatalException.
 */
package norravio.android.dao;

import norravio.android.common.AuxInfo;
import norravio.android.common.CommonStringTable;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.StringHelper;
import norravio.android.utils.json.JSONException;
import norravio.android.work.WorkStringTable;

public final class NorravioFileBuilder extends FileRecord {
  private long fileSize;

  @Override
  public NorravioObject toNorravioObject() {
    return createFile();
  }

  /**
   * size goes to FileRecord, while fileSize is kept here. Both reach the NorravioFile constructor
   * as separate arguments.
   */
  public NorravioFileBuilder(NorravioPath path, NorravioTime time,
      long size, long fileSize, long version, NorravioTime rtime) {
    super(path, time, size, version, rtime);
    this.fileSize = fileSize;
  }

  /**
   * Every call builds a new NorravioFile from the current extras, so setters called afterwards
   * affect only later calls.
   */
  public NorravioFile createFile() {
    return new NorravioFile(rowId, path, time, size, version, describeExtras(),
        fileSize, secondaryTime);
  }

  public NorravioFileBuilder setFlag(boolean flag) {
    try {
      getExtraAttributes().putBoolean("", flag);
    } catch (JSONException e) {
      throw new FatalException(
          WorkStringTable.decode(""), e);
    }
    return this;
  }

  public NorravioFileBuilder setTag(String tag) {
    // The emptiness check runs before any write to the extra attributes.
    norravio.android.common.Preconditions2.checkArgument(!StringHelper.isEmpty(tag));
    try {
      getExtraAttributes().put(
          "", tag);
    } catch (JSONException e) {
      throw new FatalException(
          WorkStringTable.decode(""), e);
    }
    return this;
  }

  public NorravioFileBuilder setDescription(String description) {
    norravio.android.common.Preconditions2.checkArgument(!StringHelper.isEmpty(description));
    try {
      getExtraAttributes().put(
          "", description);
    } catch (JSONException e) {
      throw new FatalException(
          CommonStringTable.decode(""), e);
    }
    return this;
  }

  public NorravioFileBuilder setAuxInfo(AuxInfo auxInfo) {
    // The null check runs before serialization, and what gets stored is the JSON value returned by
    // serializeToJSON.
    norravio.android.common.Preconditions2.checkNotNull(auxInfo);
    try {
      getExtraAttributes().put(
          "", auxInfo.serializeToJSON());
    } catch (JSONException e) {
      throw new FatalException(
          CommonStringTable.decode(""), e);
    }
    return this;
  }
}
