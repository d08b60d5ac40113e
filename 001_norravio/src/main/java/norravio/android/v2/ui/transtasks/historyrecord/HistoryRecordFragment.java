/*
 * Shows finished transfer tasks in a list and offers a delete-all menu action. onCreateView builds
 * the adapter and onViewCreated finds the loading layout. The presenter pushes results back
 * through showRecords or showEmpty, and each of these refreshes the options menu so the delete
 * item's enabled state follows the adapter's count. Delete-all opens a confirmation
 * MessageDialogFragment tagged with an action extra. The answer arrives as a DialogClickEvent on
 * the EventBus, which is subscribed only between onStart and onStop, and a positive click calls
 * the presenter's deleteAll.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import java.util.List;

import norravio.android.R;
import norravio.android.dao.TransTask;
import norravio.android.fragment.DialogClickEvent;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.v2.ui.transtasks.TransTaskAdapter;
import norravio.android.widget.LoadingLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryRecordFragment
        extends BaseFragment<HistoryRecordPresenter>
        implements HistoryRecordView {

    /**
     * This key and value go into the dialog's extras, so onDialogResult can tell this fragment's
     * delete dialog apart from other DialogClickEvents on the bus.
     */
    private static final String OPTIONS_MENU_ACTION_KEY = "norravio.android.transtasks.history.action.OPTIONS_MENU";
    private static final String ACTION_DELETE           = "options_menu_action.DELETE";

    private static final String DELETE_DIALOG_TAG = "fragment_tag_delete";

    /**
     * Package-private so HideLoadingRunnable can reach it; it stays null until onViewCreated runs.
     */
    LoadingLayout loadingLayout;

    private TransTaskAdapter adapter;

    public static HistoryRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_tasks_history, container, false);

        ListView tasksList = view.findViewById(R.id.list_trans_tasks_history_list);
        // Created here, before the first menu build, because onCreateOptionsMenu reads
        // adapter.getCount().
        adapter = new HistoryRecordAdapter(this, getContext(), tasksList, new HistoryItemClickListener(this));
        tasksList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loading_trans_tasks_history);
        loadingLayout.setContentVisibility(R.string.transfer_tasks_history_empty);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_trans_tasks, menu);
        menu.findItem(R.id.menu_trans_tasks_history).setVisible(false);
        // Delete-all is disabled while the list is empty; invalidateOptionsMenu in showRecords and
        // showEmpty reruns this check after each load.
        if (adapter.getCount() == 0 && getContext() != null) {
            menu.findItem(R.id.menu_trans_tasks_delete_all).setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_trans_tasks_delete_all) {
            showDeleteAllDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showRecords(List<TransTask> records) {
        // Posted rather than called directly, so the state change runs from the layout's message
        // queue after the adapter has received the records.
        loadingLayout.post(new HideLoadingRunnable(this));
        adapter.setTasks(records);
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showEmpty() {
        loadingLayout.showState(1);
        // The cast selects the List<TransTask> overload for the null argument.
        adapter.setTasks((List<TransTask>) null);
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    private void showDeleteAllDialog() {
        // getFragmentManager returns null while the fragment is not attached, and then no dialog
        // is shown.
        if (getFragmentManager() == null) return;

        Bundle extra = new Bundle();
        extra.putString(OPTIONS_MENU_ACTION_KEY, ACTION_DELETE);

        MessageDialogFragment.newInstance(
                getString(R.string.all_warning),
                getString(R.string.transfer_tasks_history_remove_hint),
                true, true,
                getString(R.string.confirm),
                getString(R.string.cancel),
                null,
                extra
        ).show(getFragmentManager(), DELETE_DIALOG_TAG);
    }

    /**
     * MAIN delivers the event on the UI thread; deleteAll then moves the database work onto the io
     * scheduler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogResult(DialogClickEvent event) {
        Bundle extras = event.getExtras();
        // Events that lack the extras or the action key come from other dialogs and are ignored.
        if (extras == null) return;

        String action = extras.getString(OPTIONS_MENU_ACTION_KEY);
        if (action == null) return;

        // Only the positive button leads to deletion; any other button returns here.
        if (event.getWhich() != DialogInterface.BUTTON_POSITIVE) return;

        switch (action) {
            case ACTION_DELETE:
                mPresenter.deleteAll();
                break;
        }
    }
}
