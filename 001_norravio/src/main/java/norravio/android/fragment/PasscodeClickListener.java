/*
 * Handles the passcode dialog's submit click: reads the input text and checks it against a
 * pattern. On a mismatch it shows an error toast; on a match it reports the value and closes the
 * dialog.
 */
package norravio.android.fragment;

import android.view.View;

import norravio.android.R;
import norravio.android.databinding.DialogPasscodeBinding;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonSeparators;

class PasscodeClickListener implements View.OnClickListener {
   final PasscodeDialogFragment fragment;
   final DialogPasscodeBinding binding;

   PasscodeClickListener(PasscodeDialogFragment fragment, DialogPasscodeBinding binding) {
      this.fragment = fragment;
      this.binding = binding;
   }

   @Override
   public void onClick(View v) {
      String value = binding.passcodeInput.getText().toString();
      // String.matches must match the whole input, not just part of it. On failure the dialog
      // stays open so the user can try again.
      if (!value.matches(JsonSeparators.unscramble(""))) {
         ToastUtils.showToast(fragment.getActivity(), R.string.passcode_should_be_six_numbers);
      } else {
         if (fragment.passcodeListener != null) {
            fragment.passcodeListener.onPasscodeEntered(value);
         }
         fragment.dismiss();
      }
   }
}
