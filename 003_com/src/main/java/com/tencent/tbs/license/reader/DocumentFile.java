/*
 * Models a document node that is either a local file or an entry inside an archive. open resolves
 * a path in one of three ways: it returns an instance cached in the static INSTANCES map, or
 * splits "outer:inner" at the last colon and opens the inner entry through FileFactory, or else
 * builds a LocalFile. Subclasses must call init, which derives the name, the extension, the
 * archive-kind flags and the EntryLister that exists, listEntries and createEntry rely on.
 * setOpened adds or removes the instance in INSTANCES under getPath, and closeFile releases ZIP
 * state through ArchiveHelper before unregistering.
 */
package com.tencent.tbs.license.reader;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class DocumentFile implements DocumentNode {
  protected String displayPath = "";

  protected Object userData;

  protected int flags;

  private String extension;

  protected boolean closed;

  private boolean opened;

  private String name;

  private EntryLister helper;

  /**
   * Keyed by getPath and filled only through setOpened, so open returns the same object for a path
   * while that object stays opened.
   */
  private static final HashMap<String, DocumentFile> INSTANCES;

  public boolean pendingUpdate = false;

  public EntryListener listener;

  static {
    INSTANCES = new HashMap<>();
  }

  @Override
  public final int getFlags() {
    return 0;
  }

  @Override
  public final boolean isArchiveContainer() {
    // True when any bit in the high byte is set, that is, any of the ZIP, TAR, RAR, 2K or
    // compressed kinds.
    return (flags & FlagBits.MASK_HIGH) != 0;
  }

  @Override
  public long lastModified() {
    return new GregorianCalendar().getTime().getTime();
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getExtension() {
    return extension;
  }

  @Override
  public final int getKind() {
    return FileFactory.getKind(this);
  }

  public static DocumentFile open(String path) {
    if (path == null) {
      return null;
    }
    DocumentFile file = INSTANCES.get(path);
    if (file != null) {
      return file;
    }
    // pathIndex > 1 keeps a colon at index 0 or 1 from splitting the path. Example:
    // "/sd/a.zip:doc/x.txt" opens "/sd/a.zip" recursively, then its entry "doc/x.txt"; nested
    // paths split at the last colon first. A path that isArchive accepts as a whole is opened as a
    // LocalFile instead.
    int pathIndex = path.lastIndexOf(':');
    if (pathIndex > 1 && !isArchive(path)) {
      return FileFactory.openEntry(open(path.substring(0, pathIndex)),
          path.substring(pathIndex + 1));
    } else {
      return new LocalFile(path);
    }
  }

  @Override
  public DocumentNode getEntry(String path) {
    return FileFactory.getEntry(this, path);
  }

  @Override
  public final String getDisplayPath() {
    return displayPath;
  }

  @Override
  public final boolean isLocal() {
    return this instanceof LocalFile;
  }

  @Override
  public final List<DocumentNode> getChildren() {
    // Readable directories list through listSubEntries. Unreadable ones list through FileFactory
    // only if they carry an archive-kind flag. Non-directories and every other case get an empty
    // list.
    return isDirectory() ? isReadable() ? listSubEntries() :
        isArchiveContainer() ? FileFactory.listChildren(this) : Collections.<DocumentNode>emptyList()
        : Collections.<DocumentNode>emptyList();
  }

  @Override
  public final List<DocumentNode> getAllChildren() {
    // Makes the same choice as getChildren, but a readable directory goes through
    // listEntriesFallback, which defaults to listDirectory.
    return isDirectory() ? isReadable() ? listEntriesFallback() :
        isArchiveContainer() ? FileFactory.listAllChildren(this) : Collections.<DocumentNode>emptyList()
        : Collections.<DocumentNode>emptyList();
  }

  public List<DocumentNode> listDirectory() {
    return Collections.emptyList();
  }

  protected List<DocumentNode> listSubEntries() {
    return Collections.emptyList();
  }

  protected List<DocumentNode> listEntriesFallback() {
    return listDirectory();
  }

  public DocumentNode getChild(String path) {
    return open(path);
  }

  @Override
  public int getChildCount(String path) throws IOException {
    return FileFactory.getChildCount(this, path);
  }

  /**
   * helper is created in init, so exists, listEntries, listEntriesAt and createEntry all need init
   * to have run first.
   */
  public boolean exists(String path) {
    return helper.contains(path);
  }

  public List<String> listEntries(boolean diff) {
    return helper.list(diff);
  }

  public List<String> listEntriesAt(String path, boolean diff) {
    return helper.list(path, diff);
  }

  public void createEntry(String path) {
    helper.add(path);
  }

  static boolean isArchive(String path) {
    boolean result = false;
    try {
      File file = new File(path);
      int subLength = path.lastIndexOf('.');
      // Takes the part after the last dot, lower-cased and interned so that the == checks in
      // flagsForExtension can match its constants. No dot, or a dot at index 0, gives an empty
      // extension.
      String extension = subLength > 0 ? 
        path.substring(subLength + 1).toLowerCase(Locale.US).intern() : "";
      if (file.exists() && (flagsForExtension(extension) != FlagBits.NONE)) {
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Compares by reference, so ext must be interned; init and isArchive do this. An equal but
   * non-interned string falls through to the last branch, which also returns ZIP_FLAG, as does
   * null.
   */
  static int flagsForExtension(String ext) {
    if (ext == FileTypes.ZIP || ext == FileTypes.XLSX || ext == FileTypes.DOCX 
        || ext == FileTypes.PPTX) {
      return FlagBits.ZIP_FLAG;
    } else if (ext == "tar") {
      return FlagBits.TAR_FLAG;
    } else if (ext == FileTypes.RAR) {
      return FlagBits.RAR_FLAG;
    } else if (ext == "7z" || ext == "gz" || ext == "bz2") {
      return FlagBits.COMPRESSED;
    } else {
      return FlagBits.ZIP_FLAG;
    }
  }

  @Override
  public final Object getUserData() {
    return userData;
  }

  @Override
  public final void setUserData(Object data) {
    this.userData = data;
  }

  @Override
  public abstract boolean isDirectory();

  @Override
  public void closeFile() {
    // Only ZIP releases archive state; every kind is then unregistered from INSTANCES and marked
    // closed.
    int flags = this.flags;
    if ((flags & FlagBits.ZIP_FLAG) != 0) {
      ArchiveHelper.close(this);
    } else if ((flags & FlagBits.RAR_FLAG) != 0) {
    }
    setOpened(false);
    closed = true;
  }

  @Override
  public int getStatus(String path) throws IOException {
    return -1;
  }

  @Override
  public int getLength(String path) throws IOException {
    return -1;
  }

  @Override
  public void flush() {
  }

  @Override
  public void flushEntry(String entry) {
  }

  @Override
  public void onEvent(int eventId, Object param1, Object param2) {
  }

  @Override
  public String getVersion() {
    return "3.0";
  }

  @Override
  public void onFileChanged(String path) {
  }

  @Override
  public void setMetaValue(String name, String value) {
  }

  @Override
  public void setListener(EntryListener callback) {
    listener = callback;
  }

  @Override
  public void onNameChanged(String newPath) {
    switch (flags) {
    case FlagBits.ZIP_FLAG:
      break;
    case FlagBits.TAR_FLAG:
      break;
    case FlagBits.RAR_FLAG:
      break;
    default:
      break;
    }
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public int getAttribute(String entry) throws IOException {
    return -1;
  }

  @Override
  public void setFlag(String item, boolean grant) {
    // do nothing
  }

  @Override
  public abstract long size();

  public abstract File toFile() throws IOException;

  public abstract LocalFile getLocalFile();

  @Override
  public abstract String getPath();

  @Override
  public abstract boolean isReadable();

  @Override
  public abstract DocumentFile getParent();

  @Override
  public abstract String getRawPath();

  protected DocumentFile getParentInternal() {
    return null;
  }

  /**
   * The name is the text after the last '/', or the whole path. A dot that starts the name or
   * lies in a folder name yields no extension. An empty raw path leaves name and extension null.
   */
  protected void init() {
    String _path = getRawPath();
    if (!TextUtils.isEmpty(_path)) {
      String ext = "";
      int pos = _path.lastIndexOf('.');
      int slash = _path.lastIndexOf('/');
      if (pos > slash + 1) {
        ext = _path.substring(pos + 1).toLowerCase(Locale.US).intern();
      }
      this.extension = ext;
      this.name = _path.substring(_path.lastIndexOf('/')+1);
    }
    // Runs even when the raw path is empty; the null extension then matches no constant and takes
    // the last branch.
    flags = flagsForExtension(this.extension);
    helper = new EntryLister();
  }

  public boolean isOpened() {
    return opened;
  }

  public void setOpened(boolean mOpened) {
    this.opened = mOpened;
    if (this.opened) {
      // Registering under getPath lets open(path) hand back this object instead of building a new
      // one. getPath must return the same value at unregistering, or remove misses the entry.
      INSTANCES.put(getPath(), this);
    } else {
      INSTANCES.remove(getPath());
    }
  }

  @Override
  public int readBytes(int len) {
    int flags = this.flags;
    // Only ZIP-flagged files delegate to ArchiveHelper; RAR and all other kinds report 0.
    if ((flags & FlagBits.ZIP_FLAG) != 0) {
        return ArchiveHelper.read(this, len);
    } else if ((flags & FlagBits.RAR_FLAG) != 0) {
        return 0;
    } else {
        return 0;
    }
  }

  protected interface FileTypes {
    String NONE = "";
    String TXT  = "txt";
    String DOC  = "doc";
    String PDF  = "pdf";
    String JPG  = "jpg";
    String PNG  = "png";
    String BMP  = "bmp";
    String APK  = "apk";
    String ZIP  = "zip";
    String RAR  = "rar";
    String EPUB = "epub";
    String PPT  = "ppt";
    String XLS  = "xls";
    String DOCX = "docx";
    String XLSX = "xlsx";
    String PPTX = "pptx";
  }

  /**
   * The low byte (MASK_LOW) holds the small values ONE and TWO, while the high byte (MASK_HIGH)
   * holds the archive-kind bits that isArchiveContainer tests.
   */
  protected interface FlagBits {
    int NONE          = 0x00000000;
    int ONE           = 0x00000001;
    int TWO           = 0x00000002;
    int MASK_LOW      = 0x000000FF;
    int ZIP_FLAG      = 0x00000100;
    int TAR_FLAG      = 0x00000200;
    int RAR_FLAG      = 0x00000400;
    int FLAG_2K       = 0x00000800;
    int COMPRESSED    = 0x00001000;
    int MASK_HIGH     = 0x0000FF00;
  }
}
