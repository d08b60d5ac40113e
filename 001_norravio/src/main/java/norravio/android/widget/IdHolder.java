/*
 * Mutable holder wrapping a single public int id.
 */
package norravio.android.widget;

public class IdHolder {
  public int id;

  public IdHolder(int id) {
    this.id = id;
  }
}
