/*
 * After each edit, enables the hosting CreateSandboxActivity's confirm action only while the name
 * text is not empty.
 */
package norravio.android.v2.ui.sandbox

import android.text.Editable
import android.text.TextWatcher
import norravio.android.utils.StringHelper

/**
 * 当沙盒的名字发生变化时，检查是否达到按下确定按钮的条件
 */
class SandboxTextWatcher(val fragment: CreateSandboxFragment) : TextWatcher {
    @Override
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    @Override
    override fun afterTextChanged(s: Editable?) {
        // Inside any other activity, or with no activity, edits change nothing.
        if (fragment.getActivity() is CreateSandboxActivity) {
            (fragment.getActivity() as CreateSandboxActivity).setConfirmEnabled(!StringHelper.isEmpty(s.toString()))
        }
    }
}
