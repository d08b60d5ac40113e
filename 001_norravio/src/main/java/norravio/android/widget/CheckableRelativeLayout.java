/*
 * Keeps its own checked flag, which a ListView in choice mode sets through the Checkable
 * interface, and passes each real change on to up to two listeners. The background highlight is
 * separate from the checked flag, and the caller has to set or clear it.
 */
package norravio.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A list row that a ListView in choice mode can check: it tells its listeners when its checked
 * state changes, and can be highlighted.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View checkableView, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnViewStateChangedListener onViewStateChangedListener;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setOnViewStateChangedListener(OnViewStateChangedListener listener) {
        this.onViewStateChangedListener = listener;
    }

    public void setHighlightColor(int color) {
        setBackgroundColor(color);
    }

    public void clearHighlight() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setChecked(boolean checked) {
        // A call that repeats the current state notifies no one, so a list rebinding an already
        // checked row fires no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The checked-change listener hears first, then the view-state listener; either one may be
        // unset.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        if (onViewStateChangedListener != null) {
            onViewStateChangedListener.onViewStateChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle notifies the listeners too.
        setChecked(!checked);
    }
}
