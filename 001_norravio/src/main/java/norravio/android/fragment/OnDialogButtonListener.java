/*
 * Reports a dialog button click with an int button code, the dialog and which.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

public interface OnDialogButtonListener {


    void onButtonClick(int button, DialogInterface dialog, int which);
}
