/*
 * Shows ListSectionItem rows in a dialog pinned to the bottom of the screen and handles
 * swipe-to-dismiss itself. Items are gathered with addItem and optionally reordered before the
 * view exists, because onCreateView builds the NSListView from them once and wraps it in a
 * NestedScrollView. Touches reach handleTouch through the dialog ahead of normal dispatch. The
 * gesture fields carry state from ACTION_DOWN through the moves to ACTION_UP. The sheet dismisses
 * itself whenever the host pauses.
 */
package norravio.android.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norravio.android.R;

/**
 * Recommended usage:
 * Create a BottomSheetFragment, add items by calling addItem, and call show() with the FragmentManager.
 * Use setListener to get notified when items are selected.
 */
public class BottomSheetFragment extends DialogFragment {

    private static final int[] EMPTY_INTS = new int[] {};

    /**
     * Handed to the list's setChecked; alternateTypes decides which of the two sets is used.
     */
    private static final HashSet<Integer> ALLOWED_TYPES_A = new HashSet<Integer>() {{
        add(1); add(3); add(7);
    }};

    private static final HashSet<Integer> ALLOWED_TYPES_B = new HashSet<Integer>() {{
        add(1); add(3); add(7);
    }};

    private OnItemSelectedListener listener;

    private NestedScrollView scrollView;

    private NSListView listView;

    private List<ListSectionItem> items = new ArrayList<>();

    /**
     * Set by reorderItems from the first item and read only in setupListView.
     */
    private boolean alternateTypes = false;

    /**
     * Raw screen coordinates of the previous touch event, used to compute the deltas of each move.
     */
    float lastX;

    float lastY;

    /**
     * Set once the current gesture has dragged content downward; on release it decides between
     * dismissing and snapping back.
     */
    boolean swipingDown = false;

    /**
     * Recomputed on every vertical move; it decides whether releasing a downward swipe dismisses
     * the sheet.
     */
    boolean dismissable = true;

    /**
     * Set when a downward move arrives while the scroll view can still scroll up; on release it
     * blocks the first dismiss branch.
     */
    boolean reachedEnd = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog2(this, getActivity(), getTheme());
    }

    /**
     * Returns true to consume the event. DOWN resets the gesture state and dismisses when the
     * touch misses the list's first child. A MOVE acts only when vertical motion dominates. The
     * list may consume it; otherwise a scrollable list lets the scroll view slide down from its
     * top, and a non-scrollable list is moved by dy itself. UP either dismisses or snaps the list
     * back.
     */
    boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                swipingDown = false;
                reachedEnd = false;
                // Re-enables list touches that an earlier drag on a non-scrollable list turned
                // off.
                listView.setTouchEnabled(true);
                if (!listView.isTouchOnFirstChild(event)) {
                    dismissAllowingStateLoss();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                float dx = event.getRawX() - lastX;
                // Moves that are mostly horizontal only update lastX and lastY. For example, dx 10
                // and dy 4 is ignored.
                if (Math.abs(dy) > Math.abs(dx) && listView != null) {
                    if (listView.handleScroll(event, dx, dy)) {
                        return true;
                    }
                    if (listView.isContentScrollable()) {
                        if (dy > 0) {
                            // canScrollVertically(-1) being false means the content sits at its
                            // top, so dragging further down moves the whole sheet.
                            if (!scrollView.canScrollVertically(-1)) {
                                swipingDown = true;
                                // Shifts the scroll view's top by dy, clamped at 0. For example, a
                                // top of 30 and a dy of 12 give 42.
                                scrollView.setTop((int) Math.max(0, scrollView.getTop() + dy));
                            } else {
                                reachedEnd = true;
                            }
                        }
                        dismissable = true;
                    } else {
                        listView.setTouchEnabled(false);
                        listView.setTop((int) Math.max(0, listView.getTop() + dy));
                        // An upward move (dy <= 0) clears dismissable, so releasing after it snaps
                        // the list back instead of dismissing.
                        dismissable = dy > 0;
                        if (dy > 0) swipingDown = true;
                    }
                }
                // Updated on every move, including ignored ones, so the next delta is measured
                // from this event.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (swipingDown) {
                    if (dismissable && !reachedEnd) {
                        dismissAllowingStateLoss();
                    } else {
                        // Snaps the list back to its resting position.
                        listView.setTop(0);
                    }
                    if (dismissable && listView.isContentScrollable()) {
                        dismissAllowingStateLoss();
                    }
                    swipingDown = false;
                }
                break;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog exists. It removes the decor padding and background and makes the
        // window full width with a height that fits its content.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The state-loss variant avoids the IllegalStateException that a plain dismiss throws once
        // the host's state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestWindowFeature must happen before the dialog gets its content view, which
        // DialogFragment attaches after onCreateView returns.
        configureWindow();

        listView = new NSListView(getActivity());
        // Reads items, alternateTypes and listener, so these must be set before the view is
        // created. Items added later are not passed to the list here.
        setupListView();

        scrollView = new NestedScrollView(getActivity());
        scrollView.addView(listView);
        scrollView.setFillViewport(true);
        listView.setScrollView(scrollView);

        return scrollView;
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Pins the dialog to the bottom edge at full width and applies the bottom-sheet window
        // animation.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
        window.setAttributes(attributes);
    }

    private void setupListView() {
        if (listView == null) {
            return;
        }

        listView.setOrientation(LinearLayout.VERTICAL);
        listView.addSections(items);
        listView.buildSections();
        listView.setChecked(alternateTypes ? ALLOWED_TYPES_A : ALLOWED_TYPES_B);
        listView.setItemCount(getHeaderIndex());
        listView.setSectionListener(listener);
        // A dismiss raised by the list view closes this fragment.
        listView.setOnDismissListener(this::onDismissed);
    }

    private void onDismissed(DialogInterface dialogInterface) {
        dismiss();
    }

    /**
     * Counts items up to and including the first one whose id is 11, or all items if none has that
     * id. For example, ids [-1, 4, 11, 5] give 3, and an empty list gives 0.
     */
    private int getHeaderIndex() {
        int index = 0;
        for (ListSectionItem item : items) {
            index++;
            if (item.id == 11) {
                break;
            }
        }
        return index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listView != null) {
            // Content is shown only after the view hierarchy exists, and only if onCreateView
            // built the list.
            listView.showAsync();
        }
    }

    /**
     * Keeps the first item in front and records alternateTypes from it. It then appends each
     * remaining item in its original order, skipping any that equals an item already added. This
     * must run before the view is created to have any effect.
     */
    public void reorderItems() {
        ArrayMap<Integer, ListSectionItem> itemsMap = new ArrayMap<>(items.size());
        for (ListSectionItem item : items) {
            itemsMap.put(item.id, item);
        }

        List<ListSectionItem> newItems = new ArrayList<>(items.size());
        // Throws IndexOutOfBoundsException when no items were added.
        ListSectionItem firstItem = items.get(0);
        newItems.add(firstItem);
        alternateTypes = firstItem.isSelectedWithSummary();
        for (int selectedId : EMPTY_INTS) {
            if (itemsMap.containsKey(Integer.valueOf(selectedId))) {
                newItems.add(itemsMap.get(Integer.valueOf(selectedId)));
            }
        }
        for (ListSectionItem item : items) {
            if (!newItems.contains(item)) {
                newItems.add(item);
            }
        }

        this.items = newItems;
    }

    public void addItem(ListSectionItem item) {
        items.add(item);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
