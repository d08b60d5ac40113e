/*
 * Four masked boxes share one TextWatcher. After each non-empty change, the watcher moves focus to
 * the first box that is still empty. Once no box is empty, it joins the four texts in order and
 * hands the code to the activity, preferring TextCallback over PasscodeListener. A delete key-down
 * in any box clears all the boxes through clearInput. A label set before the view exists is kept
 * in labelResId and applied in onCreateView.
 */
package norravio.android.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import norravio.android.R

/**
 * Pass code entry (four one-digit boxes). The code goes to the host activity once every box is
 * filled: [TextCallback.onTextEntered] or [PasscodeListener.onPasscodeEntered].
 */
class PasscodeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): PasscodeFragment = PasscodeFragment()
    }

    private var edits: List<EditText> = emptyList()
    private var labelView: TextView? = null
    private var labelResId = 0

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Clearing a box, as clearInput does, fires the watcher with empty text; returning
            // here keeps that from moving focus or submitting.
            if (s.isEmpty()) return
            val next = edits.firstOrNull { it.text.isEmpty() }
            if (next != null) {
                next.requestFocus()
                return
            }
            // The boxes are joined in layout order, so 1, 2, 3, 4 gives "1234".
            val code = edits.joinToString("") { it.text.toString() }
            val host = activity
            if (host is TextCallback) {
                host.onTextEntered(code)
            } else if (host is PasscodeListener) {
                host.onPasscodeEntered(code)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pass_code, container, false)
        labelView = view.findViewById(R.id.pass_code_title)
        edits = listOf(R.id.pass_code_text_1, R.id.pass_code_text_2, R.id.pass_code_text_3, R.id.pass_code_text_4)
            .map { view.findViewById<EditText>(it) }
        for (edit in edits) {
            edit.transformationMethod = PasswordTransformationMethod.getInstance()
            edit.addTextChangedListener(watcher)
            edit.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) clearInput()
                false
            }
        }
        // labelView is set a few lines above, so the non-null assertion holds here.
        if (labelResId != 0) labelView!!.setText(labelResId)
        return view
    }

    /** Empties every box and puts the cursor back in the first one. */
    fun clearInput() {
        for (edit in edits) {
            edit.text.clear()
        }
        edits.firstOrNull()?.requestFocus()
    }

    fun setLabel(resId: Int) {
        labelResId = resId
        if (resId != 0) labelView?.setText(resId)
    }

    fun setTitle(resId: Int) {
        // Zero means no title, and the activity's title is left alone.
        if (resId != 0) activity?.setTitle(resId)
    }
}
