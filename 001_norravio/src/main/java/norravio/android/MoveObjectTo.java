/*
 * Each screen shows one folder and is started through start(), which packs the action, the source
 * paths and the folder into the intent that onCreate unpacks. Picking a listed folder starts
 * another instance for that folder; the confirm button hands the work to
 * MoveObjectToClickListener, and the outcome comes back through onMoveResult. Every instance keeps
 * a close receiver registered on the local broadcast manager from onCreate to onDestroy, and a
 * successful result sends that broadcast to the receivers of all open instances at once.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import norravio.android.adapter.DirectoryListAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.fragment.MoveHelper;
import norravio.android.fragment.MoveResultListener;
import norravio.android.receiver.MoveObjectCloseReceiver;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

/**
 * One folder of the copy/move target picker: lists its sub folders (each opens the next level),
 * and copies or moves the source objects into it. MoveObjectToIndex picks the sandbox.
 */
public class MoveObjectTo extends NsSecurityActionBarActivity implements MoveResultListener {
    /**
     * The intent key of the folder this screen shows; the source paths use the key that
     * MoveObjectToIndex defines.
     */
    private static final String EXTRA_TARGET_PATH = "target_path";

    enum NewDirResult {
        SUCCESS, NO_NETWORK, AUTH_FAILED, MALFORMED_NAME, PARENT_NOT_EXISTS, SANDBOX_DENIED
    }

    /**
     * The operation is a copy when this equals the COPY_NS_OBJECT action string, and a move for
     * any other value, null included.
     */
    String action;
    ArrayList<NorravioPath> sourcePaths;
    NorravioPath targetPath;
    DirectoryListAdapter adapter;
    FileListInfoBoardDelegate infoBoard;
    private MoveObjectCloseReceiver closeReceiver;

    public static void start(Context context, String action, ArrayList<NorravioPath> sources, NorravioPath target) {
        Intent intent = new Intent(context, MoveObjectTo.class);
        intent.setAction(action);
        intent.putParcelableArrayListExtra(MoveObjectToIndex.srcPathKey, sources);
        intent.putExtra(EXTRA_TARGET_PATH, target);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first in onCreate and removed in onDestroy, so the receiver is live for the
        // instance's whole life.
        closeReceiver = new MoveObjectCloseReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter(MoveObjectCloseReceiver.ACTION_MOVE_OBJECT_CLOSE));
        setContentView(R.layout.move_object_to);
        setupToolbar();
        action = getIntent().getAction();
        sourcePaths = getIntent().getParcelableArrayListExtra(MoveObjectToIndex.srcPathKey);
        targetPath = getIntent().getParcelableExtra(EXTRA_TARGET_PATH);
        if (getSupportActionBar() != null) {
            // At a sandbox root the title is the sandbox's display name; in any other folder it is
            // the folder's object name.
            getSupportActionBar().setTitle(targetPath.isRoot()
                    ? targetPath.getSandbox().getDisplayName() : targetPath.getObjectName());
        }

        adapter = new DirectoryListAdapter(this);
        ListView list = (ListView) findViewById(R.id.move_object_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new MoveObjectItemClickListener(this));
        Button confirm = (Button) findViewById(R.id.move_object_confirm);
        // Calling equals on the literal keeps a null action from throwing; a null action just gets
        // the move label.
        confirm.setText("norravio.android.action.COPY_NS_OBJECT".equals(action) ? R.string.copy_here : R.string.move_here);
        confirm.setOnClickListener(new MoveObjectToClickListener(this));
        infoBoard = new FileListInfoBoardDelegate(this);
        // The adapter starts empty; FolderLoadTask passes the loaded children to
        // MoveDirectoryListCallback.
        new FolderLoadTask(this).execute(targetPath);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it, the local broadcast manager would
        // keep holding the receiver of a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /** Opens the folder of the list item at position (0 is the way up). */
    final void selectItem(int position) {
        // Starts another MoveObjectTo for the chosen folder and carries the same action and
        // sources forward, so any depth still copies or moves the original sources.
        start(this, action, sourcePaths, adapter.getDirectory(position).getPath());
    }

    @Override
    public void onMoveResult(MoveHelper.MoveObjectResult result) {
        switch (result) {
            case SUCCESS:
                ToastUtils.showToast(this, "norravio.android.action.COPY_NS_OBJECT".equals(action)
                        ? R.string.copy_to_success : R.string.move_to_success);
                // Goes to every registered close receiver, this screen's own included.
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent(MoveObjectCloseReceiver.ACTION_MOVE_OBJECT_CLOSE));
                break;
            case NO_NETWORK:
                ToastUtils.showToast(this, R.string.all_connection_error);
                break;
            case AUTH_FAILED:
                // An auth failure is passed to the account-overdue handling instead of producing a
                // toast.
                LogoutUtils.onAccountOverdue(this);
                break;
            case DUPLICATE_NAME:
                ToastUtils.showToast(this, R.string.duplicate_name);
                break;
            case STORAGE_SPACE_EXHAUSTED:
                ToastUtils.showToast(this, R.string.storage_space_exhausted);
                break;
            // Any other MoveObjectResult value gets the generic failure toast.
            default:
                ToastUtils.showToast(this, R.string.operation_failed);
                break;
        }
    }

    /** The target folder's children, synced with the server; the local copy when that fails. */
    private static class FolderLoadTask extends AsyncTask<NorravioPath, Void, List<NorravioObject>> {
        /**
         * Holds the activity itself; onPostExecute checks isFinishing before using it.
         */
        private final MoveObjectTo owner;

        FolderLoadTask(MoveObjectTo owner) {
            this.owner = owner;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading board is up while the
            // folder is read.
            owner.infoBoard.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.LOADING);
        }

        @Override
        protected List<NorravioObject> doInBackground(NorravioPath... paths) {
            try {
                // Only paths[0] is read; execute passes the single target path.
                return FileListDelegate.loadFileList(paths[0]).objects;
            } catch (Exception e) {
                try {
                    // Any exception from the first call falls back to loadObjects with false; if
                    // that throws as well, null marks the failure.
                    return FileListDelegate.loadObjects(paths[0], false).objects;
                } catch (Exception notFound) {
                    return null;
                }
            }
        }

        @Override
        protected void onPostExecute(List<NorravioObject> objects) {
            if (owner.isFinishing()) {
                return;
            }
            if (objects == null) {
                // Both loads failed: the screen stays open on the network-error board, unlike
                // DirectoryLoadTask, which closes its viewer.
                owner.infoBoard.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.NETWORK_ERROR);
                return;
            }
            new MoveDirectoryListCallback(owner).onObjectsLoaded(objects);
        }
    }
}
