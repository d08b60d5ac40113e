/*
 * Shows ListItem rows as a bottom sheet, an NSListView inside a NestedScrollView, which closes on
 * a downward drag or a touch outside the first child. Items must be added, and reorderItems
 * called, before the view is created, because bindListView reads the items and the header and tip
 * flags once. TouchInterceptDialog sends every touch to handleTouch. handleTouch moves the list or
 * the scroll view and, on release, either dismisses or snaps back. When a guide is pending, the
 * row with view id 15 gets a highlight guide after layout.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norravio.android.R;
import norravio.android.fragment.HighlightGuideDialog;
import norravio.android.state.DirectoryStateHolder;
import norravio.android.utils.ToastHelper;

public class UserGuideDialogFragment extends DialogFragment {
  /**
   * Tag used when showing the highlight guide dialog.
   */
  private static final String TAG = "fragment.tag.NEW_USER_GUIDE";

  /**
   * Item types that reorderItems places right after the header, in array order. Because the array
   * is empty, the other rows keep their insertion order.
   */
  private static final int[] ITEM_ORDER = new int[]{};

  /**
   * Checked-type sets for listView.setChecked. bindListView picks TYPES_EXPANDED when a type-17
   * item exists, else TYPES_COMPACT when the header is selectable with a summary, else
   * TYPES_DEFAULT.
   */
  private static final HashSet<Integer> TYPES_COMPACT = new HashSet<Integer>() {{
    add(1);
    add(3);
    add(7);
  }};
  private static final HashSet<Integer> TYPES_DEFAULT = new HashSet<Integer>() {{
    add(1);
    add(3);
    add(7);
  }};
  private static final HashSet<Integer> TYPES_EXPANDED = new HashSet<Integer>() {{
    add(1);
    add(4);
    add(7);
  }};

  /**
   * Rows in display order, filled by addItem and then replaced by reorderItems.
   */
  private List<ListItem> items = new ArrayList<>();
  /**
   * Set by reorderItems from the header's isSelectableWithSummary.
   */
  private boolean hasFavoriteItem = false;
  /**
   * Set by reorderItems when any item has type 17, and never reset to false.
   */
  private boolean hasTipItem = false;

  private NestedScrollView scrollView;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // The returned dialog sends each touch to handleTouch before its own dispatch.
    return new TouchInterceptDialog(this, getActivity(), getTheme());
  }

  /**
   * Raw screen coordinates of the previous event. They are reset on each move, so dx and dy are
   * per-event deltas rather than totals since the down event.
   */
  float touchStartX;
  float touchStartY;
  /**
   * True once a downward move has shifted a view. ACTION_UP reads it to choose between dismissing
   * and snapping back.
   */
  boolean isDragging = false;
  /**
   * Whether a release may dismiss. The fixed-height path sets it from the direction of the latest
   * move.
   */
  boolean canDismiss = true;
  /**
   * Set when a downward move came while the scroll view could still scroll up.
   */
  boolean blockedScroll = false;
  private NSListView listView;

  /**
   * Returning true consumes the event in the dialog; returning false lets normal dispatch run.
   */
  boolean handleTouch(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        touchStartX = ev.getRawX();
        touchStartY = ev.getRawY();
        isDragging = false;
        blockedScroll = false;
        // Re-enabled on every down event because the fixed-height drag path turns it off.
        listView.interceptEnabled = true;
        if (!listView.isTouchOnFirstChild(ev)) {
          // cancel event stream to avoid other component response the touch event
          dismissAllowingStateLoss();
          return true;
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final float dy = ev.getRawY() - touchStartY;
        final float dx = ev.getRawX() - touchStartX;
        // Only mostly vertical moves of more than 2 px count: dx=1, dy=3 qualifies, while dx=4,
        // dy=3 does not.
        if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > 2) {
          if (listView != null) {
            // The fling gesture is vertical, try to handle it.
            // If consumed, always return true
            boolean consumed = listView.handleScroll(ev, dx, dy);
            if (consumed) {
              return true;
            }

            if (listView.isContentScrollable()) {
              // The dialog itself can be scrolled.
              // We only handle motion events in following conditions:
              // 1. The motion direction is towards to bottom (move down)
              // 2. The dialog is scrolled to top (User can't scroll any more)
              if (dy > 0) {
                // canScrollVertically(-1) is false when the content is at its top, so the drag
                // moves the whole scroll view down instead.
                if (!scrollView.canScrollVertically(-1)) {
                  isDragging = true;
                  // Clamped at 0. For example, top 0 with dy=12 gives 12.
                  int top = (int) Math.max(0, scrollView.getTop() + dy);
                  scrollView.setTop(top);
                } else {
                  blockedScroll = true;
                }
              }
              // In the scrollable case canDismiss stays true even after an upward move.
              canDismiss = true;
            } else {
              // The dialog has fixed height.
              // We always handle any motion event
              listView.interceptEnabled = false;
              // Moves the list itself, clamped so it never goes above 0. For example, top 30 with
              // dy=-50 gives 0.
              int top = (int) Math.max(0, listView.getTop() + dy);
              listView.setTop(top);

              // An upward move clears canDismiss, so a release right after it snaps back instead
              // of dismissing.
              canDismiss = dy > 0;
              if (dy > 0) {
                isDragging = true;
              }
            }
          }
        }
        // Taking the new origin here makes the next move's delta relative to this event.
        touchStartX = ev.getRawX();
        touchStartY = ev.getRawY();
        break;
      }
      case MotionEvent.ACTION_UP: {
        if (isDragging) {
          // Fixed-height example: a last move of dy=+5 leaves canDismiss true and blockedScroll
          // false, so the dialog dismisses. A last move of dy=-5 instead puts the list back at top
          // 0.
          if (canDismiss && !blockedScroll) {
            dismissAllowingStateLoss();
          } else {
            listView.setTop(0);
          }
          if (canDismiss && listView.isContentScrollable()) {
            dismissAllowingStateLoss();
          }
          isDragging = false;
        }
        break;
      }
    }
    // Every case except the consumed ones falls through here, so the dialog still dispatches the
    // event normally.
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Zero decor padding, MATCH_PARENT width and WRAP_CONTENT height make the sheet span the
      // screen width and size to its content.
      window.getDecorView().setPadding(0, 0, 0, 0);
      window.setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      // remove the window background
      window.setBackgroundDrawable(null);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw after
    // state is saved.
    dismissAllowingStateLoss();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The window is set up before the content view exists.
    configureWindow();

    listView = new NSListView(getActivity());
    bindListView();
    scrollView = new NestedScrollView(getActivity());
    scrollView.addView(listView);
    scrollView.setFillViewport(true);
    // Gives the list a reference to its scrolling parent.
    listView.setScrollView(scrollView);
    return scrollView;
  }

  private void configureWindow() {
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    // requestWindowFeature must run before the dialog's content is set, and onCreateView comes
    // before that point.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }

    // Bottom gravity, full width and the bottom-sheet animation style.
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
    window.setAttributes(layoutParams);
  }


  private void bindListView() {
    if (listView == null) {
      return;
    }
    listView.setOrientation(LinearLayout.VERTICAL);
    List<ListSectionItem> sections = new ArrayList<>(items.size());
    for (ListItem item : items) {
      sections.add(FileActionMenu.toSectionItem(item));
    }
    listView.addSections(sections);
    listView.buildSections();
    // For example, with a type-17 item present TYPES_EXPANDED wins, even if the header also has a
    // summary.
    HashSet<Integer> checkedItems = TYPES_DEFAULT;
    if (hasTipItem) {
      checkedItems = TYPES_EXPANDED;
    } else if (hasFavoriteItem) {
      checkedItems = TYPES_COMPACT;
    }
    listView.setChecked(checkedItems);
    // The count of rows up to and including the first type-11 item.
    listView.setItemCount(indexOfFooter());
    listView.setSectionListener(this::onSectionSelected);
    // A dismissal requested by the list closes this fragment.
    listView.setOnDismissListener((DialogInterface.OnDismissListener) f -> dismiss());
  }

  /**
   * Counts items up to and including the first item of type 11. Types [0,3,11,5] give 3, and with
   * no type-11 item the result is items.size().
   */
  private int indexOfFooter() {
    int index = 0;
    for (ListItem item : items) {
      index++;
      if (item.itemType == 11) {
        break;
      }
    }
    return index;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (listView != null) {
      // Starts the list's show animation.
      listView.showAsync();
      // show guide
      if (DirectoryStateHolder.isGuidePending()) {
        // Posted so the lookup runs later on the UI thread, after the list has had a chance to lay
        // out its children.
        listView.post(() -> {
          View target = null;
          int top = 0;
          for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
              // top is read from each child until one has a nonzero screen y, and later children
              // are not measured.
              if (top == 0) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                top = Math.max(top, location[1]);
              }

              // If no child has id 15, no guide is shown and the pending flag stays set.
              if (child.getId() == 15) {
                target = child;
                break;
              }
            }
          }
          if (target != null) {
            showGuide(target, top);
          }
        });
      }
    }
  }

  /**
   * Rebuilds items as the first item, then any ITEM_ORDER types present, then every other item in
   * added order. It throws IndexOutOfBoundsException on an empty list, since items.get(0) is
   * always read.
   */
  public void reorderItems() {
    ArrayMap<Integer, ListItem> map = new ArrayMap<>(items.size());
    for (ListItem item : items) {
      // Later items of the same type overwrite earlier ones, so ITEM_ORDER can place only the last
      // item of each type.
      map.put(item.itemType, item);
      if (item.itemType == 17) {
        hasTipItem = true;
      }
    }
    List<ListItem> newList = new ArrayList<>(items.size());
    ListItem header = items.get(0);
    newList.add(header);
    hasFavoriteItem = header.isSelectableWithSummary();
    int[] order = ITEM_ORDER;
    for (int itemId : order) {
      if (map.containsKey(itemId)) {
        newList.add(map.get(itemId));
      }
    }
    for (ListItem item : items) {
      // ListItem does not override equals, so contains compares references, and this keeps the
      // header from being added twice.
      if (!newList.contains(item)) {
        newList.add(item);
      }
    }
    items = newList;
  }

  /**
   * Every item whose type equals the section id is reported, so duplicate types call the listener
   * more than once.
   */
  private void onSectionSelected(ListSectionItem section) {
    for (ListItem item : items) {
      if (item.itemType == section.id && listener != null) {
        listener.onItemClick(item);
      }
    }
  }

  /**
   * Appends without removing duplicates. Items added after the view is created are not shown.
   */
  public void addItem(ListItem item) {
    items.add(item);
  }

  private OnListItemClickListener listener;

  public void setListener(OnListItemClickListener listener) {
    this.listener = listener;
  }

  private void showGuide(View anchor, int bottomOffset) {
    // Returns without showing anything if the fragment has no manager or its state is already
    // saved.
    final FragmentManager manager = getFragmentManager();
    if (manager == null) {
      return;
    }
    if (manager.isStateSaved()) {
      // can not perform fragment transaction after state saved
      return;
    }
    // On confirm, the guide is marked confirmed and the first type-15 item is passed to the
    // listener, as if it had been tapped.
    HighlightGuideDialog.DEFAULTS
        .setBottomOffset(7)
        .setAnchorView(anchor)
        .setBottomOffset(bottomOffset)
        .setConfirmListener(() -> {
          DirectoryStateHolder.setGuideConfirmed(true);
          if (listener != null) {
            ListItem item = null;
            for (ListItem it : items) {
              if (it.itemType == 15) {
                item = it;
                break;
              }
            }
            if (item != null) {
              listener.onItemClick(item);
            }
          }
        })
        .show(getFragmentManager(), UserGuideDialogFragment.TAG);
    // Clearing the flag only after showing means an unmet condition leaves the guide pending for a
    // later attempt.
    DirectoryStateHolder.setGuidePending(false);
    ToastHelper.getInstance().record("app_user_guide_display", 6);
  }
}
