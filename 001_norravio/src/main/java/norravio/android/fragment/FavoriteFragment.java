/*
 * Shows the user's favorites in a pull-to-refresh list and mirrors the progress of a bound sync
 * service onto it. On start it reloads the list from the DAO, binds to the service without
 * creating it, and recomputes the failure banner. While bound, a weakly held handler gets per-item
 * progress messages and passes them to the adapter. Once the service's result map covers every
 * listed item, the connection is dropped and rebound, so the next service run connects again. The
 * host activity must implement OnFavoriteClickListener, and the remove action also casts the host
 * to NorravioHome.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norravio.android.FavUpdateFailReasonDetector;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.adapter.FavoriteObjectListAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.service.FavoriteSyncService;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;
import norravio.android.widget.NSFragment;
import norravio.android.widget.QuickActionMenu;

/**
 * Implements the quick action listener because the adapter is built with this fragment as its
 * second argument, so long-press menus on rows end up in the two callbacks at the bottom.
 */
public class FavoriteFragment extends NSFragment implements
        QuickActionMenu.QuickActionMenuListener {

    private static final String TAG = FavoriteFragment.class.getSimpleName();

    private OnFavoriteClickListener mOnFavoriteClickListener;

    /* Sync Service Binder */
    private FavoriteSyncService.FavoriteServiceBinder mFavoriteServiceBinder;

    /* normal members */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView folv_;
    private FavoriteObjectListAdapter mFavoriteObjectListAdapter;
    /**
     * Set only when a swipe actually started a sync; onRefreshComplete stops the spinner only
     * while it is true, so automatic status updates never touch a spinner the user did not start.
     */
    private boolean mIsManualRefresh;
    public static interface OnFavoriteClickListener {
        void onFavoriteClick(NorravioPath path);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the activity class, not later on the first row click.
            mOnFavoriteClickListener = (OnFavoriteClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getLocalClassName() +
                    " must implement OnFavoriteClickListener interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.favorite_list, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);
        UIUtils.setColorSchemeResources(mSwipeRefreshLayout);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The call reports whether a sync was started. If so, the spinner stays up
                        // and every row is marked as waiting, and refreshOverallStatusBar later
                        // stops the spinner. If not, the spinner is stopped at once and the toast
                        // explains why.
                        if (
                            FavoriteManager
                                    .checkWifiStateAndStartSyncService(
                                            getActivity(), true)){
                            mIsManualRefresh = true;
                            mFavoriteObjectListAdapter.setAllStatusToToSync();
                        }else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            UIUtils.showToast(getActivity(), R.string.favorite_files_can_only_sync_under_wifi_network);
                        }
                    }
                });

        /* Init FavoriteListView */
        folv_ = (ListView) view.findViewById(R.id.favorite_list);
        // The adapter starts with an empty list; onStart fills it through loadFavoriteList.
        mFavoriteObjectListAdapter = new FavoriteObjectListAdapter(getActivity(),
                this, new ArrayList<FavoriteObject>());
        folv_.setAdapter(mFavoriteObjectListAdapter);
        folv_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                FavoriteObject favObj = (FavoriteObject) mFavoriteObjectListAdapter
                        .getItem(position);
                // The clicked position indexes the adapter directly, and only the favorite's path
                // goes to the host.
                mOnFavoriteClickListener.onFavoriteClick(favObj.getPath());
            }
        });

        View failedInfo = view.findViewById(R.id.favorite_sync_failed_info_area);
        failedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        FavUpdateFailReasonDetector.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order matters: the list is reloaded first, so that updateSyncResult and the banner
        // check work on the current items. The binder is still null here, so the first banner pass
        // uses the stored statuses.
        loadFavoriteList();
        bindService();
        refreshOverallStatusBar();
    }

    private void bindService(){
        Intent bindIntent = new Intent(getActivity(), FavoriteSyncService.class);
        // Flag 0 omits BIND_AUTO_CREATE, so binding never starts the service; onServiceConnected
        // fires only while the service exists, and the false branch just logs.
        if (getActivity().bindService(bindIntent, syncServiceConn_, 0)) {
            LogUtils.v(TAG, "Bind to the sync service");
        } else {
            LogUtils.v(TAG, "Can not bind to the sync service");
        }
    }

    @Override
    public void onStop() {
        // Detaching the handler before dropping the binder stops the service from posting progress
        // to a fragment that is no longer visible.
        if (mFavoriteServiceBinder != null) {
            mFavoriteServiceBinder.unsetHandler();
            mFavoriteServiceBinder = null;
        }
        // Unbinds on every stop, to pair with the bindService call made on every start.
        getActivity().unbindService(syncServiceConn_);
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // One failed item is enough to ask for a sync, and the break makes sure the request goes
        // out at most once per resume.
        for (FavoriteObject fo : mFavoriteObjectListAdapter.getSourceList()){
            if (fo.isLastSyncSucceed() == false){
                FavoriteManager.checkWifiStateAndStartSyncService(getActivity(), false);
                break;
            }
        }
    }

    public void loadFavoriteList() {
        // Does nothing before onCreateView has built the adapter, since this method is public and
        // can be called early.
        if(mFavoriteObjectListAdapter != null) {
            List<FavoriteObject> favObjList = FavoriteObjectDAO.listFavorites();
            // An empty list shows the guide area and wires its start button to the guide dialog; a
            // non-empty list hides the guide.
            if(favObjList.isEmpty()){
                getView().findViewById(R.id.favorite_tab_guide).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.startusing).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogFragment.newInstance(getString(R.string.favorite_guide_title),
                                getString(R.string.favorite_guide_message))
                                .show(getFragmentManager(), "favorite_guide");
                    }
                });
            }else{
                getView().findViewById(R.id.favorite_tab_guide).setVisibility(View.GONE);
            }
            mFavoriteObjectListAdapter.setDataSource(favObjList);
            mFavoriteObjectListAdapter.notifyDataSetChanged();
            // The DAO returns new objects without live statuses, so while bound the service's
            // results are applied again to the new list.
            if (mFavoriteServiceBinder != null){
                updateSyncResult(mFavoriteServiceBinder.getFavSyncResults());
            }
        }
    }

    private void updateFavoriteObjectListAdapter(
            long favoriteId, String status, int current, int total, int progress) {

        Preconditions.checkNotNull(mFavoriteObjectListAdapter);
        // Runs on the thread of the handler's looper. The handler is created inside
        // onServiceConnected, which runs on the main thread, so the adapter is changed from the UI
        // thread. The status string is mapped through FavoriteObject.fromString first.
        mFavoriteObjectListAdapter.updateItem(favoriteId,
                FavoriteObject.fromString(status), current, total, progress);
    }

    /* BEGIN Favorite Service */

    private final ServiceConnection syncServiceConn_ = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFavoriteServiceBinder = (FavoriteSyncService.FavoriteServiceBinder) service;
            mFavoriteServiceBinder.setHandler(new FavoriteNotifyHandler(
                    FavoriteFragment.this));
            // updateSyncResult returns false when every listed id has a result, as in items 1 and
            // 2 with a map holding both. The fragment then detaches, refreshes the banner, unbinds
            // and rebinds, so the next service run delivers a new connection.
            if (! updateSyncResult(mFavoriteServiceBinder.getFavSyncResults())){
                LogUtils.i(TAG, "Service connected, but all the favorite items are finished syncing");
                mFavoriteServiceBinder.unsetHandler();
                mFavoriteServiceBinder = null;
                refreshOverallStatusBar();
                getActivity().unbindService(this);
                bindService();
            }else {
                refreshOverallStatusBar();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Takes the last results from the old binder before dropping it, then follows the same
            // detach, unbind and rebind sequence used when all items have finished.
            if (mFavoriteServiceBinder != null){
                updateSyncResult(mFavoriteServiceBinder.getFavSyncResults());
                mFavoriteServiceBinder.unsetHandler();
                mFavoriteServiceBinder = null;
                refreshOverallStatusBar();
                getActivity().unbindService(this);
                bindService();
            }
        }
    };

    public void refreshOverallStatusBar() {
        // Skips all work when destroyed() is true, because the steps below need getView() and the
        // adapter.
        if (destroyed()) {
            return;
        }
        LinearLayout syncFaildInfoArea =
                (LinearLayout) getView().findViewById(R.id.favorite_sync_failed_info_area);
        // While a binder is held, a sync is assumed to be in progress and the banner stays hidden;
        // it is judged only when unbound.
        if (mFavoriteServiceBinder == null){
            NorravioTime now = NorravioTime.now();
            NorravioTime earliestFinishTime = now;

            List<FavoriteObject> objs = mFavoriteObjectListAdapter.getSourceList();
            // The first item decides the outcome. Take items A (status 615, downloaded) and B (any
            // other status): A passes both checks and B shows the banner. An item never downloaded
            // hides the banner and returns. An empty list skips the loop and hides the banner.
            for (FavoriteObject obj : objs){
                if (obj.getSyncStatus() != 615){
                    syncFaildInfoArea.setVisibility(View.VISIBLE);
                    onRefreshComplete();
                    return;
                }
                if (obj.hasEverDownloaded() == false){
                    syncFaildInfoArea.setVisibility(View.GONE);
                    onRefreshComplete();
                    return;
                }
                if (earliestFinishTime.compareTo(obj.getDownloadedAt()) > 0){
                    earliestFinishTime = obj.getDownloadedAt();
                }
            }
            onRefreshComplete();
            syncFaildInfoArea.setVisibility(View.GONE);
        }else {
            syncFaildInfoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the spinner only for refreshes the user started, and clears the flag so it fires once
     * per swipe.
     */
    private void onRefreshComplete(){
        if (mIsManualRefresh){
            mSwipeRefreshLayout.setRefreshing(false);
            mIsManualRefresh = false;
        }
    }

    /**
     * Writes each result found in the map onto its item, keyed by id; an item with no entry counts
     * as unfinished. For items 1 and 2 and the map {1:615}, item 1 gets 615, item 2 is missing,
     * and the method returns true.
     */
    private boolean updateSyncResult(Map<Long, Integer> idToSyncResult){
        boolean hasUnfinishedTasks = false;
        for (FavoriteObject favObj : mFavoriteObjectListAdapter.getSourceList()){
            Integer result = idToSyncResult.get(favObj.getId());
            if (result != null){
                favObj.setSyncStatus(result);
            }else {
                hasUnfinishedTasks = true;
            }
        }
        mFavoriteObjectListAdapter.notifyDataSetChanged();
        return hasUnfinishedTasks;
    }


    /**
     * Static, and holds the fragment only through a WeakReference, so a service keeping this
     * handler does not keep a stopped fragment alive.
     */
    public static class FavoriteNotifyHandler extends Handler {

        public final static String MSG_FAV_ID = "fav_id";
        public static final String MSG_CURRENT = "currnet";
        public static final String MSG_TOTAL = "total";
        public static final String MSG_PROGRESS = "progress";
        public static final String MSG_SYNC_STATUS = "sync_status";

        WeakReference<FavoriteFragment> favoriteFragment_;

        public FavoriteNotifyHandler(FavoriteFragment favoriteFragment) {
            favoriteFragment_ = new WeakReference<FavoriteFragment>(favoriteFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Bundle getters return 0 or null for keys that are missing, so a message without some
            // field still reaches the adapter, carrying those defaults.
            long favId = bundle.getLong(MSG_FAV_ID);

            int current = bundle.getInt(MSG_CURRENT);
            int total = bundle.getInt(MSG_TOTAL);
            String status = bundle.getString(MSG_SYNC_STATUS);
            int progress = bundle.getInt(MSG_PROGRESS);

            // If the fragment has already been collected, the message is dropped silently.
            FavoriteFragment fragment = favoriteFragment_.get();
            if (fragment != null) {
                fragment.updateFavoriteObjectListAdapter(favId, status, current, total, progress);
            }
        }
    }

    /* END Favorite Service */

    /* BEGIN Context Menu*/
    private static final int CONTEXT_MENU_REMOVE_FAVORITE = 1;

    @Override
    public void onCreateQuickActionMenu(QuickActionMenu menu,
                                        QuickActionMenu.QuickActionMenuInfo info) {
        // The menu has a single entry, whose id is routed in onQuickActionItemSelected.
        menu.add(0, CONTEXT_MENU_REMOVE_FAVORITE,
                R.string.cancel_favorite, R.drawable.ic_close_white_24dp);
    }

    /**
     * Removal goes through a confirm dialog that carries the favorite's id as a string. The host
     * must be a NorravioHome, which receives the positive click. Unknown item ids return false.
     */
    @Override
    public boolean onQuickActionItemSelected(QuickActionMenu.QuickActionItem item,
                                             QuickActionMenu.QuickActionMenuInfo info) {
        boolean handled = true;
        switch (item.getItemId()) {
            case CONTEXT_MENU_REMOVE_FAVORITE:
                // The menu info position indexes the adapter's current list, with no header
                // offset.
                FavoriteObject fo = (FavoriteObject) mFavoriteObjectListAdapter
                        .getItem(info.position);
                OKCancelDialogFragment
                        .newInstance(getString(R.string.confirm_delete_favorite_dialog_title),
                                getString(R.string.confirm_delete_favorite_dialog_message),
                                2,
                                Long.toString(fo.getId()))
                        .setOnPositiveButtonClickListener((NorravioHome) getActivity())
                        .show(getFragmentManager(), "dialog_remove_favorite");
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
