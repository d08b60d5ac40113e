/*
 * Immutable-looking summary of a stored object: id, path, version, size, a touched flag and a
 * second time value. The public constructors choose the flag. The four-argument form marks the
 * object touched with that time fixed at 0, and the five-argument form takes a modify time of at
 * least 0 and marks it untouched. toNorravioObject copies these values into a
 * TransTaskInfoBuilder.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.utils.ProcessUtils;

public class ObjectMeta {

  private final NorravioPath path;
  private final long         id;
  private final long         version;
  /**
   * Not final, yet only the constructor assigns it.
   */
  private boolean            touched;
  private final long         size;
  private final long         parentId;

  public ObjectMeta(long id, NorravioPath path, long version, long size) {
    this(id, path, version, true, 0L, size);
  }

  public ObjectMeta(long id, NorravioPath path, long version, long modifyTime, long size) {
    this(id, path, version, false, modifyTime, size);
  }

  private ObjectMeta(long id, NorravioPath path, long version, boolean touched,
      long modifyTime, long size) {
    // Rules enforced for every instance: id and size are strictly positive, version is zero or
    // more, and the path is non-null.
    Preconditions2.checkArgument(id > 0);
    Preconditions2.checkNotNull(path);
    Preconditions2.checkArgument(version >= 0);
    Preconditions2.checkArgument(touched ? modifyTime == 0 : modifyTime >= 0);
    Preconditions2.checkArgument(size > 0);
    this.id = id;
    this.path = path;
    this.version = version;
    this.touched = touched;
    // The modifyTime argument is what getParentId returns.
    this.parentId = modifyTime;
    this.size = size;
  }

  public long getId() {
    return id;
  }

  public NorravioPath getPath() {
    return path;
  }

  public long getVersion() {
    return version;
  }

  public long getSize() {
    return size;
  }

  public long getParentId() {
    return parentId;
  }

  public boolean isTouched() {
    return touched;
  }

  public TransTaskInfoBuilder toNorravioObject() {
    // getParentId's value goes to setFinishTime and size to setFireTime on the builder.
    return new TransTaskInfoBuilder(id, path, touched)
      .setVersion(version)
      .setFinishTime(parentId)
      .setFireTime(size);
  }

  @Override
  public String toString() {
    return ProcessUtils.decodeString("") + id
        + SourceExtras.decodeString("") + path
        + ProcessUtils.decodeString("") + version
        + SourceExtras.decodeString("") + touched
        + ProcessUtils.decodeString("") + parentId
        + SourceExtras.decodeString("") + size
        + '}';
  }
}
