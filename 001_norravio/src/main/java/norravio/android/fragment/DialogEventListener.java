/*
 * Callback for dialog results, given as a code plus a bundle, and for key events, where returning
 * true consumes the key.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

public interface DialogEventListener {
    void onResult(int resultCode, Bundle resultData);

    boolean onKey(int keyCode, KeyEvent event);
}
