/*
 * Shows a bottom-anchored, full-width dialog listing the directory passed to newInstance followed
 * by action items, which the user can close by dragging it down or tapping outside it. onCreate
 * builds menuItems and sets writable and highlightIds from the directory argument, so they are
 * ready before onCreateView hands them to an NSListView inside a NestedScrollView. handleTouch
 * keeps the last raw pointer position and drag flags in fields across down, move and up events,
 * moves the list or scroll view, and chooses between dismissing and snapping back. Once the view
 * is laid out, a one-time guide may be anchored on the picture row, and tapping it forwards that
 * item to the click listener.
 */
package norravio.android.fragment;

import android.app.Dialog;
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norravio.android.R;
import norravio.android.dao.NorravioDirectory;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.prefs.DirectoryStateHolder;
import norravio.android.utils.ScanHelper;
import norravio.android.utils.ToastHelper;
import norravio.android.widget.ListItem;
import norravio.android.widget.NSListView;
import norravio.android.widget.OnListItemClickListener;

public class AddMenuDialogFragment extends DialogFragment {
    /**
     * Action ids double as ListItem ids; the guide code matches both list child view ids and item
     * types against ACTION_PICTURE.
     */
    public static final int ACTION_SCAN            = 1;
    public static final int ACTION_PICTURE         = 2;
    public static final int ACTION_VIDEO           = 3;
    public static final int ACTION_UPLOAD_FILE     = 4;
    public static final int ACTION_NOTE            = 5;
    public static final int ACTION_FOLDER          = 6;
    public static final int ACTION_CAMERA          = 7;
    public static final int ACTION_MARKDOWN        = 8;
    public static final int ACTION_INBOX           = 9;
    public static final int ACTION_UPLOAD_FOLDER   = 10;

    /**
     * Passed to NSListView.setCheckedIndices when writable is false, which includes the case with
     * no directory argument.
     */
    private static final HashSet<Integer> DEFAULT_ACTION_IDS = new HashSet<Integer>() {
        {
            add(ACTION_SCAN);
            add(ACTION_VIDEO);
            add(ACTION_CAMERA);
        }
    };

    /**
     * Used instead of DEFAULT_ACTION_IDS when writable is true.
     */
    private static final HashSet<Integer> WRITABLE_ACTION_IDS = new HashSet<Integer>() {
        {
            add(ACTION_SCAN);
            add(ACTION_UPLOAD_FILE);
            add(ACTION_MARKDOWN);
        }
    };

    /**
     * Filled in onCreate in display order and passed to the list in configureListView, so items
     * added after onCreateView are not passed to the list.
     */
    private final List<ListItem> menuItems = new ArrayList<>();

    private NSListView                  listView;
    private NestedScrollView            scrollView;
    private ScanHelper helper;
    private OnListItemClickListener itemClickListener;

    /**
     * True only when the directory argument is not the root and its permission is writable;
     * addMenuItems computes it and configureListView reads it.
     */
    private boolean writable = false;

    /**
     * Collects the camera, video, upload-folder and markdown ids, which are passed to
     * NSListView.setHiddenIds.
     */
    private final HashSet<Integer> highlightIds = new HashSet<>();

    // Drag to dismiss
    float lastRawX;
    /**
     * Raw screen coordinates of the previous event, so each move works on the delta since the last
     * event rather than since the press.
     */
    float lastRawY;
    /**
     * Set once a move with positive dy shifts the list or scroll view; ACTION_UP only dismisses or
     * snaps back when it is set.
     */
    boolean dragStarted = false;
    /**
     * Direction of the latest vertical move; the taller-content branch sets it to true whatever
     * the direction.
     */
    boolean dragDown    = true;
    /**
     * Set when a downward move happens while the scroll view can still scroll up, in which case
     * the sheet is not moved.
     */
    boolean contentAtTop = false;

    private static final String TAG_NEW_USER_GUIDE = "fragment.tag.NEW_USER_GUIDE";
    private static final String EXTRA_NORRAVIO_DIRECTORY = "extra.NORRAVIO_DIRECTORY";

    /**
     * Stores the directory as a Parcelable argument so it survives recreation; addDirectoryItem
     * and addMenuItems read it back in onCreate. A null directory leaves the menu empty.
     */
    public static AddMenuDialogFragment newInstance(NorravioDirectory d) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_NORRAVIO_DIRECTORY, d);
        AddMenuDialogFragment dialogFragment = new AddMenuDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TouchAwareDialog(this, getActivity(), getTheme());
    }

    /**
     * Returns true when the event is consumed: a press outside the list content, which also
     * dismisses, or a vertical move the list handles as a fling. Example: a press at raw y 800 and
     * a move to y 830 with x changing by 5 give dy 30 and dx 5, which passes the vertical check.
     * With content that is not taller, the list top moves from 0 to 30, dragDown and dragStarted
     * become true, and the release dismisses.
     */
    private boolean handleTouch(@NonNull MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastRawX = ev.getRawX();
            lastRawY = ev.getRawY();
            dragStarted = false;
            contentAtTop = false;
            // Re-enabled on every press because a move over short content turns interception off.
            listView.setInterceptEnabled(true);
            if (!listView.isTouchOnContent(ev)) {
                dismissAllowingStateLoss();
                handled = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getRawY() - lastRawY;
            float dx = ev.getRawX() - lastRawX;
            // Only mainly vertical moves of more than 2 pixels count; horizontal or tiny moves
            // just update the last position.
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > 2) {
                if (listView != null) {
                    if (listView.handleVerticalFling(ev, dx, dy)) {
                        handled = true;
                        break;
                    }
                    // Content taller than the list: the scroll view slides down only when it is
                    // already scrolled to its top.
                    if (listView.isContentTaller()) {
                        if (dy > 0) {
                            if (!scrollView.canScrollVertically(-1)) {
                                dragStarted = true;
                                // The new top is the old top plus dy, kept non-negative: top 0
                                // with dy 15 gives 15.
                                int from = (int) Math.max(0, scrollView.getTop() + dy);
                                scrollView.setTop(from);
                            } else {
                                contentAtTop = true;
                            }
                        }
                        dragDown = true;
                    } else {
                        // Short content: the list itself is dragged, and interception stays off
                        // until the next press.
                        listView.setInterceptEnabled(false);
                        // Upward moves bring the list back toward 0 but not past it: top 30 with
                        // dy -40 gives 0.
                        int from = (int) Math.max(0, listView.getTop() + dy);
                        listView.setTop(from);
                        dragDown = dy > 0;
                        if (dy > 0) dragStarted = true;
                    }
                }
            }
            // Runs after every counted or ignored move, but not after a consumed fling, which
            // breaks out of the switch before this point.
            lastRawX = ev.getRawX();
            lastRawY = ev.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            // On release after a drag, an upward last move or contentAtTop resets the list top to
            // 0 and otherwise the dialog closes. With taller content, a downward drag always ends
            // in dismissal.
            if (dragStarted) {
                if (!dragDown || contentAtTop) listView.setTop(0);
                else dismissAllowingStateLoss();
                if (dragDown && listView.isContentTaller()) {
                    dismissAllowingStateLoss();
                }
                dragStarted = false;
            }
        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing the decor padding lets the full-width layout reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //remove the default dim + background
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // prevent it from automatically resuming with latest state
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper supplies the scan item's title, so it must exist before addMenuItems runs.
        helper = new ScanHelper(getContext());
        // Clearing keeps items from being added twice if onCreate runs again on this instance.
        menuItems.clear();
        // Added before the actions, so the directory row is first.
        addDirectoryItem();
        addMenuItems();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before the dialog's content is set, which requestWindowFeature requires.
        configureWindow();

        listView = new NSListView(requireContext());
        configureListView();

        scrollView = new NestedScrollView(requireContext());
        // The scroll view becomes the root view, and the list is given the scroll view it sits in.
        scrollView.addView(listView);
        scrollView.setFillViewport(true);
        listView.setScrollView(scrollView);
        return scrollView;
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then nothing is
        // configured.
        if (dialog == null) return;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
        window.setAttributes(params);
    }

    private void configureListView() {
        NSListView nsListView = listView;
        if (nsListView == null) return;
        nsListView.setOrientation(LinearLayout.VERTICAL);
        nsListView.clearSections();
        nsListView.addSections(menuItems);
        nsListView.buildSections();
        // Which ids are checked depends on writable, which addMenuItems set in onCreate.
        HashSet<Integer> ids = DEFAULT_ACTION_IDS;
        if (writable) ids = WRITABLE_ACTION_IDS;
        listView.setCheckedIndices(ids);
        listView.setHeaderCount(6);
        // The listener is read now: one set after the view is built does not reach the list, only
        // the guide's target callback.
        listView.setItemClickListener(itemClickListener);
        listView.setHiddenIds(highlightIds);
        // Lets the list close the dialog itself.
        listView.setDismissListener(di -> dismiss());
    }

    /**
     * Adds the directory row with id -1 and a favorite or plain folder icon, marked selectable
     * unlike the action items. Missing arguments or a missing directory add nothing.
     */
    public void addDirectoryItem() {
        if (getArguments() == null) return;
        NorravioDirectory d = getArguments().getParcelable(EXTRA_NORRAVIO_DIRECTORY);
        if (d == null) return;
        ListItem directoryItem = ListItem.create(-1,
                FavoriteCacheManager.isFavorite(d.getPath())
                        ? R.drawable.icon_folder_favorite
                        : R.drawable.icon_folder,
                d.getPath().getDisplayName());
        directoryItem.selectable = true;
        addItem(directoryItem);
    }

    public void addMenuItems() {
        if (getContext() == null) return;

        if (getArguments() == null) return;
        NorravioDirectory d = getArguments().getParcelable(EXTRA_NORRAVIO_DIRECTORY);
        if (d == null) return;
        // A root directory is never writable, whatever its permission says.
        writable = !d.getPath().isRoot() && d.getPath().getPermission().isWritable();
        // The inbox item is added only for writable directories, ahead of the other actions.
        if (writable) {
            addItem(ListItem.create(
                    ACTION_INBOX,
                    R.drawable.ic_inbox_24dp,
                    requireContext().getString(R.string.inbox_menu_title)));
        }
        // The scan title comes from ScanHelper rather than a string resource.
        addItem(ListItem.create(
                ACTION_SCAN,
                R.drawable.ic_scan,
                helper.getScanTitle()
        ));
        addItem(ListItem.create(
                ACTION_CAMERA,
                R.drawable.ic_camera,
                requireContext().getString(R.string.file_infos_take_photo_upload)
        ));
        // Each highlightIds entry is added right after the item it refers to.
        highlightIds.add(ACTION_CAMERA);
        addItem(ListItem.create(
                ACTION_PICTURE,
                R.drawable.ic_picture,
                requireContext().getString(R.string.upload_photo)
        ));
        addItem(ListItem.create(
                ACTION_VIDEO,
                R.drawable.ic_video,
                requireContext().getString(R.string.upload_video)
        ));
        highlightIds.add(ACTION_VIDEO);
        addItem(ListItem.create(
                ACTION_UPLOAD_FILE,
                R.drawable.ic_upload_file,
                requireContext().getString(R.string.upload_file)
        ));
        addItem(ListItem.create(
                ACTION_UPLOAD_FOLDER,
                R.drawable.ic_upload_folder,
                requireContext().getString(R.string.upload_folder)
        ));
        highlightIds.add(ACTION_UPLOAD_FOLDER);
        addItem(ListItem.create(
                ACTION_NOTE,
                R.drawable.ic_note,
                requireContext().getString(R.string.new_note)
        ));
        addItem(ListItem.create(
                ACTION_MARKDOWN,
                R.drawable.ic_markdown,
                requireContext().getString(R.string.file_infos_new_markdown)
        ));
        highlightIds.add(ACTION_MARKDOWN);
        addItem(ListItem.create(
                ACTION_FOLDER,
                R.drawable.ic_folder,
                requireContext().getString(R.string.new_folder)
        ));
        // trailing placeholder item with an empty title
        addItem(ListItem.create(
                Integer.MAX_VALUE,
                R.drawable.ic_folder,
                ""
        ));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NSListView nsListView = listView;
        if (nsListView != null) {
            nsListView.expandIfNotScrollable();
            // The guide is attempted only while the stored flag asks for it. showUserGuide clears
            // the flag, so if no anchor is found it is tried again on the next showing.
            if (DirectoryStateHolder.shouldShowAddMenuGuide()) {
                // Posting waits until the list has laid out its children, so their count and
                // screen positions are known.
                listView.post(() -> {
                    // offset is the screen y of the first child; the guide anchors on the photo item
                    int offset = 0;
                    View anchor = null;
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View child = listView.getChildAt(i);
                        if (child == null) {
                            continue;
                        }
                        // Only the first child with a non-zero screen y sets offset; a child at y
                        // 0 leaves it 0, and the next child is checked.
                        if (offset == 0) {
                            int[] location = new int[2];
                            child.getLocationOnScreen(location);
                            offset = Math.max(offset, location[1]);
                        }
                        // Children are matched by view id against ACTION_PICTURE, and the loop
                        // stops at the first match.
                        if (child.getId() == ACTION_PICTURE) {
                            anchor = child;
                            break;
                        }
                    }
                    if (anchor != null) {
                        showUserGuide(anchor, offset);
                    }
                });
            }
        }
    }

    /**
     * Appends to menuItems; the item only reaches the list if this runs before onCreateView.
     */
    public void addItem(ListItem item) {
        menuItems.add(item);
    }

    /**
     * Must be set before onCreateView to reach list clicks; the guide callback reads this field
     * when it is tapped.
     */
    public void setItemClickListener(@Nullable OnListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns early once the fragment manager has saved state, since committing a dialog fragment
     * then throws. bottomOffset is the screen y found in onViewCreated.
     */
    private void showUserGuide(final View anchorView, int bottomOffset) {
        if (getFragmentManager() == null) return;
        if (getFragmentManager().isStateSaved()) return;
        HighlightGuideDialog.DEFAULTS
                .setBottomOffset(3)
                .setAnchorView(anchorView)
                .setBottomOffset(bottomOffset)
                .setTargetListener(() -> {
                    // Records the guide tap, then forwards the picture item as if its row were
                    // tapped. Nothing is forwarded without a listener or a picture item.
                    DirectoryStateHolder.setAddMenuGuideClicked(true);
                    if (itemClickListener != null) {
                        ListItem pictureItem = null;
                        for (ListItem item : menuItems) {
                            if (item.itemType == ACTION_PICTURE) {
                                pictureItem = item;
                                break;
                            }
                        }
                        if (pictureItem != null) {
                            itemClickListener.onItemClick(pictureItem);
                        }
                    }
                })
                .show(getFragmentManager(), TAG_NEW_USER_GUIDE);
        // Cleared right after showing, so the guide appears only once.
        DirectoryStateHolder.setShowAddMenuGuide(false);
        ToastHelper.getInstance().report("app_user_guide_display", 3);
    }
}
