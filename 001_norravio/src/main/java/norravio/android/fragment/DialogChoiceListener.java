/*
 * Forwards a choice dialog's selected index and extras either to the fragment's listener or as an
 * event bus post.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class DialogChoiceListener implements DialogInterface.OnClickListener {
  final ChoiceDialogFragment fragment;

  DialogChoiceListener(ChoiceDialogFragment choiceDialogFragment) {
    this.fragment = choiceDialogFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A set listener takes priority, and the event bus is used only when none is set.
    if (fragment.choiceListener != null) {
      fragment.choiceListener.onChoice(which, fragment.getExtras());
    } else {
      EventBus.getDefault().post(new RequestExtras(which, fragment.getExtras()));
    }
  }
}
