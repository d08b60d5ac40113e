/*
 * Shows a bottom-docked, full-width dialog for stepping a percentage scale up or down by 10.
 * newInstance puts the starting scale into the arguments, and the chained setters add the listener
 * and bounds. onCreateView removes the title and docks the window before inflating, onStart
 * stretches the window, and onViewCreated reads the scale back and wires the two buttons. Both
 * buttons change the shared scale field, redraw the label and then notify the listener if one is
 * set.
 */
package norravio.android.v2.ui.pdf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class FontSizeDialogFragment extends DialogFragmentEx {

    private static final String KEY_FONT_SIZE_SCALE = "font_size_scale";
    private FontSizeListener listener;
    /**
     * The bounds and the listener are plain fields, not arguments, so they hold only on the
     * instance the setters were called on.
     */
    private int minScale = 0;
    private int maxScale = 100;
    /**
     * Starting value used only when the fragment has no arguments; onViewCreated otherwise
     * overwrites it.
     */
    private int scale = 100;


    public static FontSizeDialogFragment newInstance(int scale) {
        Bundle args = new Bundle();
        args.putInt(KEY_FONT_SIZE_SCALE, scale);

        FontSizeDialogFragment frag = new FontSizeDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    public FontSizeDialogFragment setListener(FontSizeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSizeDialogFragment setMinScale(int minScale) {
        this.minScale = minScale;
        return this;
    }

    public FontSizeDialogFragment setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        
        Window window = getDialog().getWindow();
        if (window != null) {
            // Zero decor padding plus no background lets the layout reach the window edges, and
            // the layout call gives full width with content height.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before inflation because requestWindowFeature must be called before the window gets
        // its content.
        setupDialog();
        return inflater.inflate(R.layout.fragment_font_size_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvScale = view.findViewById(R.id.tv_font_size);
        if (getArguments() != null) {
            scale = getArguments().getInt(KEY_FONT_SIZE_SCALE);
        }
        tvScale.setText(scale + "%");

        view.findViewById(R.id.btn_increase_font).setOnClickListener(v -> increaseFontSize(tvScale, v));
        view.findViewById(R.id.btn_reduce_font).setOnClickListener(v -> decreaseFontSize(tvScale, v));
    }

    private void increaseFontSize(TextView fontSize, View v) {
        // The bound is checked before the step, so from 100 with a max of 120 presses give 110,
        // then 120, then nothing.
        if (scale >= maxScale) {
            return;
        }
        scale += 10;

        fontSize.setText(scale + "%");
        if (listener != null) {
            listener.onFontSizeIncreased(scale);
        }
    }

    private void decreaseFontSize(TextView fontSize, View v) {
        // The same check runs downward: from 30 with the default min of 0, presses give 20, 10, 0,
        // then nothing.
        if (scale <= minScale) {
            return;
        }

        scale -= 10;
        fontSize.setText(scale + "%");
        if (listener != null) {
            listener.onFontSizeDecreased(scale);
        }
    }

    private void setupDialog() {
        // 设置无标题
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置宽度为屏宽, 靠近屏幕底部。
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
        window.setAttributes(wlp);
    }
}
