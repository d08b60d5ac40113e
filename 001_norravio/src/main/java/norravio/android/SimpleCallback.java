/*
 * Callback with a single no-argument action method.
 */
package norravio.android;

public interface SimpleCallback {
    void onAction();
}
