/*
 * Holds a column count and an item provider as final fields.
 */
package norravio.android;

import norravio.android.utils.ItemProvider;

class SortConfig {
  /**
   * Mode constants run from 0 for none to 3 for triple.
   */
  private static final int MODE_SINGLE = 1;
  private static final int MODE_NONE = 0;

  private static final int MODE_TRIPLE = 3;
  private static final int MODE_DOUBLE = 2;
  final int columnCount;
  final ItemProvider itemProvider;

  public SortConfig(int columnCount, ItemProvider itemProvider) {
    this.columnCount = columnCount;
    this.itemProvider = itemProvider;
  }
}
