/*
 * A non-cancelable, bottom-anchored confirmation dialog that shows an optional title and a URL,
 * with cancel and confirm buttons. Callers get an instance from the static show(), configure it
 * with the chained setters and then display it themselves; a static field keeps the latest
 * instance. Title, URL and callback survive recreation through the saved-state bundle. Confirming
 * reports the URL to the callback before dismissing, and dismissal clears both the static instance
 * and the callback.
 */
package norravio.android.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

import norravio.android.R;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; both must use the same strings.
     */
    private final String saveTitleKey = "save_title";
    private final String saveUrlKey = "save_url";
    private final String saveCallbackKey = "save_callback";
    private String title;
    private String url;
    private ConfirmDialogFragment.CallBack callBack;

    /**
     * The most recently created dialog, cleared again in onDismiss.
     */
    private static ConfirmDialogFragment instance;

    /**
     * Only a resumed earlier instance is dismissed here; one that is not resumed is simply dropped
     * from the field. The fragment returned is new and not yet shown.
     */
    public static ConfirmDialogFragment show() {
        if (null != instance && instance.isResumed()) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
        instance = new ConfirmDialogFragment();
        return instance;
    }

    public ConfirmDialogFragment setCallBack(ConfirmDialogFragment.CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public ConfirmDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs once the dialog window exists. Zero decor padding and a null background let the
        // layout span the full width, with the height following the content.
        Window window = getDialog().getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(saveTitleKey, title);
        outState.putString(saveUrlKey, url);
        // CallBack extends Serializable, so everything the callback captures must also be
        // serializable when the bundle is written.
        outState.putSerializable(saveCallbackKey, callBack);
        super.onSaveInstanceState(outState);
    }

    private void applyBottomSheetWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Removing the title must happen before the dialog's content is set, which is why this
        // method is called from onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window to the bottom at full width and uses the bottom-sheet enter and exit
        // animation.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog; only the two buttons dismiss it.
        setCancelable(false);
        // On a fresh start the values come from the setters; on recreation they are overwritten
        // from the bundle.
        if (null == savedInstanceState) {
            return;
        }
        title = savedInstanceState.getString(saveTitleKey);
        url = savedInstanceState.getString(saveUrlKey);
        callBack = (CallBack) savedInstanceState.getSerializable(saveCallbackKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        applyBottomSheetWindow();
        // With a null parent, the root's layout params are not resolved against a container;
        // onStart sizes the window instead.
        return inflater.inflate(R.layout.dialog_fragment_confirm, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        // A null or empty title hides the title row entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.url)).setText(url);
    }

    /**
     * Cancelling never notifies the callback.
     */
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View view) {
        if (null != callBack) {
            // Always passes true, since the callback is only invoked on confirm. A null callback
            // is skipped silently.
            callBack.onConfirm(true, url);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing the callback drops the reference to the caller once the dialog is gone.
        instance = null;
        callBack = null;
        super.onDismiss(dialog);
    }

    public interface CallBack extends Serializable {
        void onConfirm(boolean confirm,String url);
    }
}
