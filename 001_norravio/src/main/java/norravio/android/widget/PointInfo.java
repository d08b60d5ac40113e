/*
 * Pairs a Point with an integer; point can be reassigned within the package, while value cannot be
 * changed after construction.
 */
package norravio.android.widget;

import android.graphics.Point;

public class PointInfo {
    Point point;
    private int value;

    public PointInfo(Point point, int value) {
        this.point = point;
        this.value = value;
    }

    public Point getPoint() {
        return point;
    }

    public int getValue() {
        return value;
    }
}
