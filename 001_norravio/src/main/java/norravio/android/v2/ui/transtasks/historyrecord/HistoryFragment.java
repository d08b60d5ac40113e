/*
 * Shows finished transfer tasks in a list with a loading layout and an options menu whose
 * delete-all item asks for confirmation. The presenter pushes results through showTasks or
 * showEmpty, and each of these rebuilds the menu so the delete item is disabled while the list is
 * empty. The dialog's answer comes back as a DialogClickEvent on the default EventBus, which is
 * received only between onStart and onStop, and a matching answer calls the presenter's deleteAll.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import java.util.List;

import norravio.android.R;
import norravio.android.dao.TransTask;
import norravio.android.fragment.DialogClickEvent;
import norravio.android.fragment.MessageDialog;
import norravio.android.v2.ui.transtasks.TransTaskAdapter;
import norravio.android.widget.LoadingLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseFragment<HistoryPresenter>
    implements HistoryView {

  /**
   * Key and value carried through the dialog's bundle so onActionEvent can tell this delete
   * confirmation from clicks in other dialogs.
   */
  private static final String OPTIONS_MENU_KEY = "norravio.android.transtasks.history.action.OPTIONS_MENU";
  private static final String DELETE_ACTION = "options_menu_action.DELETE";
  private static final String DELETE_TAG = "fragment_tag_delete";

  public static HistoryFragment newInstance() {
    Bundle args = new Bundle();
    HistoryFragment fragment = new HistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_trans_tasks_history,
        container, false);

    ListView transTasksList = (ListView) root.findViewById(R.id.list_trans_tasks_history_list);
    adapter = new TransTaskAdapter(getContext(), transTasksList, null);
    transTasksList.setAdapter(adapter);

    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_trans_tasks_history);
    loadingLayout.setEmptyTextResource(R.string.transfer_tasks_history_empty);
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
    // The first item of the shared menu resource is hidden on this screen.
    MenuItem scheme = menu.getItem(0);
    scheme.setVisible(false);

    // Runs again after each invalidateOptionsMenu from showTasks or showEmpty, so the delete item
    // follows the adapter's current count; when there are items, the inflated defaults are kept.
    if (adapter.getCount() == 0) {
      // The drawable lookup needs a context; without one the method returns before item 1 is
      // disabled.
      if (getContext() == null) {
        return;
      }

      MenuItem deleteItem = menu.getItem(1);
      deleteItem.setEnabled(false);
      deleteItem.setIcon(ContextCompat.getDrawable(
          getContext(), R.drawable.ic_delete_grey_400_24dp));
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_trans_tasks_delete_all:
        confirmDelete();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Called from HistoryListAction on the ui scheduler with a non-empty list.
   */
  @Override
  public void showTasks(List<TransTask> trans) {
    // to ensure the loading ui is switched on the main thread.
    //noinspection ConstantConditions
    loadingLayout.post(new ShowContentRunnable(this));
    adapter.setTasks(trans);
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  @Override
  public void showEmpty() {
    loadingLayout.setStatus(1);
    // The adapter is given null, and then the menu is rebuilt.
    adapter.setTasks((List<TransTask>) null);
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  private void confirmDelete() {
    // Without a fragment manager the dialog can't be shown, so nothing happens.
    if (getFragmentManager() == null) return;

    Bundle bundle = new Bundle();
    bundle.putString(OPTIONS_MENU_KEY, DELETE_ACTION);

    MessageDialog.newInstance(
        getString(R.string.all_warning),
        getString(R.string.transfer_tasks_history_remove_hint),
        true, true,
        getString(R.string.confirm),
        getString(R.string.cancel),
        null, bundle)
        .show(getFragmentManager(), DELETE_TAG);
  }

  /**
   * Runs on the main thread. Events with no extras or no OPTIONS_MENU_KEY belong to other dialogs
   * and are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onActionEvent(DialogClickEvent result) {
    Bundle data = result.getExtras();
    if (data == null) return;

    String key = data.getString(OPTIONS_MENU_KEY);
    if (key == null) return;

    int code = result.getWhich();
    // Only a which code of -1 together with the delete action starts deleteAll; every other code
    // is ignored.
    switch (code) {
      case -1:
        switch (key) {
          case DELETE_ACTION:
            mPresenter.deleteAll();
            break;
          default:
            break;
        }

        break;
      default:
        break;
    }
  }

  /**
   * Package-private so ShowContentRunnable can switch its status.
   */
  LoadingLayout loadingLayout;
  private TransTaskAdapter adapter;
}
