/*
 * Single callback for an event that carries no arguments and returns nothing.
 */
package norravio.android.widget;

public interface Clickable {

    void onEvent();
}
