/*
 * Lets the user pick a local folder and save a copy of a source file there under a given name.
 * onCreate validates the intent. It then shows either a folder browser for the only storage
 * volume, or a volume picker whose choice swaps in a browser rooted at that volume. The save
 * button leads to startSave, which runs a SaveFileTask kept across configuration changes and
 * remembers the chosen folder for the next visit.
 */
package norravio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import java.io.File;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.SDObjectFragment;
import norravio.android.fragment.StringCallback;
import norravio.android.fragment.VolumePickerFragment;
import norravio.android.model.json.NSLink;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.Logger;
import norravio.android.utils.StoragePathUtils;
import norravio.android.v2.data.AlipayProfEditionPayUrl;
import norravio.android.widget.NsSecurityActionBarActivity;

public class SaveAsSelector extends NsSecurityActionBarActivity
        implements StringCallback,
        SDObjectFragment.SaveAsSelectorCallbacks {
    static final String TAG = SaveAsSelector.class.getName();
    public static final String EXTRA_SRC_PATH = "src_path";
    public static final String EXTRA_FILE_NAME = "file_name";
    public static final String EXTRA_LAST_SAVE_AS_DIRECTORY = "last_save_as_directory";
    private static final int DIALOG_SAVING = 1;
    private LinearLayout toolBar;
    private String[] storagePaths;
    File sourceFile;
    /**
     * fileName and fileFragment are read by SaveAsClickListener to build the target path.
     */
    String fileName;
    SDObjectFragment fileFragment;

    /**
     * At most one save runs at a time. startSave refuses while this is set, and the task is handed
     * to the next instance across a configuration change.
     */
    SaveFileTask saveTask;

    /**
     * The saved name comes from the NorravioFile's object name, and the source is passed as an
     * absolute path.
     */
    public static void start(Context context, NorravioFile dir, File src) {
        Intent intent = new Intent(context, SaveAsSelector.class);
        intent.putExtra(EXTRA_SRC_PATH, src.getAbsolutePath());
        intent.putExtra(EXTRA_FILE_NAME, dir.getPath().getObjectName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_as_selector);
        legacyHook();

        // The extras must hold an absolute path to an existing file and a non-empty name. These
        // checks run before any button is bound.
        final Bundle extras = getIntent().getExtras();
        Preconditions2.checkNotNull(extras, NSLink.decode(""));

        sourceFile = new File(extras.getString(EXTRA_SRC_PATH));
        fileName = extras.getString(EXTRA_FILE_NAME);

        Preconditions2.checkArgument(sourceFile.isAbsolute(), AlipayProfEditionPayUrl.decode(""));
        Preconditions2.checkArgument(sourceFile.isFile(), NSLink.decode(""));
        Preconditions2.checkArgument(!TextUtils.isEmpty(fileName), AlipayProfEditionPayUrl.decode(""));

        toolBar = (LinearLayout) findViewById(R.id.save_as_tool_bar);
        bindButtons();

        storagePaths = StoragePathUtils.getStoragePaths(this);
        // With a single storage volume the browser opens directly and can resume in the last save
        // folder.
        if (storagePaths.length == 1) {
            SharedPreferences pref = AccountManager2.getInstance().getPreferences();
            String lastSaveAsDirectory = pref.getString(EXTRA_LAST_SAVE_AS_DIRECTORY, null);

            // A remembered folder that is not under the only volume is removed from preferences,
            // so the browser starts at the volume root.
            if (lastSaveAsDirectory != null
                    && !FileUtils2.isSubPath(storagePaths[0], lastSaveAsDirectory, true)) {
                lastSaveAsDirectory = null;
                pref.edit().remove(EXTRA_LAST_SAVE_AS_DIRECTORY).apply();
            }

            fileFragment = SDObjectFragment.newInstance(storagePaths[0], lastSaveAsDirectory, SDObjectFragment.Mode.SAVE_AS);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fileFragment)
                    .commit();
        } else {
            // With several volumes the user picks one first. The save toolbar stays hidden until
            // onResult shows it.
            VolumePickerFragment vpf = VolumePickerFragment.newInstance(storagePaths);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, vpf)
                    .commit();

            toolBar.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.please_select_storage);
        }

        // Reclaims a task kept by onRetainCustomNonConfigurationInstance, so a save in progress
        // reports to this new activity.
        saveTask = (SaveFileTask) getLastCustomNonConfigurationInstance();
        if (saveTask != null) {
            saveTask.setActivity(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return saveTask;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back moves up one folder in the browser when it can. Otherwise it falls through
                // to the default handling.
                if (fileFragment != null && fileFragment.backToParent()) {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Only the saving dialog is supported, and it cannot be cancelled while the task runs.
        Preconditions2.checkArgument(id == DIALOG_SAVING);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.saving_file));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    private void bindButtons() {
        (findViewById(R.id.btn_save_as_save))
                .setOnClickListener(new SaveAsClickListener(this));

        (findViewById(R.id.btn_save_as_cancel))
                .setOnClickListener(new SaveAsCancelListener(this));
    }

    private void saveLastDirectory(String lastDirectory) {
        AccountManager2 accountManager = AccountManager2.getInstance();
        SharedPreferences.Editor editor = accountManager.getPreferences().edit();
        editor.putString(EXTRA_LAST_SAVE_AS_DIRECTORY, lastDirectory);
        // commit writes synchronously, unlike the apply used in onCreate.
        editor.commit();
    }

    void startSave(File dest) {
        if (saveTask != null) {
            Logger.warn(TAG, AlipayProfEditionPayUrl.decode(""));
            return;
        }
        saveTask = new SaveFileTask(this, this);
        saveTask.execute(dest);

        // The target's parent becomes the remembered folder; for example, /sdcard/Download/a.txt
        // stores /sdcard/Download.
        saveLastDirectory(dest.getParent());
    }

    @Override
    public void onResult(String path) {
        // Called with the chosen volume path. The new browser replaces the picker and starts at
        // the volume root.
        fileFragment = SDObjectFragment.newInstance(path, null, SDObjectFragment.Mode.SAVE_AS);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fileFragment)
                .commit();

        ActionBar actionBar = getSupportActionBar();

        // Any path other than the internal storage directory gets the SD card title.
        if (path.equals(FileUtils2.INTERNAL_STORAGE_DIR.getAbsolutePath())) {
            actionBar.setTitle(R.string.localpicker_internal_storage);
        } else {
            actionBar.setTitle(R.string.localpicker_sdcard_storage);
        }
        toolBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void backToVolumeList() {
        // With one volume there is no picker to return to, so leaving the root closes the screen.
        if (storagePaths.length == 1) {
            finish();
            return;
        }
        VolumePickerFragment vpf = VolumePickerFragment.newInstance(storagePaths);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, vpf)
                .commit();

        toolBar.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.please_select_storage);
    }

    @Override
    public void onDirsItemClick(File origin, File current) {
        ActionBar actionBar = getSupportActionBar();
        // At the browser's root the title names the volume. Deeper down it shows the current
        // folder's name.
        if (current.equals(origin)) {
            if (current.equals(FileUtils2.INTERNAL_STORAGE_DIR)) {
                actionBar.setTitle(R.string.localpicker_internal_storage);
            } else {
                actionBar.setTitle(R.string.localpicker_sdcard_storage);
            }
        } else {
            actionBar.setTitle(current.getName());
        }
    }
}
