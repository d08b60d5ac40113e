/*
 * Collects a four-character pass code through four masked EditTexts that share one key listener
 * and one text watcher. Typing a character moves focus to the next field, wrapping from the last
 * field to the first. Once all four fields are non-empty, the joined text goes to the host
 * context, which must implement OnPassCodeListener. A delete key press clears every field and puts
 * focus back on the first. onCreateView must run before resetAll, setLabelText or the watcher,
 * since it fills the field array and the label.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.common.Preconditions;
import norravio.android.widget.NSFragment;

public class PassCodeFragment extends NSFragment {

    /**
     * Filled in onCreateView. The array order is both the order focus moves and the order
     * characters are joined.
     */
    private EditText[] mPassCodeEdits;
    private TextView mLabelText;

    public static PassCodeFragment newInstance () {
        return new PassCodeFragment();
    }

    public interface OnPassCodeListener {
        void onPassCodeFinished(@NonNull String passCode);
    }

    private OnPassCodeListener mPassCodeListener;

    public PassCodeFragment() {
        // Nothing
    }

    /**
     * The cast throws ClassCastException if the host does not implement OnPassCodeListener. The
     * listener is always the attaching context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPassCodeListener = (OnPassCodeListener) context;
    }

    /**
     * A delete key in any field wipes all four fields, not one character. Returning false still
     * lets the field handle the key itself.
     */
    private final View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

            if (keyCode == KeyEvent.KEYCODE_DEL) {
                resetAll();
            }

            return false;
        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Nothing
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Nothing
        }
        // Skips changes that leave the field empty, such as those caused by resetAll, so clearing
        // neither moves focus nor reports a code.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() != 0) {
                for (int i = 0; i < mPassCodeEdits.length; i++) {
                    if (mPassCodeEdits[i].isFocused()) {
                        // The modulo wraps focus: typing in index 3 gives (3 + 1) % 4 = 0, the
                        // first field.
                        int nextIndex = (i + 1) % mPassCodeEdits.length;
                        mPassCodeEdits[nextIndex].requestFocus();
                        break;
                    }
                }
                // Checked after every non-empty change, so the listener is called each time such a
                // change leaves all four fields filled.
                if (isPassCodeEnterFinished()) {
                    mPassCodeListener.onPassCodeFinished(getEncryptPassCode());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pass_code, container, false);

        mLabelText = (TextView)rootView.findViewById(R.id.pass_code_title);
        mPassCodeEdits = new EditText[4];

        mPassCodeEdits[0] = (EditText) rootView.findViewById(R.id.pass_code_text_1);
        mPassCodeEdits[1] = (EditText) rootView.findViewById(R.id.pass_code_text_2);
        mPassCodeEdits[2] = (EditText) rootView.findViewById(R.id.pass_code_text_3);
        mPassCodeEdits[3] = (EditText) rootView.findViewById(R.id.pass_code_text_4);

        for (EditText passCodeEdit : mPassCodeEdits) {
            passCodeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passCodeEdit.setOnKeyListener(mKeyListener);
            passCodeEdit.addTextChangedListener(mTextWatcher);
        }

        return rootView;
    }

    private boolean isPassCodeEnterFinished() {
        for (EditText editText : mPassCodeEdits) {
            if (editText.getText().toString().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the fields in array order; fields holding 1, 2, 3 and 4 give 1234. checkState fails if
     * any field holds anything other than exactly one character.
     */
    private String getEncryptPassCode() {
        StringBuilder builder = new StringBuilder();
        for (EditText editText : mPassCodeEdits) {
            String code = editText.getText().toString();
            Preconditions.checkState(code.length() == 1,
                    "The code's length is more than 1, it is: " + code);
            builder.append(code);
        }
        return builder.toString();
    }

    /**
     * setText fires the watcher for each field, but the watcher skips empty text, so only the
     * explicit focus request moves the cursor to the first field.
     */
    public void resetAll() {
        for (EditText editText : mPassCodeEdits) {
            editText.setText("");
        }
        mPassCodeEdits[0].requestFocus();
    }

    /**
     * Works only after onCreateView has assigned the label view.
     */
    public void setLabelText(@StringRes int resId) {
        mLabelText.setText(resId);
    }

}
