/*
 * Shows the user's favorites in a swipe-to-refresh list, with a guide for the empty state and a
 * banner when sync failed. Each resume registers a local broadcast receiver for favorite and task
 * actions, then reloads favorites from the local store into the adapter and asks FavoriteService
 * to load tasks while the spinner shows. The receiver is unregistered on pause, so broadcasts are
 * handled only while the fragment is resumed. The host activity must implement PathListener. The
 * public view setters return early when there is no view, so calling them after the view is
 * destroyed does nothing.
 */
package norravio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Locale;

import me.codeboy.android.aligntextview.AlignTextView;

import norravio.android.R;
import norravio.android.adapter.FavoriteListAdapter;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.StringDecoder;
import norravio.android.service.FavoriteService;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.DestroyTrackingFragment;
import norravio.android.widget.OnItemActionListener;

public class FavoriteListFragment extends DestroyTrackingFragment {

    private static final int REQUEST_SYNC = 1;
    private static final int REQUEST_LOGIN = 2;
    /**
     * Set in onAttach; attaching to a context that does not implement PathListener throws instead.
     */
    PathListener host;
    FavoriteListAdapter adapter;
    /**
     * A single receiver instance is created with the fragment, so the unregister in onPause
     * removes exactly the one registered in onResume.
     */
    private BroadcastReceiver receiver = new FavoriteSyncReceiver(this);
    private OnItemActionListener itemListener = new FavoriteMenuListener(this);

    public FavoriteListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach time so a wrong host fails at once, not on first use of host.
        if (!(context instanceof PathListener)) {
            throw new IllegalStateException(StringDecoder.decode((Object) ""));
        } else {
            host = (PathListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment manager call this fragment's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_list, container, false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ToastUtils.styleRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new FavoriteRefreshListener(this));

        ListView listView = (ListView) view.findViewById(R.id.favorite_list);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        // Built here, before onResume, so refreshList always finds an adapter once the view
        // exists.
        adapter = new FavoriteListAdapter(getActivity(),
                listView,
                itemListener);
        listView.setAdapter(adapter);
        view.findViewById(R.id.favorite_sync_failed_info_area)
                .setOnClickListener(new FavoriteSyncFailedClickListener(this));
        view.findViewById(R.id.startusing).setOnClickListener(new FavoriteGuideClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before refreshList starts the task load means a broadcast sent in response
        // is not lost.
        registerReceiver2();
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


    public void refreshList() {
        // Without an activity there is no context for FavoriteService, so a call while detached is
        // ignored.
        if (!isAdded()) {
            return;
        }
        List<FavoriteObject> favoriteObjects = FavoriteDao.getAllFavorites();
        adapter.setFavorites(favoriteObjects);
        // Only turns the spinner on; nothing in this method turns it off.
        setRefreshing(true);
        FavoriteService.loadTasks(getActivity());
    }


    private void registerReceiver2() {
        // The three actions are alternatives; an intent matches only if each category it carries
        // is one of the three listed here.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norravio.android.action.RECEIVER_UPDATE_FAVORITE");
        intentFilter.addAction("norravio.android.action.RECEIVER_LOAD_TASKS");
        intentFilter.addAction("norravio.android.action.RECEIVER_REMOVE_TASK");
        intentFilter.addCategory("norravio.android.category.RUNNING_TASKS");
        intentFilter.addCategory("norravio.android.category.NO_RUNNING_TASKS");
        intentFilter.addCategory("norravio.android.category.NO_FAVORITE_OBJECTS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                receiver,
                intentFilter);
    }

    public void setRefreshing(final boolean refreshing) {
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout layout = ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout));
        // Posting runs the change on the layout's UI thread after any pending work, so it also
        // takes effect when called before the layout is shown.
        layout.post(new RefreshRunnable(this, layout, refreshing));
    }

    public void setSyncFailedVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.favorite_sync_failed_info_area)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGuideVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        // The guide and the list swap visibility, so exactly one of them is shown.
        getView().findViewById(R.id.favorite_tab_guide).setVisibility(visible ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.swipe_refresh_layout).setVisibility(visible ? View.GONE : View.VISIBLE);
        TextView tv_favorite_guide = (TextView) getView().findViewById(R.id.tv_favorite_guide);
        AlignTextView tv_favorite_guide_zh = (AlignTextView) getView().findViewById(R.id.tv_favorite_guide_zh);
        // The primary locale decides which of the two guide text views is visible.
        Locale locale;
        // getLocales exists only from Android N; older versions use the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = this.getResources().getConfiguration().locale;
        }
        if (locale != null && locale.getLanguage().contains("")) {
            tv_favorite_guide.setVisibility(View.GONE);
            tv_favorite_guide_zh.setVisibility(View.VISIBLE);
        } else {
            tv_favorite_guide.setVisibility(View.VISIBLE);
            tv_favorite_guide_zh.setVisibility(View.GONE);

        }
    }

}
