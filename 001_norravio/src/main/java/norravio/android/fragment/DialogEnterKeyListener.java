/*
 * Lets the Enter key in a file-name dialog fire the same handler as the dialog's button click.
 */
package norravio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

class DialogEnterKeyListener implements View.OnKeyListener {
  final FileNameDialogFragment dialog;
  final View.OnClickListener     clickListener;

  DialogEnterKeyListener(FileNameDialogFragment fileNameDialogFragment,
                                View.OnClickListener handler) {
    this.dialog        = fileNameDialogFragment;
    this.clickListener = handler;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only key-down fires, so one press calls the handler once; returning true consumes it, while
    // other keys fall through to the field.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
            KeyEvent.ACTION_DOWN) {
      clickListener.onClick(v);
      return true;
    }

    return false;
  }
}
