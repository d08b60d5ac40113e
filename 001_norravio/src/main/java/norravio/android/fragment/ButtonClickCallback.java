/*
 * Callback that receives dialog button clicks tagged with an integer action code.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

public interface ButtonClickCallback {

    void onButtonClick(int action, DialogInterface dialog, int which);
}
