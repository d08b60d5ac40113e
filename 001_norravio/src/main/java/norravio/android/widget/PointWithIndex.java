/*
 * Pairs a Point with an integer index; the index is set only by the constructor.
 */
package norravio.android.widget;

import android.graphics.Point;

public class PointWithIndex {
  Point point;
  private int index;
  public PointWithIndex(Point point, int index) {
    this.point = point;
    this.index = index;
  }
  public Point getPoint() {
    return point;
  }
  public int getIndex() {
    return index;
  }
}
