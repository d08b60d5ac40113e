/*
 * Shows a guide dialog with one illustration, four lines of text with optional leading icons, a
 * positive button and a close button. The image, texts and button label travel in the argument
 * bundle built by newInstance, so they survive recreation, while icon ids and click listeners are
 * set through chained setters and live only on the instance. onCreateView inflates the layout and
 * finds the views, onViewCreated fills them, and onStart sizes the window to a share of the screen
 * width.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class PhotoBackupGuideDialog extends DialogFragmentEx {
  private static final String KEY_POSITIVE_BUTTON_TEXT = "PositiveButtonText";
  private static final String KEY_IMG_ID               = "imgId";
  private static final String KEY_CONTENTS             = "contents";

  ImageView       closeButton;
  TextView        positiveButton;
  /**
   * Drawable ids for the left icons of the four text lines; fewer than four ids leaves every line
   * without an icon.
   */
  private int[]               imageIds;
  private ImageView           illustrationView;
  private TextView            content1View;
  private TextView            content2View;
  private TextView            content3View;
  private TextView            content4View;
  /**
   * Plain fields rather than arguments, so they are not restored when the system recreates the
   * fragment.
   */
  View.OnClickListener        positiveListener;
  View.OnClickListener        negativeListener;

  /**
   * The contents should hold at least four entries; fewer are stored but never shown.
   */
  public static PhotoBackupGuideDialog newInstance(@DrawableRes int imgId, String positiveButton,
                                                   CharSequence... contents) {
    Bundle               args           = new Bundle();

    args.putInt(KEY_IMG_ID, imgId);
    args.putCharSequenceArray(KEY_CONTENTS, contents);
    args.putString(KEY_POSITIVE_BUTTON_TEXT, positiveButton);

    PhotoBackupGuideDialog guideDialog = new PhotoBackupGuideDialog();
    guideDialog.setArguments(args);
    return guideDialog;
  }

  public PhotoBackupGuideDialog setImageIds(@DrawableRes int... imageIds) {
    this.imageIds = imageIds;
    return this;
  }

  public PhotoBackupGuideDialog setNegativeListener(View.OnClickListener listener) {
    this.negativeListener = listener;
    return this;
  }

  public PhotoBackupGuideDialog setPositiveListener(View.OnClickListener listener) {
    this.positiveListener = listener;
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Removing the title and making the window background transparent lets the inflated layout
    // draw the whole dialog.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (getDialog().getWindow() != null)
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));

    View v = inflater.inflate(R.layout.fragment_photo_backup_guide_dialog, container);

    illustrationView = (ImageView) v.findViewById(R.id.iv_dialog_illustration);
    content1View     = (TextView) v.findViewById(R.id.tv_dialog_content_1);
    content2View     = (TextView) v.findViewById(R.id.tv_dialog_content_2);
    content3View     = (TextView) v.findViewById(R.id.tv_dialog_content_3);
    content4View     = (TextView) v.findViewById(R.id.tv_dialog_content_4);
    closeButton      = (ImageView) v.findViewById(R.id.iv_dialog_negative);
    positiveButton   = (TextView) v.findViewById(R.id.btn_dialog_positive);

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // -1 means no illustration, and stays so only when there are no arguments, since newInstance
    // always stores an id.
    int              imgId  = -1;
    String           text   = null;
    CharSequence[] texts = null;

    if (getArguments() != null) {
      imgId  = getArguments().getInt(KEY_IMG_ID);
      texts  = getArguments().getCharSequenceArray(KEY_CONTENTS);
      text   = getArguments().getString(KEY_POSITIVE_BUTTON_TEXT);
    }

    if (imgId != -1)
      illustrationView.setImageResource(imgId);

    // All four lines are set only when at least four texts exist; texts beyond the fourth are
    // ignored.
    if (texts != null && texts.length >= 4) {
      content1View.setText(texts[0]);
      content2View.setText(texts[1]);
      content3View.setText(texts[2]);
      content4View.setText(texts[3]);
    }

    // Icons go on the left of each line at their intrinsic size; a detached fragment or fewer than
    // four ids skips all of them.
    if (imageIds != null && imageIds.length >= 4 && getActivity() != null) {
      content1View.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), imageIds[0]), null, null, null);
      content2View.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), imageIds[1]), null, null, null);
      content3View.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), imageIds[2]), null, null, null);
      content4View.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), imageIds[3]), null, null, null);
    }

    // A null label, as when there are no arguments, leaves the button without text.
    this.positiveButton.setText(text);

    // The close and positive buttons get separate listener classes, each given this dialog.
    this.closeButton.setOnClickListener(new DialogButtonClickListener(this));
    this.positiveButton.setOnClickListener(new DismissClickListener3(this));
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog activity = getDialog();
    Activity host     = getActivity();

    // The width is 80% of the display, so a 1080-pixel-wide screen gives 864, and the height wraps
    // the content; this is skipped without a dialog window or host activity.
    if (activity != null && host != null)
      if (activity.getWindow() != null) {
        DisplayMetrics metrics = new DisplayMetrics();
        host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        activity.getWindow().setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
      }
  }
}
