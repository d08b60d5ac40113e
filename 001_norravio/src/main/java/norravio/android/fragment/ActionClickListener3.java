/*
 * Click listener that forwards every click to the held PasscodeDialogFragment's performAction and
 * keeps no other state.
 */
package norravio.android.fragment;

import android.view.View;

class ActionClickListener3 implements View.OnClickListener {
   final PasscodeDialogFragment fragment;

   ActionClickListener3(PasscodeDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      fragment.performAction();
   }
}
