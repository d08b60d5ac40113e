/*
 * Callback with one notification for becoming ready and one for being cleared.
 */
package norravio.android.fragment;

public interface ReadyListener {
    void onReady();

    void onCleared();
}
