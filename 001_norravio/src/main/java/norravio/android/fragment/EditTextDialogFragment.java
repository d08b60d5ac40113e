/*
 * Dialog fragment that shows a title, a subtitle, an editable text field and two buttons;
 * newInstance passes all of these texts in the arguments bundle. onCreateView reads the arguments,
 * fills the views and wires the buttons. The positive button hands non-empty text to the result
 * listener without closing the dialog; the negative button runs its optional listener and then
 * dismisses. onStart sizes the window to 95% of the screen width. The listeners are plain fields
 * set through the chained setters after newInstance, and they are not kept in the bundle.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ta.utdid2.android.utils.StringUtils;

import norravio.android.R;

public class EditTextDialogFragment extends DialogFragment {
  private static final String KEY_NEGATIVE_TEXT = "key.NEGATIVE_TEXT";
  private static final String KEY_TITLE         = "key.TITLE";
  private static final String KEY_MESSAGE       = "key.MESSAGE";
  private static final String KEY_SUB_TITLE     = "key.SUB_TITLE";
  private static final String KEY_POSITIVE_TEXT = "key.POSITIVE_TEXT";

  /**
   * The texts go into the arguments bundle rather than fields so the framework can restore them
   * when it recreates the fragment.
   */
  public static EditTextDialogFragment newInstance(String title,
                                                   String subTitle,
                                                   String content,
                                                   String positiveText,
                                                   String negativeText) {
    Bundle args = new Bundle();
    args.putString(KEY_TITLE, title);
    args.putString(KEY_SUB_TITLE, subTitle);
    args.putString(KEY_MESSAGE, content);
    args.putString(KEY_POSITIVE_TEXT, positiveText);
    args.putString(KEY_NEGATIVE_TEXT, negativeText);
    EditTextDialogFragment fragment = new EditTextDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Receives the entered text; it is not stored in the arguments, so a recreated fragment has no
   * listener until one is set again.
   */
  private ViewActionListener resultListener;

  public EditTextDialogFragment setResultListener(ViewActionListener resultListener) {
    this.resultListener = resultListener;
    return this;
  }

  private View.OnClickListener negativeClickListener;

  public EditTextDialogFragment setNegativeClickListener(View.OnClickListener negativeClickListener) {
    this.negativeClickListener = negativeClickListener;
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Removes the window title bar; the call has to come before the dialog content is shown.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    String title = null;
    String subTitle = null;
    String content = null;
    String positiveText = null;
    String negativeText = null;
    Bundle args = getArguments();
    // Without arguments, every text stays null and the views show empty text.
    if (args != null) {
      title = args.getString(KEY_TITLE);
      subTitle = args.getString(KEY_SUB_TITLE);
      content = args.getString(KEY_MESSAGE);
      positiveText = args.getString(KEY_POSITIVE_TEXT);
      negativeText = args.getString(KEY_NEGATIVE_TEXT);
    }
    View view = inflater.inflate(R.layout.fragment_edit_text_dialog, container);
    TextView titleView = view.findViewById(R.id.tv_dialog_title);
    TextView subTitleView = view.findViewById(R.id.tv_dialog_sub_title);
    EditText editText = view.findViewById(R.id.et_dialog_content);
    TextView positiveButton = view.findViewById(R.id.btn_dialog_positive);
    TextView negativeButton = view.findViewById(R.id.btn_dialog_negative);
    titleView.setText(title);
    subTitleView.setText(subTitle);
    if (!StringUtils.isEmpty(content)) {
      editText.setText(content);
      // Places the cursor after the prefilled text, e.g. at index 5 for "hello", so typing appends
      // to it.
      editText.setSelection(content.length());
    }
    positiveButton.setText(positiveText);
    negativeButton.setText(negativeText);
    // The lambda captures editText, so each click reads the field's text at click time.
    positiveButton.setOnClickListener(v -> onPositiveClicked(editText, v));
    negativeButton.setOnClickListener(v -> onNegativeClicked(v));

    return view;
  }

  private void onPositiveClicked(EditText editText, View view) {
    String text = editText.getText().toString();
    // With empty input or no listener, the click does nothing; the dialog stays open in every
    // case, so closing after a result is up to the listener.
    if (resultListener == null || StringUtils.isEmpty(text)) {
      return;
    }
    // The text is also tagged on the clicked view, so code holding only the view can read it.
    view.setTag(text);
    resultListener.onViewAction(view, text);
  }

  private void onNegativeClicked(View view) {
    if (negativeClickListener != null) {
      negativeClickListener.onClick(view);
    }
    // Dismisses even when no negative listener is set.
    dismiss();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    FragmentActivity activity = getActivity();
    // Skips sizing when the dialog, its window or the host activity is missing.
    if (dialog == null || activity == null || dialog.getWindow() == null) {
      return;
    }
    // dialog占屏幕宽度的0.95，高度自适应
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    final double density = 0.95;
    // E.g. a 1080-pixel-wide screen gives (int)(1080 * 0.95) = 1026 pixels; the cast truncates any
    // fraction.
    int width = (int) (dm.widthPixels * density);
    int height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setLayout(width, height);
  }
}
