/*
 * Pairs an android.graphics.Point with an int id that can't change after construction.
 */
package norravio.android.widget;

import android.graphics.Point;

public class AnchorPoint {
  Point point;
  private int id;

  public AnchorPoint(Point point, int id) {
    this.point = point;
    this.id = id;
  }

  public Point getPoint() {
    return point;
  }

  public int getId() {
    return id;
  }
}
