/*
 * Lists sandboxes in a swipe-to-refresh list: each update reads them from the database, sorts them
 * and hands them to the adapter. A SandboxSyncTask starts on every onStart and on each refresh.
 * EventBus campaign and sandbox-change events re-read the list, and the first campaign event can
 * auto-open the first sandbox. Per-item menus offer favorite, cancel-join, bookmark and info, and
 * cancel-join results come back through onActionResult. The host must implement
 * SandboxSelectionListener and ActionCallback2, and may implement OnDoneCallback to get the search
 * menu.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.adapter.OwnerSandboxAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.NSSandbox;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.DataManager;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.service.BookmarkService;
import norravio.android.utils.PermissionUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;
import norravio.android.v2.ui.campaign.EmptyCampaignHolder;
import norravio.android.v2.ui.fileproperties.FilePropertiesActivity;
import norravio.android.widget.DestroyTrackingFragment;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncFolderFragment extends DestroyTrackingFragment implements
        OnItemActionListener, ActionResultListener {

    private static final String SYNC_FOLDER_FRAGMENT_NAME = "SyncFolderFragment";
    private static final String ARG_KEY_STRING = "key_string";
    private static final int ACTION_OBJECT_INFO = 3;
    public static final String SANDBOX_INFOS_TAG = "fragment_tag_sandbox_infos";
    private static final String DELETE_SANDBOX_TAG = "fragment_tag_delete_sandbox";
    private static final int ACTION_CANCEL_JOIN = 4;

    /**
     * Menu action ids, shared with ACTION_OBJECT_INFO (3) and ACTION_CANCEL_JOIN (4). The values 1
     * to 5 must stay distinct because onMenuItemSelected switches on them.
     */
    private static final int ACTION_ADD_FAVORITE = 1;
    private static final int ACTION_REMOVE_FAVORITE = 2;
    private static final int MENU_GROUP = 0;
    private static final int ACTION_ADD_BOOKMARK = 5;
    /**
     * Required argument; onCreate throws FatalException when it is missing or empty.
     */
    private String keyString;
    OwnerSandboxAdapter adapter;
    /**
     * Set only when the host implements OnDoneCallback; while it is null, no options menu is
     * inflated and no item is handled.
     */
    private OnDoneCallback searchHost;
    private CampaignPrefKeys campaignManager;

    private boolean hasCampaignEvent;
    /**
     * Auto-open needs a campaign event first, and autoOpened limits it to once per fragment
     * instance.
     */
    private boolean autoOpened;

    private ListView listView;

    SwipeRefreshLayout refreshLayout;

    SandboxSelectionListener selectionListener;

    ActionCallback2 callback;

    /**
     * The key string travels in the arguments Bundle so it is there again when the framework
     * recreates the fragment.
     */
    public static SyncFolderFragment newInstance(String keyString) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_STRING, keyString);
        SyncFolderFragment result = new SyncFolderFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            keyString = getArguments().getString(ARG_KEY_STRING);
        }

        // A missing bundle or key leaves keyString null, and TextUtils.isEmpty treats null and
        // zero length alike, so both cases fail here at creation.
        if (TextUtils.isEmpty(keyString)) {
            throw new FatalException(NeedSmsAuthPayload.decodeString(""));
        }
    }

    /** Reloads the sandbox list from the server (the home screen's refresh). */
    public void refreshSyncFolder() {
        refreshSandboxes(true);
    }

    /**
     * force goes to SandboxSyncTask: onStart passes false, while refreshSyncFolder passes true.
     */
    void refreshSandboxes(final boolean force) {
        new SandboxSyncTask(this, force).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts are unchecked, so attaching to a host that lacks either interface throws
        // ClassCastException.
        selectionListener = ((SandboxSelectionListener) context);
        callback = (ActionCallback2) context;

        if (context instanceof OnDoneCallback) {
            searchHost = (OnDoneCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.sync_folder_list, container,
                false);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        ToastUtils.styleRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView = (ListView) rootView.findViewById(R.id.sync_folder_list);

        // Only the home activity gets item menus, because the adapter receives this fragment as
        // its item-action listener there and null elsewhere.
        if (getActivity() instanceof NorravioHome) {
            adapter = new OwnerSandboxAdapter(getActivity(), this, new ArrayList<NSSandbox>());
        } else {
            adapter = new OwnerSandboxAdapter(getActivity(), null, new ArrayList<NSSandbox>());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SandboxItemClickListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering delivers any sticky EmptyCampaignHolder at once. The database list is shown
        // next, then a non-forced sync brings it up to date.
        EventBus.getDefault().register(this);
        updateSandboxList();
        refreshSandboxes(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering mirrors the registration in onStart, so no events arrive while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only shown when the host handles search
        if (searchHost == null)
            return;
        inflater.inflate(R.menu.home_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a search host the method returns false before reaching super.
        if (searchHost == null)
            return false;
        if (item.getItemId() == R.id.menu_search) {
            searchHost.onDone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void updateSandboxList() {
        // Returns quietly when onCreateView has not yet built the adapter.
        if (adapter == null)
            return;
        List<NSSandbox> sandboxes = DataManager.listSandboxesFromDb();
        // The sort is in place and uses NSSandbox's natural order, and the first element of this
        // order is the one auto-open selects.
        Collections.sort(sandboxes);
        adapter.replaceSandboxes(sandboxes);

        autoOpenFirstSandbox(sandboxes);
    }

    private void autoOpenFirstSandbox(List<NSSandbox> sandboxes) {
        // Auto-open needs storage permission, at least one sandbox and a prior campaign event;
        // after the first open, autoOpened blocks repeats.
        if (!PermissionUtils.hasStoragePermissions(getContext())) return;
        if (!autoOpened && !sandboxes.isEmpty() && hasCampaignEvent) {
            selectionListener.onSandboxSelected(sandboxes.get(0));
            autoOpened = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCampaignEvent(EmptyCampaignHolder holder) {
        // The sticky event is removed so it is handled once, not redelivered on the next onStart
        // or to later subscribers.
        EventBus.getDefault().removeStickyEvent(EmptyCampaignHolder.class);
        hasCampaignEvent = true;
        updateSandboxList();
    }


    @Override
    public void onMenuRequested(ShareMenuHelper helper, PositionHolder position) {
        // Builds the item menu, passing offset as addItem's first argument. A readable, non-owned
        // sandbox gets favorite at 0, cancel-join at 1, bookmark at 2 and info at 3. An unreadable
        // owned one gets bookmark at 0 and info at 1.
        NSSandbox sandbox = adapter.getItem(position.position);
        int offset = 0;
        if (sandbox.getPermission().isReadable()) {
            offset++;
            // Favorite state is checked on the sandbox's root path, which decides between the
            // remove and add entries.
            if (FavoriteCacheManager.isFavorite(NorravioPath.getRoot(sandbox))) {
                helper.addItem(MENU_GROUP, ACTION_REMOVE_FAVORITE, R.string.favorite_cancel_favorite, R.drawable.ic_close_white_24dp);
            } else {
                helper.addItem(MENU_GROUP, ACTION_ADD_FAVORITE, R.string.favorite, R.drawable.ic_star_white_24dp);
            }
        }
        if (!sandbox.isOwner()) {
            helper.addItem(offset++, ACTION_CANCEL_JOIN, R.string.synchronizefolder_cancel_join_menu_item, R.drawable.ic_star_white_24dp);
        }
        helper.addItem(offset++, ACTION_ADD_BOOKMARK, R.string.add_bookmark, R.drawable.ic_bookmark_24dp);
        helper.addItem(offset, ACTION_OBJECT_INFO,
                R.string.norravio_object_info,
                R.drawable.ic_info_outline_white_24dp);
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry entry, PositionHolder position) {
        // Every known id returns true, even when its dialog or activity step is skipped for lack
        // of a fragment manager, activity or context.
        NSSandbox sandbox = adapter.getItem(position.position);
        NorravioPath path = NorravioPath.getRoot(sandbox);
        switch (entry.getId()) {
            case ACTION_ADD_FAVORITE: {
                // The list is re-read so the adapter shows the new favorite. The cast to
                // NorravioHome holds because item menus are wired only when the host is
                // NorravioHome.
                FavoriteCacheManager.favoriteSandboxRoot(getActivity(), sandbox);
                updateSandboxList();
                if (getFragmentManager() != null) {
                    ConfirmDialogFragment.newInstance(String.format(getString(R.string.favorite_add_to_favorite_success_title),
                            sandbox.getDisplayName()), getString(R.string.favorite_add_to_favorite_success_text), getString(R.string.favorite_check_favorite_list), getString(R.string.OK), 1,
                            null).setCallback((ActionResultListener) ((NorravioHome) getActivity())::onPositiveButtonClick).show(getFragmentManager(), "dialog_add_favorite_success");
                }
                return true;
            }
            case ACTION_REMOVE_FAVORITE: {
                if (getFragmentManager() != null) {
                    // The favorite id is found by root path and passed as the dialog's data
                    // string, with action id 2, to the home activity's handler.
                    long id = FavoriteDao.getFavoriteByPath(path).getId();
                    ConfirmDialogFragment.newInstance(getString(R.string.favorite_confirm_delete_favorite_dialog_title),
                            getString(R.string.favorite_confirm_delete_favorite_dialog_message),
                            2, Long.toString(id)
                    ).setCallback((ActionResultListener) ((NorravioHome) getActivity())::onPositiveButtonClick).show(getFragmentManager(), "dialog_remove_favorite");
                }
                return true;
            }
            case ACTION_OBJECT_INFO: {
                if (getActivity() != null) {
                    startActivity(FilePropertiesActivity.Companion.createIntent(getActivity(), sandbox));
                }
                return true;
            }
            case ACTION_CANCEL_JOIN: {
                if (getFragmentManager() != null) {
                    // Action id 0 and the sandbox id as text come back to onActionResult here.
                    long id = sandbox.getSandboxId();
                    ConfirmDialogFragment.newInstance(getString(R.string.all_warning),
                            getString(R.string.synchronizefolder_cancel_join_message),
                            0, Long.toString(id)
                    ).setCallback(this).show(getFragmentManager(), DELETE_SANDBOX_TAG);
                }
                return true;
            }
            case ACTION_ADD_BOOKMARK: {
                if (getContext() != null) {
                    BookmarkService.startCreateSandboxShortcut(getContext(), sandbox);
                }
                return true;
            }
        }
        // Ids outside the switch return false so the caller can handle them.
        return false;
    }

    @Override
    public void onActionResult(int actionId, String data) {
        // Only action id 0 is handled. data must be the decimal sandbox id written in
        // onMenuItemSelected, or Long.valueOf throws NumberFormatException.
        if (actionId == 0) {
            long sandboxId = Long.valueOf(data);
            deleteSandbox(sandboxId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSandboxChanged(EmptyStub r) {
        updateSandboxList();
    }

    private void deleteSandbox(long id) {
        // Removal runs in a LoadFavoritesTask given the sandbox id.
        new LoadFavoritesTask(this).execute(id);
    }
}
