/*
 * Dialog fragment that shows an optional title, message and image, all passed through the
 * arguments bundle built by newInstance. onCreateView makes the dialog window's background
 * transparent, inflates the guide layout and hides each view whose value is missing.
 */
package norravio.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class GuideDialogFragment extends DialogFragmentEx {

  private static final String TITLE_KEY = "title";
  private static final String IMG_ID_KEY = "imgId";
  private static final String MSG_KEY = "msg";

  public static GuideDialogFragment newInstance(String title, String mes, int imgId) {
    Bundle bundle = new Bundle();
    bundle.putString(TITLE_KEY, title);
    bundle.putString(MSG_KEY, mes);
    bundle.putInt(IMG_ID_KEY, imgId);

    GuideDialogFragment fragment = new GuideDialogFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The window is checked for null before its background is made transparent.
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    String title = null;
    String msg = null;
    // These defaults apply when there are no arguments: null text hides both text views, and -1
    // hides the image.
    int imgId = -1;

    if (getArguments() != null) {
      title = getArguments().getString(TITLE_KEY);
      msg = getArguments().getString(MSG_KEY);
      // Bundle.getInt returns 0, not -1, for an absent key, so only a null arguments bundle leaves
      // imgId at -1; newInstance always stores the key.
      imgId = getArguments().getInt(IMG_ID_KEY);
    }

    View contentView = inflater.inflate(R.layout.fragment_dialog_guide_new, container);

    TextView tvTitle = (TextView) contentView.findViewById(R.id.text_dialog_title);
    TextView tvMessage = (TextView) contentView.findViewById(R.id.text_dialog_content);
    ImageView imgGuide = (ImageView) contentView.findViewById(R.id.img_guide);

    // TextUtils.isEmpty treats both null and an empty string as missing, and GONE removes the
    // title view from the layout.
    if (TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.GONE);
    } else {
      tvTitle.setText(title);
    }
    if (TextUtils.isEmpty(msg)) {
      tvMessage.setVisibility(View.GONE);
    } else {
      tvMessage.setText(msg);
    }
    // Any value other than -1 is passed on as a drawable resource id.
    if (imgId == -1) {
      imgGuide.setVisibility(View.GONE);
    } else {
      imgGuide.setImageResource(imgId);
    }

    return contentView;
  }

}
