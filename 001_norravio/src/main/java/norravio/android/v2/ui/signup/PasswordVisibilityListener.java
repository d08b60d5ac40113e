/*
 * Toggles the password field between plain text and masked characters as the show-password
 * checkbox changes.
 */
package norravio.android.v2.ui.signup;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final SignUpFragment fragment;

    PasswordVisibilityListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // Checked swaps in HideReturnsTransformationMethod, which leaves the characters visible;
        // unchecked restores PasswordTransformationMethod masking.
        if (isChecked) {
            this.fragment.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.fragment.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so the cursor is moved back after
        // the last character, for example to position 8 for an 8-character password.
        EditText editText = this.fragment.passwordEdit;
        editText.setSelection(this.fragment.passwordEdit.length());
    }
}
