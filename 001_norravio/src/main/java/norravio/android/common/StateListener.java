/*
 * Callback that receives a single on/off flag when the watched state changes.
 */
package norravio.android.common;

public interface StateListener {
    void onStateChanged(boolean enable);
}
