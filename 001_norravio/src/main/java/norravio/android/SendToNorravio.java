/*
 * Lets the user browse one sandbox's directories and upload a list of file paths into the
 * directory on screen. Tapping a directory starts a new instance of this same activity for that
 * child path and passes the file list along, so each level of browsing is one activity on the back
 * stack. onCreate reads the path and the list from the intent and builds the toolbar and
 * delegates. It then starts a directory load, and the delegate hands the result to
 * showDirectoryList, which fills the adapter. Save queues the upload and closes the screen; Cancel
 * only closes it.
 */
package norravio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.adapter.DirectoryListAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.delegate.DirectoryLoadDelegate;
import norravio.android.fragment.SearchDialogFragment;
import norravio.android.fragment.ObjectCallback;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.StringDecoder;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;
import norravio.android.widget.NsSecurityActionBarActivity;

public class SendToNorravio extends NsSecurityActionBarActivity implements ObjectCallback {

    /**
     * Intent key for the NorravioPath of the directory to show, set by each launcher of this
     * activity, including SendToNorravioIndex.
     */
    public static final String EXTRA_DIR_PATH = "dir_path";

    /**
     * The paths to upload, passed unchanged to every child instance and finally to the upload
     * service; null when the intent carries no such extra.
     */
    private ArrayList<String> selectedFiles;

    private static final int DIALOG_NO_FILE_SELECTED = 1;

    private static final String SEARCH_DIALOG_TAG = "fragment_tag_search_dialog";

    /**
     * The directory being shown and the upload target; initToolbar dereferences it, so every
     * launch must supply it.
     */
    NorravioPath currentPath;

    private DirectoryListAdapter fileAdapter;

    private FileListInfoBoardDelegate infoBoardDelegate;

    private DirectoryLoadDelegate browserDelegate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        currentPath = intent.getParcelableExtra(EXTRA_DIR_PATH);
        selectedFiles = intent.getStringArrayListExtra(NeedSmsAuthPayload.decode(""));
        setContentView(R.layout.send_to_norravio);
        setupToolbar();
        // initToolbar also creates browserDelegate, so it must run before the loadDirectory call
        // below or that call would hit a null field.
        initToolbar();
        ListView explorer = (ListView) findViewById(R.id.file_list_explorer);
        explorer.setAdapter(fileAdapter = new DirectoryListAdapter(this));
        explorer.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openItemAt(position);
                }
        });

        ((Button) findViewById(R.id.save)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    uploadSelected();
                }
            });

        ((Button) findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToNorravio.this.finish();
            }
        });

        // The loaded list reaches showDirectoryList through the listener registered in
        // initToolbar.
        browserDelegate.loadDirectory(currentPath, true, false);
        // Null counts as empty here. The dialog cannot be cancelled, and its only button finishes
        // the activity.
        if (CollectionUtils.isEmpty(selectedFiles)) {
            showDialog(DIALOG_NO_FILE_SELECTED);
        }
    }

    private void initToolbar() {
        this.infoBoardDelegate = new FileListInfoBoardDelegate(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // At the root the title is the sandbox's display name, because a root path gives no
            // object name to show.
            if (currentPath.isRoot()) {
                ab.setTitle(currentPath.getSandbox().getDisplayName());
            } else {
                ab.setTitle(currentPath.getObjectName());
            }
        }
        browserDelegate = new DirectoryLoadDelegate(this, infoBoardDelegate);
        browserDelegate.setOnLoadedListener(this::showDirectoryList);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search) {
            showSearchDialog(currentPath);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the search inside the current directory; a pick comes back through onObjectSelected.
     */
    protected void showSearchDialog(NorravioPath path) {
        SearchDialogFragment.newInstanceWithOptions(path, true, true).show(getSupportFragmentManager(), SEARCH_DIALOG_TAG);
    }

    /**
     * Treats a search hit like a tapped directory: it opens a new instance at that path with the
     * same file list.
     */
    @Override public void onObjectSelected(NorravioObject directory) {
        dismissSearchDialog();
        Intent intent = new Intent(this, SendToNorravio.class);
        intent.putExtra(EXTRA_DIR_PATH, directory.getPath());
        intent.putExtra(NeedSmsAuthPayload.decode(""), selectedFiles);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    protected void dismissSearchDialog() {
        final Fragment fragment =
            getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Drops the closing animation to match FLAG_ACTIVITY_NO_ANIMATION on launch, so moving between
     * levels shows no transition.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_NO_FILE_SELECTED:
                return new AlertDialog.Builder(this).setTitle(R.string.can_not_upload)
                    .setMessage(R.string.you_must_choose_file_to_norravio)
                    .setCancelable(false)
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            SendToNorravio.this.finish();
                        }
                    })
                    .create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * The position comes from the list's click listener and indexes the adapter's current
     * directories.
     */
    final void openItemAt(int position) {
        NorravioObject object = fileAdapter.getDirectory(position);
        launchWithPath(object.getPath());
    }

    private void launchWithPath(NorravioPath path) {
        // Descending is refused when there is nothing to upload. In practice the no-file dialog
        // already blocks the screen in that case.
        Preconditions.checkArgument(!CollectionUtils.isEmpty(selectedFiles));
        Intent intent = new Intent(this, SendToNorravio.class);
        intent.putExtra(EXTRA_DIR_PATH, path);
        intent.putStringArrayListExtra(StringDecoder.decode(""), selectedFiles);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * An empty result shows the empty-folder board. The adapter is updated in both cases, so an
     * empty list also clears the earlier rows.
     */
    private void showDirectoryList(List<NorravioDirectory> directories) {
        if (directories.size() == 0) {
            infoBoardDelegate.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.EMPTY_FOLDER);
        } else {
            infoBoardDelegate.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.INVISIBLE);
        }
        fileAdapter.setDirectories(directories);
    }

    /**
     * Queues an upload of every selected path into currentPath and closes this screen right away.
     * If the list is empty or null, it stays open and shows a toast.
     */
    final void uploadSelected() {
        if (!CollectionUtils.isEmpty(selectedFiles)) {
            UploadFilesPrepareService.enqueue(this, currentPath,
                                         selectedFiles, 1);
            this.finish();
            ToastUtils.showUploadStarted(this);
        } else {
            ToastUtils.showToast(this, R.string.you_must_choose_file_to_norravio);
        }
    }

}
