/*
 * Text watcher for the registration phone fragment. Its afterTextChanged only runs the
 * SimpleTextWatcher behaviour and adds no handling of its own.
 */
package norravio.android.v2.ui.verifyregphone;

import android.text.Editable;

import norravio.android.common.SimpleTextWatcher;

class CodeTextWatcher extends SimpleTextWatcher {
  final VerifyRegPhoneFragment fragment;

  CodeTextWatcher(VerifyRegPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    super.afterTextChanged(editable);
  }
}
