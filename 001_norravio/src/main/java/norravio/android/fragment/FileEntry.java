/*
 * Pairs a remote file with a local file and a nesting level, all three set in the package-private
 * constructor and only read afterwards.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioFile;

public class FileEntry {
  private NorravioFile norravioFile;
  private File         localFile;
  private int          level;

  FileEntry(int level, NorravioFile norravioFile, File localFile) {
    this.level         = level;
    this.norravioFile  = norravioFile;
    this.localFile     = localFile;
  }

  public int getLevel() {
    return level;
  }

  public NorravioFile getNorravioFile() {
    return norravioFile;
  }

  public File getLocalFile() {
    return localFile;
  }
}
