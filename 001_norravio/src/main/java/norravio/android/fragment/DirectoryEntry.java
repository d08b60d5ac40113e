/*
 * Pairs a remote directory with a local file and a nesting level, all set only in the
 * package-private constructor and read back through getters.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;

public class DirectoryEntry {
  private NorravioDirectory directory;
  private File              file;
  private int               level;

  DirectoryEntry(int level, NorravioDirectory directory, File file) {
    this.level     = level;
    this.directory = directory;
    this.file      = file;
  }

  public int getLevel() {
    return level;
  }

  public NorravioDirectory getDirectory() {
    return directory;
  }

  public File getLocalFile() {
    return file;
  }
}
