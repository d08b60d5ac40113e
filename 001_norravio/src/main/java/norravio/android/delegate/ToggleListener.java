/*
 * Callback receiving the new on or off state when something is toggled.
 */
package norravio.android.delegate;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
