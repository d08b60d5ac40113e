/*
 * Contract for receiving forwarded key presses with a boolean result, and action results made of a
 * type and a bundle.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

public interface KeyListener {
    boolean onKeyPressed(int keyCode, KeyEvent event);

    void onActionResult(int actionType, Bundle bundle);
}
