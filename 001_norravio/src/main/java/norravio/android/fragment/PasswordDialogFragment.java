/*
 * Reuses EditTextDialogFragment throughout. newInstance copies the arguments bundle built by the
 * parent's newInstance. The two setters forward to the parent's listener setters and return this
 * for chaining. onCreateView only changes the input type of the parent's et_dialog_content field.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norravio.android.R;

/**
 * The edit-text dialog asking for a password: the input is masked, the positive button hands the
 * typed password on.
 */
public class PasswordDialogFragment extends EditTextDialogFragment {

    public static PasswordDialogFragment newInstance(String title,
                                                     String subTitle,
                                                     String content,
                                                     String positiveText,
                                                     String negativeText) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        // A parent instance is built only to take its arguments, which keeps the exact argument
        // layout that EditTextDialogFragment.newInstance defines.
        fragment.setArguments(EditTextDialogFragment
                .newInstance(title, subTitle, content, positiveText, negativeText).getArguments());
        return fragment;
    }

    public PasswordDialogFragment setOnPositiveListener(ViewActionListener listener) {
        setResultListener(listener);
        return this;
    }

    public PasswordDialogFragment setOnNegativeListener(View.OnClickListener listener) {
        setNegativeClickListener(listener);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EditText editText = view.findViewById(R.id.et_dialog_content);
        // The password variation masks the typed characters. It has to be set after
        // super.onCreateView, because the field only exists once the parent has inflated the view.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return view;
    }
}
