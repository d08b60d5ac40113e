/*
 * Dialog fragment with an illustration, a message and two buttons. newInstance puts the image, the
 * message and the button texts in the arguments bundle; listeners and the single-button flag are
 * set on the instance through chained setters. onCreateView drops the title bar, makes the window
 * background transparent and looks up the views. onViewCreated then fills those views and wires
 * the buttons, so setSingleButton takes effect only when it is called before the view is created.
 * onStart sizes the window to 70% of the screen width.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class SpaceExhaustedDialogFragment extends DialogFragmentEx {
  private static final String KEY_CONTENT = "content";
  private static final String KEY_POSITIVE_TEXT = "PositiveButtonText";
  private static final String KEY_NEGATIVE_TEXT = "NegativeButtonText";
  private static final String KEY_IMG_ID = "imgId";
  /**
   * Buttons and listeners are package-visible, so other classes in this package can read them.
   */
  TextView negativeButton;
  TextView positiveButton;
  View.OnClickListener positiveListener;
  View.OnClickListener negativeListener;
  /**
   * Not kept in the bundle, so a recreated fragment falls back to false.
   */
  private boolean singleButton = false;
  private ImageView illustrationView;
  private TextView contentView;

  public static SpaceExhaustedDialogFragment newInstance(
      int imgId,
      CharSequence content,
      String positiveText,
      String negativeText
  ) {
    Bundle args = new Bundle();
    args.putInt(KEY_IMG_ID, imgId);
    args.putString(KEY_POSITIVE_TEXT, positiveText);
    args.putString(KEY_NEGATIVE_TEXT, negativeText);
    // Stored as a CharSequence, so the content need not be a plain String.
    args.putCharSequence(KEY_CONTENT, content);
    SpaceExhaustedDialogFragment fragment = new SpaceExhaustedDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public SpaceExhaustedDialogFragment setNegativeListener(View.OnClickListener negativeListener) {
    this.negativeListener = negativeListener;
    return this;
  }

  public SpaceExhaustedDialogFragment setPositiveListener(View.OnClickListener positiveListener) {
    this.positiveListener = positiveListener;
    return this;
  }

  public SpaceExhaustedDialogFragment setSingleButton(boolean singleButton) {
    this.singleButton = singleButton;
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The window can be null here, so the background is replaced only when a window exists.
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    View view = inflater.inflate(R.layout.fragment_space_exhausted_dialog, container);
    illustrationView = (ImageView) view.findViewById(R.id.iv_dialog_illustration);
    contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
    negativeButton = (TextView) view.findViewById(R.id.btn_dialog_negative);
    positiveButton = (TextView) view.findViewById(R.id.btn_dialog_positive);
    return view;
  }

  @Override
  public void onViewCreated(
      @NonNull View view,
      @Nullable Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);
    // -1 marks no image; newInstance always stores an image id, so -1 remains only when there are
    // no arguments.
    int imgId = -1;
    CharSequence content = null;
    String positiveText = null;
    String negativeText = null;
    Bundle args = getArguments();
    if (args != null) {
      imgId = getArguments().getInt(KEY_IMG_ID);
      content = getArguments().getCharSequence(KEY_CONTENT);
      positiveText = getArguments().getString(KEY_POSITIVE_TEXT);
      negativeText = getArguments().getString(KEY_NEGATIVE_TEXT);
    }
    if (imgId != -1) {
      illustrationView.setImageResource(imgId);
    }
    // A null message leaves whatever text the layout defines.
    if (content != null) {
      contentView.setText(content);
    }
    negativeButton.setText(negativeText);
    positiveButton.setText(positiveText);
    // Single-button mode hides the negative button and gives the positive button 100-pixel start
    // and end margins; the cast requires the positive button's parent to be a LinearLayout.
    if (singleButton) {
      negativeButton.setVisibility(View.GONE);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
      layoutParams.setMarginStart(100);
      layoutParams.setMarginEnd(100);
      positiveButton.setLayoutParams(layoutParams);
    }
    // Both buttons get click handlers even when the negative button is hidden.
    negativeButton.setOnClickListener(new DialogConfirmListener(this));
    positiveButton.setOnClickListener(new ButtonDialogClickListener(this));
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    Activity activity = getActivity();
    // Skips sizing when the dialog, its window or the activity is missing.
    if (dialog == null || activity == null || dialog.getWindow() == null) {
      return;
    }
    final double density = 0.7;
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // E.g. a 1080-pixel-wide screen gives (int)(1080 * 0.7) = 756 pixels, and the height wraps the
    // content.
    int width = (int) (dm.widthPixels * density);
    int height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setLayout(width, height);
  }
}
