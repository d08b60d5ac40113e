/*
 * Shows the user's bookmarks in a swipe-to-refresh list backed by FileInfoAdapter, or a guide
 * panel when there are none, and passes user actions to its presenter. Removal is a round trip.
 * showBookmarkRemoved opens a confirmation dialog whose extras carry a delete action and the
 * object. The resulting DialogClickEvent arrives through EventBus in onContextMenuEvent, which
 * asks the presenter to remove the object. EventBus is registered from onStart to onStop. A
 * bookmark receiver lives from onResume to onPause, and its handler reloads bookmarks only while
 * the resumed flag is set.
 */
package norravio.android.v2.ui.bookmarks;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Locale;

import me.codeboy.android.aligntextview.AlignTextView;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.DialogClickEvent;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.receiver.BookmarkReceiver;
import norravio.android.receiver.BookmarkReceiverBuilder;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.v2.ui.fileinfos.FileInfoAdapter;
import norravio.android.widget.OnItemActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment listing the bookmarks, with a guide shown when there are none.
 */
public class BookmarkFragment
    extends ErrorMessageFragment<BookmarkPresenter2>
    implements BookmarkView {
    /**
     * Fragment-manager tag for the delete confirmation dialog.
     */
    private static final String TAG_DELETE_FRAGMENT = "fragment_tag_delete";
    /**
     * Bundle key under which the object to delete travels into the dialog and back in the event
     * extras.
     */
    private static final String EXTRA_CONTEXT_MENU =
        "context_menu_extra";
    private static final String TAG_BOOKMARK_GUIDE = "bookmark_guide";
    /**
     * Value stored under ACTION_CONTEXT_MENU; onContextMenuEvent acts only on this action.
     */
    private static final String ACTION_DELETE = "context_menu_action.DELETE";
    private static final String ACTION_CONTEXT_MENU =
        "norravio.android.bookmarks.action.CONTEXT_MENU";
    private static final int CONTEXT_MENU_TYPE = 1;
    FileInfoAdapter adapter;
    private BookmarkReceiver receiver;
    /**
     * Package-private so RefreshRunnable can toggle its spinner.
     */
    SwipeRefreshLayout refreshLayout;
    //linear layout for the first guide
    private LinearLayout guideLayout;
    private OnItemActionListener itemListener = new BookmarkContextMenuListener(this);
    /**
     * Read by BookmarkFragmentResultHandler to skip reloads while paused; onResume and onPause
     * keep it current.
     */
    boolean resumed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        guideLayout = (LinearLayout) view.findViewById(R.id.bookmarks_tab_guide);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ToastUtils.styleRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new BookmarkRefreshListener(this));
        ListView lv = (ListView) view.findViewById(R.id.bookmarks_list);
        adapter = new FileInfoAdapter(getContext(), lv, itemListener);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new BookmarkItemClickListener(this));
        View startUsingBtn = view.findViewById(R.id.startusing);
        startUsingBtn.setOnClickListener(new BookmarkGuideClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        // Registration follows super.onStart and is undone in onStop, so the fragment receives
        // events only while started. EventBus rejects registering the same object twice, so the
        // two calls must stay paired.
        super.onStart();
        //register the eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A fresh receiver is built on every resume and unregistered in onPause, so only a resumed
        // fragment reacts to added bookmarks.
        receiver = new BookmarkReceiverBuilder().withAddBookmark().build(getContext());
        receiver.setListener(new BookmarkFragmentResultHandler(this, getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (receiver != null) {
            receiver.unregister(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //unregister the eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setEmptyVisible(boolean flag) {
        // The guide and the list are mutually exclusive: true shows the guide and hides the list,
        // and false does the reverse.
        guideLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        // Uses getView, so this may only be called after onCreateView has returned a view.
        TextView guideTextView  = (TextView) getView().findViewById(R.id.tv_bookmarks_guide);
        AlignTextView guideZhTextView = (AlignTextView) getView().findViewById(R.id.tv_bookmarks_guide_zh);
        Locale locale;
        boolean matchesGuideLanguage;

        // From API 24 the first entry of the configuration's locale list is used; older versions
        // read the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = getResources().getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }

        matchesGuideLanguage = locale == null? false : locale.getLanguage().contains("");

        // Exactly one of the two guide text views is shown, and a null locale selects the plain
        // TextView.
        if (matchesGuideLanguage) {
            guideTextView.setVisibility(View.GONE);
            guideZhTextView.setVisibility(View.VISIBLE);
        } else {
            guideTextView.setVisibility(View.VISIBLE);
            guideZhTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBookmarks(List<NorravioObject> bookmarks) {
        // Only the list is made visible again here; the guide panel's visibility is left as it
        // was.
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        Preconditions2.checkNotNull(bookmarks);
        adapter.setData(bookmarks);
        // The adapter must be told about the new data for the ListView to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNotFound() {
        ToastUtils.showTextRes(getContext(), R.string.parent_folder_not_exists);
    }

    @Override
    public void showAuthFailed() {
        // Skipped when detached, since the overdue prompt needs a context.
        if (getContext() != null) {
            AccountHelper.showAccountOverdue(getContext());
        }
    }

    @Override
    public void showBookmarkRemoved(NorravioObject nob) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_CONTEXT_MENU, ACTION_DELETE);
        // The dialog carries the action and the object under the same two keys that
        // onContextMenuEvent reads back from the event's extras.
        bundle.putParcelable(EXTRA_CONTEXT_MENU, nob);
        MessageDialogFragment.newInstance(getString(R.string.bookmark_remove_bookmark),
            getString(R.string.confirm_delete, nob.getPath().getDisplayName()),
            true, true, getString(R.string.confirm), getString(R.string.cancel),
            null, bundle, false)
            .show(getFragmentManager(), TAG_DELETE_FRAGMENT);
    }

    /**
     * Delivered on the main thread, so the handler may call the presenter and touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContextMenuEvent(DialogClickEvent event) {
        Bundle extras = event.getExtras();
        // Events from dialogs opened without these extras are ignored.
        if (extras == null) {
            return;
        }
        String action = extras.getString(ACTION_CONTEXT_MENU);
        if (action == null) {
            return;
        }
        int requestCode = event.getWhich();
        // Only a which value of -1 combined with the delete action triggers removal; any other
        // value or action does nothing.
        switch (requestCode) {
            case -1:
                switch (action) {
                    case ACTION_DELETE:
                        NorravioObject nob = extras.getParcelable(EXTRA_CONTEXT_MENU);
                        Preconditions2.checkNotNull(nob, PermissionLabels.decode(""));
                        mPresenter.removeBookmark(nob);
                        break;
                }
                break;
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Posted through the layout so that the spinner change runs on the UI thread's message
        // queue.
        refreshLayout.post(new RefreshRunnable(this, refreshing));
    }

    @Override
    public void showErrorMessage(String message) {
        // Overrides the base behaviour: the message is ignored and the parent-folder-not-found
        // text is shown instead.
        ToastUtils.showTextRes(getContext(), R.string.parent_folder_not_exists);
    }

    @Override
    public void showNoNetworkError() {
        // Overrides the base no_network text with all_connection_error.
        ToastUtils.showTextRes(getContext(), R.string.all_connection_error);
    }
}
