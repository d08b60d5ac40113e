package norravio.android.utils;

/**
 * Told when an operation needs a signed-in account and there is none.
 */
public interface LoginRequiredListener {
    void onLoginRequired();
}
