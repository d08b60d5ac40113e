/*
 * A non-cancelable dialog offering three choices, which forwards each click to its hosting
 * context. onAttach takes the host as a ShareDialogListener, onCreateView inflates the layout and
 * routes the three buttons' clicks to this fragment, and onClick maps the clicked view id to one
 * listener method. The fragment itself holds no other state.
 */
package norravio.android.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class ShareDialogFragment extends DialogFragmentEx implements View.OnClickListener {
    private ShareDialogListener listener;

    public static ShareDialogFragment newInstance() {
        Bundle args = new Bundle();
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ShareDialogListener,
        // so every host activity must implement it.
        listener = (ShareDialogListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the user has to pick one of
        // the three buttons.
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog is null unless the fragment is opened as a dialog (via show), and in that case
        // setTitle would throw.
        Dialog dialog = getDialog();
        dialog.setTitle(R.string.share_to);


        View ret = inflater.inflate(R.layout.dialog_wechat_campaign, container);
        ret.findViewById(R.id.btn_pub_via_weixin).setOnClickListener(this);
        ret.findViewById(R.id.btn_pub_via_weixin_timeline).setOnClickListener(this);
        ret.findViewById(R.id.cancel).setOnClickListener(this);
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three wired buttons fall through without calling the listener.
        switch (v.getId()) {
            case R.id.btn_pub_via_weixin:
                listener.onShareToWeChat();
                break;
            case R.id.btn_pub_via_weixin_timeline:
                listener.onShareToTimeline();
                break;
            case R.id.cancel:
                listener.onCancel();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
