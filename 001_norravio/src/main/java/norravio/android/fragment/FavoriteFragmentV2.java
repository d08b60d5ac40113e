/*
 * Shows the favorites list, driven by local broadcasts from FavoriteServiceV2 instead of a bound
 * service. On resume it registers a receiver, fills the adapter from the DAO, shows the spinner
 * and asks the service to load tasks. Replies arrive as broadcasts that load the list or update or
 * remove single items, and each one toggles the guide, the failure banner and the spinner. The
 * receiver is unregistered on pause, so broadcasts sent while paused are not seen. The host must
 * implement OnFavoriteClickListener, and the remove action casts the host to NorravioHome.
 */
package norravio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.FavUpdateFailReasonDetector;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.adapter.FavoriteAdapterV2;
import norravio.android.common.NorravioPath;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.service.FavoriteServiceV2;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.UIUtils;
import norravio.android.widget.NSFragment;
import norravio.android.widget.QuickActionMenu;

public class FavoriteFragmentV2 extends NSFragment {
    private static final String TAG = "FavoriteFragmentV2";

    private static final int CONTEXT_MENU_REMOVE_FAVORITE = 1;

    private OnFavoriteClickListener mFavoriteClickListener;
    private ListView mListView;
    private FavoriteAdapterV2 mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks with instanceof and fails with IllegalStateException when the host cannot receive
        // favorite clicks.
        if(context instanceof OnFavoriteClickListener) {
            mFavoriteClickListener = (OnFavoriteClickListener) context;
        } else {
            throw new IllegalStateException("You must implement OnFavoriteClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favorite_list, container, false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        UIUtils.setColorSchemeResources(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe only asks the service to reload; the spinner is cleared when the
                // load-tasks broadcast comes back.
                FavoriteServiceV2.loadTasks(getActivity());
            }
        });

        mListView = (ListView) root.findViewById(R.id.favorite_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavoriteObject item = mAdapter.getItem(position);
                mFavoriteClickListener.onFavoriteClick(item.getPath());
            }
        });
        // The adapter is assigned inside the setAdapter call, so mAdapter exists before any row
        // click or menu callback can read it; it receives the list view and the menu listener.
        mListView.setAdapter(mAdapter = new FavoriteAdapterV2(getActivity(), mListView, mMenuListener));

        root.findViewById(R.id.favorite_sync_failed_info_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FavUpdateFailReasonDetector.class);
                startActivity(intent);
            }
        });
        // The start button is wired once here, since the guide's visibility is switched later by
        // setFavoriteTabGuide.
        root.findViewById(R.id.startusing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFragment.newInstance(getString(R.string.favorite_guide_title),
                        getString(R.string.favorite_guide_message))
                        .show(getFragmentManager(), "favorite_guide");
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before refreshFavorites makes sure the reply to the load request made there
        // is not missed.
        registerReceiver();
        refreshFavorites();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFavoriteReciever);
    }

    public void refreshFavorites() {
        // Skipped when the fragment is not attached; the DAO list is shown at once, and the
        // service's reply later replaces the spinner state and may add items.
        if(isAdded()) {
            List<FavoriteObject> items = FavoriteObjectDAO.listFavorites();
            mAdapter.addAll(items);
            setLoadingIndicator(true);
            FavoriteServiceV2.loadTasks(getActivity());
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("norravio.android.action.RECEIVER_UPDATE_FAVORITE");
        filter.addAction("norravio.android.action.RECEIVER_LOAD_TASKS");
        filter.addAction("norravio.android.action.RECEIVER_REMOVE_TASK");
        // An IntentFilter matches only if every category on the intent is listed, so these three
        // let the service's tagged intents through; intents with no category match too.
        filter.addCategory("norravio.android.category.NO_RUNNING_TASKS");
        filter.addCategory("norravio.android.category.RUNNING_TASKS");
        filter.addCategory("norravio.android.category.NO_FAVORITE_OBJECTS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFavoriteReciever, filter);
    }

    public void setLoadingIndicator(final boolean active) {
        // getView() is null before onCreateView and after the view is destroyed, so late
        // broadcasts become no-ops.
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        // Make sure setRefreshing() is called after the layout is done with everything else.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(active);
            }
        });
    }

    public void setSyncFailedInfoArea(boolean active){
        if (getView() == null) {
            return;
        }
        View infoArea = getView().findViewById(R.id.favorite_sync_failed_info_area);
        infoArea.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * The guide and the swipe list are mutually exclusive: showing one hides the other.
     */
    public void setFavoriteTabGuide(boolean active) {
        if (getView() == null) {
            return;
        }
        View tabGuide = getView().findViewById(R.id.favorite_tab_guide);
        tabGuide.setVisibility(active ? View.VISIBLE : View.GONE);

        View swipeRefresh = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    public interface OnFavoriteClickListener {
        void onFavoriteClick(NorravioPath path);
    }

    private BroadcastReceiver mFavoriteReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String action = intent.getAction();
                // Only the three registered actions are handled; any other action falls through
                // and is ignored.
                switch (action) {
                    case "norravio.android.action.RECEIVER_LOAD_TASKS": {
                        handleActionLoadTasks(intent);
                        break;
                    }
                    case "norravio.android.action.RECEIVER_UPDATE_FAVORITE": {
                        handleActionUpdateFavorite(intent);
                        break;
                    }
                    case "norravio.android.action.RECEIVER_REMOVE_TASK": {
                        handleActionRemoveTask(intent);
                        break;
                    }
                }
            }
        }

        private void handleActionLoadTasks(Intent intent) {
            // Every load reply clears the spinner and the banner first. NO_FAVORITE_OBJECTS takes
            // precedence; with either task category, a missing or empty FAVORITE_OBJECT list still
            // shows the guide.
            setLoadingIndicator(false);
            setSyncFailedInfoArea(false);
            if(intent.hasCategory("norravio.android.category.NO_FAVORITE_OBJECTS")) {
                setFavoriteTabGuide(true);
            } else if(intent.hasCategory("norravio.android.category.NO_RUNNING_TASKS") ||
                    intent.hasCategory("norravio.android.category.RUNNING_TASKS")) {
               ArrayList<FavoriteObject> items = intent.getParcelableArrayListExtra("norravio.android.extra.FAVORITE_OBJECT");
                if(!ArrayUtils.isEmpty(items)) {
                    mAdapter.addAll(items);
                    setFavoriteTabGuide(false);
                } else {
                    setFavoriteTabGuide(true);
                }
            }
        }

        private void handleActionUpdateFavorite(Intent intent) {
            // An update means at least one favorite exists, so the guide is hidden. Status 121
            // shows the banner, but nothing here hides it again; the next load reply does that.
            setFavoriteTabGuide(false);
            FavoriteObject favoriteObject = intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
            if(121 == favoriteObject.getSyncStatus()) {
                setSyncFailedInfoArea(true);
            }
            mAdapter.set(favoriteObject);
        }

        private void handleActionRemoveTask(Intent intent) {
            FavoriteObject item = intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
            // When the removal empties the adapter, the guide returns and the banner is hidden,
            // since no items are left that could have failed.
            mAdapter.remove(item);
            if(mAdapter.getCount() == 0) {
                setFavoriteTabGuide(true);
                setSyncFailedInfoArea(false);
            }
        }
    };

    /**
     * Kept as a field instead of being implemented by the fragment, and handed to the adapter in
     * onCreateView.
     */
    private QuickActionMenu.QuickActionMenuListener mMenuListener = new QuickActionMenu.QuickActionMenuListener() {
        @Override
        public void onCreateQuickActionMenu(QuickActionMenu menu,
                                            QuickActionMenu.QuickActionMenuInfo info) {
            menu.add(0, CONTEXT_MENU_REMOVE_FAVORITE,
                    R.string.cancel_favorite, R.drawable.ic_close_white_24dp);
        }

        // Removal goes through a confirm dialog that carries the favorite's id as a string. The
        // host must be a NorravioHome, which receives the positive click. Unknown item ids return
        // false.
        @Override
        public boolean onQuickActionItemSelected(QuickActionMenu.QuickActionItem item,
                                                 QuickActionMenu.QuickActionMenuInfo info) {
            boolean handled = true;
            switch (item.getItemId()) {
                case CONTEXT_MENU_REMOVE_FAVORITE:
                    // The position indexes mAdapter directly; the confirm dialog carries the id,
                    // and the host activity does the removal.
                    FavoriteObject fo = mAdapter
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
    };
}
