/*
 * Activity listing file transfer tasks and letting the user abort, resume or delete them one at a
 * time or all at once. onCreate starts with an empty TransTaskAdapter, fills it through
 * FileListLoadTask, and binds NorravioTransportService. Helper classes that receive this activity
 * can reach the package-private members: transportService, isStarted, updateTransList and
 * updateTransStatus. Actions picked from the long-press context menu and from the ShareMenuHelper
 * menu both end in handleTransAction. That method starts a background task, sets the task's status
 * locally without waiting for it, and redraws the list. Between onStart and onStop, a bound
 * service is marked busy.
 */
package norravio.android;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import norravio.android.adapter.TransTaskAdapter;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectCacheDao;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.dao.TransTask.TransStatus;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.TransactionCleaner;
import norravio.android.fragment.ActionResultListener;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.service.NorravioTransportService;
import norravio.android.service.TransportBinder;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.util.ErrorStrings;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

/**
 * Show all file transport tasks.
 */
@Deprecated
public class FileTransportList extends NsSecurityActionBarActivity implements OnItemActionListener, ActionResultListener {

    static final String              TAG = FileTransportList.class.getSimpleName();

    /**
     * Built with this activity. It must exist before bindTransportService runs, and the same
     * object is handed to unbindService in onDestroy.
     */
    private ServiceConnection        serviceConnection = new FileTransportServiceConnection(this);
    /**
     * Stays null until the connection assigns it from outside these methods, so every use below is
     * null-checked.
     */
    TransportBinder                  transportService;
    /**
     * True only between onStart and onStop.
     */
    boolean                          isStarted;
    TransTaskAdapter                 transAdapter;
    /**
     * Re-runs resumable tasks through executeTransaction, for single resumes and for resume-all.
     */
    private TransactionCleaner                   transDelegate;

    /**
     * These ids are shared by the context menu and the ShareMenuHelper menu, so both can be
     * dispatched by handleTransAction.
     */
    private static final int         ABORT_ACTION_ID  = 1;
    private static final int         RESUME_ACTION_ID = 2;
    private static final int         DELETE_ACTION_ID = 3;

    /**
     * Identifies the remove-all confirmation dialog when its result reaches onActionResult.
     */
    private static final int         CONFIRM_ACTION_ID = 1;

    private static final String      EMPTY_STRING = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.transport_list);

        legacyHook();
        transDelegate = new TransactionCleaner(this, false);
        ActionBar actionBar = getSupportActionBar();
        // The title joins three parts: the app name, a decoded string and the transfer-list label.
        actionBar.setTitle(
                new StringBuilder()
                    .append(getString(R.string.app_name))
                    .append(Contacts.decodeString(EMPTY_STRING))
                    .append(getString(R.string.trans_list))
                    .toString()
        );
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Configure the list.
        ListView transList = (ListView) findViewById(R.id.trans_list);
        // The adapter starts empty, so onCreateOptionsMenu returns false until a filled list
        // arrives through updateTransList.
        transAdapter = new TransTaskAdapter(this, new ArrayList<TransferTask>());
        transList.setAdapter(transAdapter);
        transList.setOnItemClickListener(new FileTransportItemClickListener(this));
        // Without this registration, a long press would never reach onCreateContextMenu.
        registerForContextMenu(transList);
        new FileListLoadTask(this).execute();
        bindTransportService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        // If the binder has not arrived yet, onStart cannot mark the service busy.
        if (transportService != null) {
            transportService.setBusy(true);
        }
    }

    @Override
    protected void onStop() {
        // The flag is cleared and the service released before super.onStop runs.
        isStarted = false;
        if (transportService != null) {
            transportService.setBusy(false);
        }
        super.onStop();
    }

    /**
     * Opens the explorer only when the task's path resolves to a NorravioFile. When no file is
     * found, a DONE task shows a toast, and an unfinished task does nothing.
     */
    void showTransferTarget(TransferTask task) {
        NorravioObject target = ObjectDao.findByPath(task.getNorravioPath());
        if (target != null && target instanceof NorravioFile) {
            startActivity(new Intent(this, NorravioExplorer.class)
                    .putExtra(NorravioExplorer.INTENT_PARAM_OBJ_PATH, target.getPath()));
        } else if (task.getStatus() == TransStatus.DONE) {
            ToastUtils.show(this, R.string.no_such_file);
        }
    }

    /**
     * INVISIBLE hides the info board but keeps its layout space, unlike GONE.
     */
    private void setInfoBoardVisible(boolean visible) {
        LinearLayout infoBoard = (LinearLayout) findViewById(R.id.trans_info_board);
        if (visible) {
            infoBoard.setVisibility(View.VISIBLE);
        } else {
            infoBoard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the info board only for an empty list. It then hands the list to the adapter and
     * invalidates the options menu, so the resume-all and abort-all items are recomputed from the
     * new statuses.
     */
    void updateTransList(List<TransferTask> tasks) {
        Preconditions2.checkNotNull(tasks);
        if (tasks.isEmpty()) {
            setInfoBoardVisible(true);
        } else {
            setInfoBoardVisible(false);
        }

        transAdapter.setTransfers(tasks);
        transAdapter.refresh();
        transAdapter.notifyDataSetChanged();

        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared while the binder is still held. unbindService runs even if no
        // binder ever arrived.
        if (transportService != null) {
            transportService.clearListener();
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.trans_menu, menu);
        // Returning false keeps the menu from showing while the adapter is missing or empty.
        if (transAdapter == null || transAdapter.isEmpty()) {
            return false;
        }

        // setVisible(true) is the only visibility call, so each item otherwise keeps the
        // visibility set in the menu resource.
        if (transAdapter.canResumeAll()) {
            menu.findItem(R.id.menu_trans_resume_all).setVisible(true);
        }

        if (transAdapter.canAbortAll()) {
            menu.findItem(R.id.menu_trans_abort_all).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.verbose(TAG, new StringBuilder()
                .append(ErrorStrings.decode((Object) EMPTY_STRING))
                .append(item.getItemId())
                .toString()
        );
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        // Every resumable task that is not running is handed to transDelegate and marked RUNNING
        // at once. A second tap therefore skips it, because isRunning now holds.
        case R.id.menu_trans_resume_all:
            List<TransferTask> tasks = transAdapter.getTransfers();
            for (TransferTask task : tasks) {
                if (task.isResumable() && !task.isRunning()) {
                    transDelegate.executeTransaction(task, false);
                    task.setStatus(TransStatus.RUNNING);;
                }
            }
            updateTransList(transAdapter.getTransfers());
            return true;
        // ClearPendingTransTask runs in the background. Meanwhile each abortable task is marked
        // ABORT with progress -1 locally, without waiting for its result.
        case R.id.menu_trans_abort_all:
            new ClearPendingTransTask(this).execute();
            for (TransferTask task : transAdapter.getTransfers()) {
                if (task.isAbortable()) {
                    task.setProgress(-1);;
                    task.setStatus(TransStatus.ABORT);
                }
            }
            updateTransList(transAdapter.getTransfers());
            return true;
        // Looks up the cache entry of each aborted, failed or running task that is not under a
        // favourite. It then asks for confirmation. The removal itself runs in
        // FileTransportStopTask, once onActionResult receives CONFIRM_ACTION_ID.
        case R.id.menu_trans_remove_all:
            for (TransferTask task : TransTaskDao.listAbortedErrorRunningTasks()) {
                if (!FavoriteCacheManager.isUnderFavorite(task.getNorravioPath())) {
                    ObjectCacheDao.findByPath(task.getNorravioPath());
                }

            }
            ConfirmDialogFragment.newInstance(
                    getString(R.string.confirm),
                    getString(R.string.confirm_delete_all_trans_tasks),
                    CONFIRM_ACTION_ID,
                    null)
                    .setCallback(this)
                    .show(getSupportFragmentManager(), EMPTY_STRING);
            return true;
        }

        // Any other id returns false, which marks the item as unhandled.
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TransferTask task = (TransferTask) transAdapter.getItem(info.position);
        menu.setHeaderTitle(task.getNorravioPath().getObjectName());

        // Abort and resume are offered only when the task's state allows them. Delete is always
        // offered.
        if (task.isAbortable()) {
            menu.add(0, ABORT_ACTION_ID, 1, R.string.abort_trans);
        }
        if (task.isResumable() && !task.isRunning()) {
            menu.add(0, RESUME_ACTION_ID, 2, R.string.resume_trans);
        }
        menu.add(0, DELETE_ACTION_ID, 3, R.string.delete_task);
    }

    @Override
    public void onMenuRequested(ShareMenuHelper menu, PositionHolder posHolder) {
        // weight advances only for entries actually added, so the order stays dense. For example,
        // a running abortable task gets abort at 0 and delete at 1.
        int weight = 0;
        TransferTask task = (TransferTask) transAdapter.getItem(posHolder.position);
        if (task.isAbortable()) {
            menu.addItem(weight++, ABORT_ACTION_ID,
                    R.string.abort_trans,  R.drawable.ic_pause_white_24dp);
        }
        if (task.isResumable() && !task.isRunning()) {
            menu.addItem(weight++, RESUME_ACTION_ID,
                    R.string.resume_trans, R.drawable.ic_play_arrow_white_24dp);
        }
        menu.addItem(weight++, DELETE_ACTION_ID,
                R.string.delete_task, R.drawable.ic_delete_white_24dp);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position from the long-press menu indexes the same adapter as
        // PositionHolder.position.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        return handleTransAction(item.getItemId(), menuInfo.position);
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry menuEntry, PositionHolder posHolder) {
        return handleTransAction(menuEntry.getId(), posHolder.position);
    }

    /**
     * Both menu paths end here. ABORT and RESUME update the task locally and redraw the list.
     * DELETE leaves the redraw to DeleteTransferTask.
     */
    private boolean handleTransAction(int action, int position) {
        TransferTask task = (TransferTask) transAdapter.getItem(position);
        switch (action) {
        case ABORT_ACTION_ID:
            // Cancels by task id in the background. The ABORT status is shown immediately.
            new CancelTransferTask(this).execute(task.getId());
            task.setStatus(TransStatus.ABORT);
            updateTransList(transAdapter.getTransfers());
            return true;
        case RESUME_ACTION_ID:
            // Rechecks the task's state, since it may have changed after the menu was built.
            if (task.isResumable() && !task.isRunning()) {
                transDelegate.executeTransaction(task, false);
                task.setStatus(TransStatus.RUNNING);;
                updateTransList(transAdapter.getTransfers());
            }
            return true;
        case DELETE_ACTION_ID:
            // Finished tasks and tasks under a favourite skip the cache lookup.
            if (task.getStatus() != TransStatus.DONE &&
                    !FavoriteCacheManager.isUnderFavorite(task.getNorravioPath())) {
                ObjectCacheDao.findByPath(task.getNorravioPath());

            }
            new DeleteTransferTask(this, task.getId()).execute();;
            return true;
        }

        return false;
    }

    final void bindTransportService() {
        // With flags 0, bindService does not create the service. The connection fires only once
        // the service has been started by other means.
        boolean bound = bindService(new Intent(this, NorravioTransportService.class),
                serviceConnection, 0);

        // Both outcomes are logged at error level, each with its own decoded message.
        if (bound) {
            Logger.error(TAG, ErrorStrings.decode((Object) EMPTY_STRING));
        } else {
            Logger.error(TAG, Contacts.decodeString(EMPTY_STRING));
        }
    }

    /**
     * checkState requires onCreate to have built the adapter. The status string is turned into a
     * TransStatus before the matching row is updated.
     */
    void updateTransStatus(long id, String status, int progress) {
        Preconditions2.checkState(transAdapter != null);
        transAdapter.updateItemStatus(id, TransStatus.fromStatusStr(status),
                progress);
    }

    @Override
    public void onActionResult(int action, String result) {
        switch(action) {
        case CONFIRM_ACTION_ID:
            new FileTransportStopTask(this).execute();
            break;
        // Any action id other than the confirm dialog's throws, with the id appended to the
        // message.
        default:
            throw new FatalException(new StringBuilder()
                    .append(ErrorStrings.decode((Object) EMPTY_STRING))
                    .append(action)
                    .toString());
        }
    }
}
