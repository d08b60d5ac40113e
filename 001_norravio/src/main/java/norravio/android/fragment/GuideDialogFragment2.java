/*
 * Dialog fragment showing a guide made of an optional title, message and image. newInstance stores
 * the three values in the arguments bundle, which the system restores when the fragment is
 * recreated, and onCreateView reads them back. It makes the window background transparent so only
 * the inflated layout's own drawing shows, and hides each view whose value is absent.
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

public class GuideDialogFragment2 extends DialogFragmentEx {

    private static final String TITLE_KEY = "title";
    private static final String MSG_KEY = "msg";
    private static final String IMG_ID_KEY = "imgId";

    /**
     * imgId is a drawable resource id; pass -1 to hide the image.
     */
    public static GuideDialogFragment2 newInstance(String title, String msg, int imgId) {
        final Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MSG_KEY, msg);
        args.putInt(IMG_ID_KEY, imgId);
        GuideDialogFragment2 fragment = new GuideDialogFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window can be null, hence the check before changing the background.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        String title = null;
        String msg = null;
        // -1 is the no-image marker, kept when the fragment has no arguments.
        int imgId = -1;
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            msg = getArguments().getString(MSG_KEY);
            // newInstance always stores imgId, so when arguments exist this is the value passed
            // there.
            imgId = getArguments().getInt(IMG_ID_KEY);
        }
        View root = inflater.inflate(R.layout.fragment_dialog_guide, container);
        TextView tvTitle = ((TextView) root.findViewById(R.id.text_dialog_title));
        TextView tvMsg = ((TextView) root.findViewById(R.id.text_dialog_content));
        ImageView imageView = ((ImageView) root.findViewById((R.id.img_guide)));

        // isEmpty is true for both null and "", so either hides the title.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }

        // Only the exact marker -1 hides the image; any other value is passed to setImageResource.
        if (imgId == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imgId);
        }

        return root;
    }
}
