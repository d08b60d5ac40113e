/*
 * Lets an object report whether it may be dragged right now.
 */
package norravio.android.widget;

public interface Draggable {
    boolean canDrag();
}
