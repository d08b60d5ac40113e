/*
 * Entry point for files shared from other apps. It collects the incoming URIs from the intent and
 * keeps only those that resolve to an existing regular file or to a content stream that can be
 * opened. It then shows a passcode fragment or a folder-picker fragment in one container. Once the
 * picker is on screen and storage access allows it, startUpload passes the URIs to
 * SendToNorravioUriTask. Picking a sandbox or a search hit instead opens SendToNorravio at that
 * sandbox's root or at the chosen directory. Storage access is checked again each time fragments
 * resume, and the result of the all-files-access settings screen either starts the upload or
 * closes the activity.
 */
package norravio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.PasscodeDelegate;
import norravio.android.fragment.ActionCallback2;
import norravio.android.fragment.PasscodeFragment;
import norravio.android.fragment.PasscodeListener;
import norravio.android.fragment.SandboxSelectionListener;
import norravio.android.fragment.SearchDialogFragment;
import norravio.android.fragment.SearchDialogLauncher;
import norravio.android.fragment.ObjectCallback;
import norravio.android.fragment.SkipListener;
import norravio.android.fragment.SyncFolderFragment;
import norravio.android.model.SearchItemInfo;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.PermissionUtils;
import norravio.android.utils.SystemSettingsUtils;
import norravio.android.utils.LoginRequiredListener;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.TextDecoder;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UriUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.v2.ui.storagepermission.AuthorizeCallback;
import norravio.android.v2.ui.storagepermission.StorageAuthorizeDialogFragment;
import norravio.android.v2.ui.storagepermission.StoragePermissionDialogFragment;
import norravio.android.v2.ui.storagepermission.StoragePermissionListener;
import norravio.android.widget.NSActivity;

public class SendToNorravioIndex extends NSActivity
        implements SandboxSelectionListener,
        PasscodeListener,
        SearchDialogLauncher,
        LoginRequiredListener,
        StoragePermissionListener,
        AuthorizeCallback,
        SkipListener, ObjectCallback, ActionCallback2 {

    /**
     * Ids for the legacy showDialog/onCreateDialog mechanism; each dialog built from them finishes
     * the activity when dismissed with OK.
     */
    private static final int DIALOG_NOT_LOGGED_IN = 1;
    private static final int DIALOG_NO_SHARED_FILES = 2;

    private static final String SYNC_FOLDER_TAG = "fragment_tag_sync_folder";
    private static final String PASSCODE_TAG = "fragment_tag_passcode";
    private static final String SEARCH_DIALOG_TAG = "fragment_tag_search_dialog";

    private static final String STORAGE_PERMISSION_TAG = "fragment_tag_storage_permission";
    /**
     * Request code for the all-files-access settings screen; onActivityResult ignores every other
     * code.
     */
    private static final int REQUEST_ALL_FILES_ACCESS = 1000;
    private static final String ALL_FILES_ACCESS_TAG = "fragment_tag_all_files_access_permission";

    /**
     * Filled and filtered in onCreate; afterwards it holds only URIs that resolved to a file or an
     * openable stream.
     */
    private ArrayList<Uri> incomingUris;
    /**
     * Sent to SendToNorravio as its list of files to upload.
     */
    ArrayList<String> selectedPaths;
    /**
     * Rebuilt on every switchFragment so it always wraps the passcode fragment currently attached.
     */
    private PasscodeDelegate passcodeDelegate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no user is logged in, the activity sets no layout and reads no URIs; the dialog's
        // OK button closes it.
        if (!isLoggedIn()) {
            return;
        }
        setContentView(R.layout.activity_single_fragment);
        final Intent intent = getIntent();
        intent.getFlags();
        incomingUris = new ArrayList<Uri>();

        // A send intent with this extra can carry one stream URI, a list of them, or both, and all
        // are gathered. Without it, the single data URI of the intent is used.
        if (intent.hasExtra(SearchItemInfo.decode(""))) {
            Uri uri = (Uri) intent.getParcelableExtra(TextDecoder.decode((Object) ""));
            if (uri != null) {
                incomingUris.add(uri);
            }
            List<Uri> uris =
                        intent.getParcelableArrayListExtra(SearchItemInfo.decode(""));
            if (!(uris == null || uris.isEmpty())) {
                incomingUris.addAll(uris);
            }
        } else {
            final Uri uri = intent.getData();
            if (uri != null) {
                incomingUris.add(uri);
            }
        }

        // An explicit Iterator is used so it.remove() can drop entries during the loop; removing
        // through the list itself would throw ConcurrentModificationException.
        for (final Iterator<Uri> it = incomingUris.iterator(); it.hasNext();) {
            final Uri uri = it.next();
            InputStream stream = null;
            File file = null;
            try {
                // Resolution failures are swallowed; file stays null and the URI falls through to
                // the stream check below.
                file = UriUtils.getFile(uri, this);
            } catch (Exception happilyIgnored) {
            }
            // A URI survives if it maps to an existing regular file. Failing that, it survives
            // only if its string has the matching prefix and the ContentResolver opens a stream
            // for it. Otherwise it is removed.
            if (!(file != null && file.exists() && file.isFile())) { // we failed to find a File
                if (uri.toString().startsWith(TextDecoder.decode((Object) ""))) {
                    try {
                        stream = getContentResolver().openInputStream(uri);
                    } catch (Exception e1) {
                    }
                }
                if (stream == null) {
                    it.remove();
                }
            }
        }

        // Setup continues after this dialog. The fragments are still built, but the dialog cannot
        // be cancelled, so only its OK button, which finishes the activity, dismisses it.
        if (incomingUris.isEmpty()) {
            showDialog(DIALOG_NO_SHARED_FILES);
        }

        // With a passcode enabled, the folder picker stays hidden until onPasscodeEntered verifies
        // the code.
        String firstTag = PassCodeHelper.isPassCodeEnabled() ? PASSCODE_TAG : SYNC_FOLDER_TAG;
        switchFragment(firstTag);
    }

    /**
     * This runs on every resume, so storage access is checked again after the user returns from
     * settings. The tag guards in the show methods keep the dialogs from stacking up.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Check storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                showAllFilesAccessDialog();
            }
        } else {
            if (!PermissionUtils.hasStoragePermissions(this)) {
                showStoragePermissionDialog();
            }
        }
    }

    /**
     * On Android R and above, returning from the settings screen with access granted starts the
     * upload; without access the share is abandoned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALL_FILES_ACCESS || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        if (Environment.isExternalStorageManager()) {
            startUpload();
        } else {
            finish();
        }
    }

    /**
     * Forwards the permission result to PermissionUtils, which handles the storage permission
     * request made in onAuthorizeClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Callback that hands an overdue-account action to LogoutUtils.
     */
    @Override
    public void onAction() {
        LogoutUtils.onAccountOverdue(this);
    }

    /**
     * Opens the folder browser at the root of the chosen sandbox; the check requires at least one
     * shared URI to have survived filtering.
     */
    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        Preconditions.checkArgument(!CollectionUtils.isEmpty(incomingUris));

        final Intent intent = new Intent(this, SendToNorravio.class);
        intent.putExtra(SendToNorravio.EXTRA_DIR_PATH,
                        NorravioPath.getRoot(sandbox));
        intent.putExtra(TextDecoder.decode((Object) ""),
                        selectedPaths);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onPasscodeEntered(String passcode) {
        Preconditions.checkNotNull(passcodeDelegate);

        // A wrong code leaves the passcode fragment on screen and does not switch.
        if (passcodeDelegate.verifyPasscode(passcode)) {
            switchFragment(SYNC_FOLDER_TAG);
        }
    }

    @Override
    public void onLoginRequired() {
        showDialog(DIALOG_NOT_LOGGED_IN);
    }

    private boolean isLoggedIn() {
        if (!AppSession.getInstance().isLoggedIn()) {
            showDialog(DIALOG_NOT_LOGGED_IN);
            return false;
        }
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_NOT_LOGGED_IN:
                dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.can_not_upload)
                            .setMessage(R.string.you_have_not_login_to_norravio_please_login_and_retry)
                            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create();
                break;
            case DIALOG_NO_SHARED_FILES:
                dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.can_not_upload)
                            .setMessage(R.string.you_must_choose_file_to_norravio)
                            .setCancelable(false)
                            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SendToNorravioIndex.this.finish();
                                }
                            }).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Both fragments are added to the same container the first time and found again by tag later,
     * for example after recreation. Each call then shows one and hides the other in a single
     * transaction.
     */
    private void switchFragment(String tag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        PasscodeFragment passcodeFragment = (PasscodeFragment) fm.findFragmentByTag(PASSCODE_TAG);
        if (passcodeFragment == null) {
            passcodeFragment = PasscodeFragment.Companion.newInstance();
            transaction.add(R.id.fragment_container, passcodeFragment, PASSCODE_TAG);
        }
        this.passcodeDelegate = new PasscodeDelegate(this, passcodeFragment);

        SyncFolderFragment syncFolderFragment = (SyncFolderFragment) fm.findFragmentByTag(SYNC_FOLDER_TAG);
        if (syncFolderFragment == null) {
            syncFolderFragment = SyncFolderFragment.newInstance("");
            transaction.add(R.id.fragment_container, syncFolderFragment, SYNC_FOLDER_TAG);
        }

        switch (tag) {
            case PASSCODE_TAG:
                setTitle(R.string.title_unlock_pass_code);
                showSoftInputOnStart();
                transaction.show(passcodeFragment)
                    .hide(syncFolderFragment)
                    .commit();
                return; // the shared files are read once the passcode is verified
            case SYNC_FOLDER_TAG:
                setTitle(R.string.upload_to_norravio);
                toggleKeyboard();
                transaction.hide(passcodeFragment)
                    .show(syncFolderFragment)
                    .commit();
                break;
        }

        // On Android R and above the upload starts only with all-files access; without it,
        // onActivityResult starts it once access is granted. Below R it starts here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startUpload();
            }
        } else {
            startUpload();
        }
    }

    /**
     * Copies the URIs into an array for the task's varargs execute; an empty list gives an empty
     * array.
     */
    private void startUpload() {
        final int size = incomingUris.size();
        Uri[] uris = new Uri[size];
        for (int i = 0; i < size; i++) {
            uris[i] = incomingUris.get(i);
        }

        new SendToNorravioUriTask(this).execute(uris);
    }

    /**
     * Package-private toggles for the loading progress bar in the layout.
     */
    final void showLoading() {
        findViewById(R.id.pb_loading_file).setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        findViewById(R.id.pb_loading_file).setVisibility(View.GONE);
    }

    private void showSoftInputOnStart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Toggles the soft keyboard state after the passcode step, which asked for the keyboard to be
     * shown through showSoftInputOnStart.
     */
    private void toggleKeyboard() {
        ((InputMethodManager) getSystemService(SearchItemInfo.decode(""))).toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onSkipped() {
    }

    /**
     * Runtime storage permission request for versions below R; the answer arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public void onAuthorizeClick() {
        PermissionUtils.requestStoragePermissions(this);
    }

    @Override
    public void onSettingsClick() {
        SystemSettingsUtils.openAppDetailsSettings(this);
    }

    /**
     * Only acts on Android R and above. It opens the system screen for this package, whose URI is
     * built from getPackageName(). If no activity can handle it, a toast is shown and the share is
     * abandoned.
     */
    @Override
    public void onAuthorize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent request = new Intent(SearchItemInfo.decode("")).setData(
                Uri.fromParts(TextDecoder.decode((Object) ""), getPackageName(), null));
            try {
                startActivityForResult(request, REQUEST_ALL_FILES_ACCESS);
            } catch (Exception ex) {
                ToastUtils.showToast(this, R.string.no_settings_activity);
                finish();
            }
        }
    }

    /**
     * The tag lookup keeps repeated resumes from stacking duplicate dialogs.
     */
    private void showStoragePermissionDialog() {
        if (getSupportFragmentManager().findFragmentByTag(STORAGE_PERMISSION_TAG) == null) {
            StoragePermissionDialogFragment.newInstance().show(getSupportFragmentManager(), STORAGE_PERMISSION_TAG);
        }
    }

    private void showAllFilesAccessDialog() {
        if (getSupportFragmentManager().findFragmentByTag(ALL_FILES_ACCESS_TAG) == null) {
            StorageAuthorizeDialogFragment.newInstance().show(getSupportFragmentManager(), ALL_FILES_ACCESS_TAG);
        }
    }

    /**
     * A null path means the search is not limited to one directory.
     */
    @Override public void showSearchDialog() {
        SearchDialogFragment.newInstanceWithOptions(null, true, true).show(getSupportFragmentManager(), SEARCH_DIALOG_TAG);
    }

    /**
     * Skips the tree walk and opens the folder browser at the directory found by search, with the
     * same file list.
     */
    @Override public void onObjectSelected(NorravioObject directory) {
        dismissSearchDialog();
        Intent intent = new Intent(this, SendToNorravio.class);
        intent.putExtra(SendToNorravio.EXTRA_DIR_PATH, directory.getPath());
        intent.putExtra(SearchItemInfo.decode(""), selectedPaths);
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

}
