/*
 * Shows bookmarked objects in a pull-to-refresh list, or a guide layout when there are none, with
 * data and progress pushed in through BookmarkView calls. A removal goes through a confirmation
 * dialog: onBookmarkRemoved opens it with the object packed into the dialog's extras, and the
 * click returns as an EventBus DialogClickEvent that leads to mPresenter.removeBookmark. The
 * fragment is registered on the bus from onStart until onStop. A bookmark-added receiver is built
 * in each onResume and unregistered in each onPause.
 */
package norravio.android.v2.ui.bookmarks;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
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
import norravio.android.common.CryptoUtils;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.DialogClickEvent;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.receiver.BookmarkReceiver;
import norravio.android.receiver.BookmarkReceiverFactory;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.base.BaseMessageFragment;
import norravio.android.v2.ui.fileinfos.FileInfoAdapter;
import norravio.android.widget.MenuActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏夹界面，显示收藏的条目，数据来自Presenter.
 */
public class BookmarksFragment extends BaseMessageFragment<BookmarkPresenterContract> implements BookmarkView {
    /**
     * This key and the ACTION_DELETE value tag the dialog extras, so onContextMenuAction can pick
     * out its own delete confirmation from other DialogClickEvents on the bus.
     */
    private static final String ACTION_CONTEXT_MENU = "norravio.android.bookmarks.action.CONTEXT_MENU";
    private static final String ACTION_DELETE = "context_menu_action.DELETE";
    private static final String TAG_DELETE_DIALOG = "fragment_tag_delete";
    private static final int REQUEST_DELETE = 1;
    private static final String EXTRA_CONTEXT_MENU = "context_menu_extra";
    private static final String TAG_GUIDE = "bookmark_guide";

    FileInfoAdapter adapter;
    private LinearLayout guideLayout;
    SwipeRefreshLayout swipeRefresh;
    private BookmarkReceiver bookmarkReceiver;
    /**
     * Set true in onResume and false in onPause, and true before the first resume.
     */
    boolean resumed = true;
    /**
     * Created with the fragment so it already exists when onCreateView hands it to the adapter.
     */
    private MenuActionListener contextMenuCallback = new BookmarkMenuCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        guideLayout = ((LinearLayout) view.findViewById(R.id.bookmarks_tab_guide));
        // The null check runs here because later view callbacks use swipeRefresh without checking
        // it.
        ToastUtils.ensureNotNull(swipeRefresh = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout)));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        ListView listView = ((ListView) view.findViewById(R.id.bookmarks_list));
        // The adapter gets the list view and the menu callback, so item context-menu actions are
        // handled by BookmarkMenuCallback.
        adapter = new FileInfoAdapter(getContext(), listView, contextMenuCallback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        view.findViewById(R.id.startusing).setOnClickListener(new GuideClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Each resume builds a new receiver and each pause unregisters it, so the listener, which
        // holds this fragment and the host activity, is only active while the fragment is resumed.
        bookmarkReceiver = new BookmarkReceiverFactory().withAddBookmark().createReceiver(getContext());
        bookmarkReceiver.setListener(new BookmarkFragmentListener(this, getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The null check covers a pause that comes before any resume has assigned the receiver.
        if (bookmarkReceiver != null) {
            bookmarkReceiver.unregister(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The guide and the list are never visible together. getView() must be non-null, so this works
     * only after onCreateView.
     */
    @Override
    public void setEmptyVisible(boolean visiable) {
        guideLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        swipeRefresh.setVisibility(visiable ? View.GONE : View.VISIBLE);
        TextView sdbtv = getView().findViewById(R.id.tv_bookmarks_guide);
        AlignTextView cntv = getView().findViewById(R.id.tv_bookmarks_guide_zh);

        Locale locale;
        // Below API 24 the single Configuration.locale is read; from API 24 on, the first entry of
        // the locale list is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().locale;
        }  else {
            locale = getResources().getConfiguration().getLocales().get(0);
        }

        // Only one of the two guide texts is shown. A null locale always shows the plain TextView,
        // and otherwise the language check decides.
        if(!(locale != null && locale.getLanguage().contains(""))) {
            sdbtv.setVisibility(View.VISIBLE);
            cntv.setVisibility(View.GONE);
        } else {
            sdbtv.setVisibility(View.GONE);
            cntv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBookmarks(List<NorravioObject> dataList) {
        // Makes the list visible again if setEmptyVisible(true) hid it earlier. The guide layout's
        // visibility is not changed here.
        if (swipeRefresh.getVisibility() == View.GONE){
            swipeRefresh.setVisibility(View.VISIBLE);
        }
        // A null list is rejected before it reaches the adapter, and the adapter is then notified
        // so the list redraws.
        Preconditions2.checkNotNull(dataList);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showRetryMessage() {
        ToastUtils.showToast(getContext(), R.string.parent_folder_not_exists);
    }

    @Override // BookmarkView
    public void showRetryPrompt() {
        // getContext() is null once the fragment is detached, and then the overdue-account
        // handling is skipped.
        if (getContext() != null) {
            LogoutUtils.onAccountOverdue(getContext());
        }

    }

    @Override // BookmarkView
    public void onBookmarkRemoved(NorravioObject norravioObject) {
        // This bundle becomes the dialog's extras and comes back in the DialogClickEvent. It
        // carries both the action tag and the object, so the handler needs no fragment state.
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_CONTEXT_MENU, ACTION_DELETE);
        bundle.putParcelable(EXTRA_CONTEXT_MENU, norravioObject);
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(getString(R.string.bookmark_remove_bookmark),
                getString(R.string.confirm_delete, norravioObject.getPath().getDisplayName()), true, true,
                getString(R.string.confirm), getString(R.string.cancel), null, bundle, false);
        dialogFragment.show(getFragmentManager(), TAG_DELETE_DIALOG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContextMenuAction(DialogClickEvent event) {
        Bundle extras = event.getExtras();
        // Events from other dialogs may have no extras or no action tag and are ignored. Further
        // down, only the positive button together with the delete action goes on to remove the
        // bookmark.
        if (extras == null) {
            return;
        }
        String action = extras.getString(ACTION_CONTEXT_MENU);
        if (action == null) {
            return;
        }
        switch (event.getWhich()) {
            case DialogInterface.BUTTON_POSITIVE: {
                switch (action) {
                    case ACTION_DELETE: {
                        NorravioObject norravioObject = extras.getParcelable(EXTRA_CONTEXT_MENU);
                        // The object is read back from the event's extras and must be non-null
                        // before the presenter removes it.
                        Preconditions2.checkNotNull(norravioObject, CryptoUtils.unscramble(""));
                        mPresenter.removeBookmark(norravioObject);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // The change is posted through the view, not applied at once, so it runs from the view's
        // message queue.
        swipeRefresh.post(new SetRefreshingRunnable(this, active));
    }


    @Override
    public void showNotice(String msg) {
        ToastUtils.showToast(getContext(), R.string.parent_folder_not_exists);
    }

    @Override
    public void showNoNetwork() {
        ToastUtils.showToast(getContext(), R.string.all_connection_error);
    }
}
