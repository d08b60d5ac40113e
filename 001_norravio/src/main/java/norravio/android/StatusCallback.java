/*
 * Single no-argument notification hook; NorravioLoginCancelListener calls it when its dialog is
 * cancelled.
 */
package norravio.android;

public interface StatusCallback {
    void onResult();
}
