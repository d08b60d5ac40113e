/*
 * Collects file names under one fixed NorravioPath, and the list grows with each addName or
 * addNames call.
 */
package norravio.android.v2.service.uploadfiles;

import java.util.ArrayList;

import norravio.android.common.NorravioPath;

class PathBatch {

  private final NorravioPath     path;
  private final ArrayList<String> names;

  public PathBatch(NorravioPath path) {
    this.path = path;
    names = new ArrayList<>();
  }

  public NorravioPath getPath() {
    return path;
  }

  public void addName(String name) {
    names.add(name);
  }

  public void addNames(ArrayList<String> names) {
    this.names.addAll(names);
  }

  /**
   * Returns the live list, not a copy, so changes made by callers alter this batch.
   */
  public ArrayList<String> getNames() {
    return names;
  }
}
