/*
 * Holds a page number and its size as a PointF. It also offers a static helper that XOR-transforms
 * a string's characters.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.PointF;

public class PageItem {
  private int    page;
  private PointF size;

  public PointF getSize() {
    return size;
  }

  public void setSize(PointF size) {
    this.size = size;
  }

  public int  getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  /**
   * XOR-decodes a string, walking from the end with alternating keys
   */
  public static String decode(Object encoded) {
    // A non-String argument fails this cast, and a null one fails at length().
    String str = (String) encoded;
    int length = str.length();
    char[] chars = new char[length];
    int index = length - 1;
    // Walks from the last index, XORing it with 0x68 and the index before it with 7, then steps
    // back by two. For example, with length 3, index 2 takes 0x68, index 1 takes 7 and index 0
    // takes 0x68, so each key depends on the position's distance from the end.
    while (index >= 0) {
      char current = str.charAt(index);
      int previous = index - 1;
      chars[index] = (char) (current ^ 0x68);
      if (previous < 0) {
        break;
      }
      index = previous - 1;
      chars[previous] = (char) (str.charAt(previous) ^ 7);
    }
    return new String(chars);
  }
}
