/*
 * Shows one remote file that arrives as a parcelable intent extra, inside a FragmentSwitcher that
 * holds a preview fragment and a web editor fragment. Office files whose sandbox permission is
 * both readable and writable get a tab bar (edit, download, delete, share) and an office open-with
 * menu item. Button taps and menu items go to the presenter, which calls back through the
 * PreviewFileView methods to show toasts, dialogs, an app chooser or the save-as screen. Dialog
 * results come back as EventBus events, so registration in onCreate and unregistration in
 * onDestroy bracket the activity's life.
 */
package norravio.android.v2.ui.previewfile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;

import io.zalmedor.appchooser.AppChooser;
import io.zalmedor.appchooser.Injection;

import java.io.File;

import norravio.android.ActivityComponent;
import norravio.android.NsPubObjectsActivity;
import norravio.android.NorravioTextEditor;
import norravio.android.R;
import norravio.android.SaveAsFileActivity;
import norravio.android.SendToNorravioIndex;
import norravio.android.cache.CacheManager;
import norravio.android.common.UserInfo;
import norravio.android.dao.IntentExtras;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.delegate.OperationDispatcher;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.fragment.DialogResultEvent;
import norravio.android.fragment.DownloadDialog;
import norravio.android.fragment.DownloadFinishedEvent;
import norravio.android.fragment.NetworkErrorDialog;
import norravio.android.utils.Analytics;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.campaign.CampaignDialogHelper;
import norravio.android.v2.ui.campaign.CampaignPreferences;
import norravio.android.v2.ui.missioncenter.RedpacketMissionHintDialog;
import norravio.android.v2.ui.share.ShareDialog;
import norravio.android.v2.util.FragmentEntry;
import norravio.android.v2.util.FragmentSwitcher;
import norravio.android.v2.util.OfficeFileUtils;
import norravio.android.wxapi.TextCodec;
import norravio.android.wxapi.WxShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Previews a file. Files that can be edited get a tab bar with edit, download,
 * delete and share actions and can be switched to an editor.
 */
public class PreviewFileActivity
    extends NsPubObjectsActivity
    implements View.OnClickListener,
    PreviewFileView {

    /**
     * Request code passed to the app chooser.
     */
    private static final int openFileRequestCode = 1;

    /**
     * Bundle key and value that mark a confirm-dialog result as a delete request;
     * onTabBarButtonEvent ignores any DialogResultEvent whose extras lack this key.
     */
    private static final String tabBarButtonAction = "norravio.android.file_preview.action.TAB_BAR_BUTTON";
    private static final String tabButtonActionDelete = "tab_button_action.DELETE";
    /**
     * Bundle key for the parcelable object to delete, read back when the confirm dialog returns
     * RESULT_OK.
     */
    private static final String tabButtonExtra = "tab_button_extra";

    /**
     * Intent extra key written by start and read in onCreate; an intent without it makes onCreate
     * throw.
     */
    private static final String previewedFileExtra = "norravio.android.activity.extra.PREVIEWED_FILE";

    /**
     * The file being previewed.
     */
    private NorravioFile previewedFile;
    /**
     * Assigned only in setPresenter; onResume and onPause skip their calls while it is still null.
     */
    private PreviewFilePresenter presenter;

    /** Region that preview content should be*/
    private PreviewFileFragment contentFragment;
    /**
     * Web editor shown in place of the preview after the edit button is tapped; it can block
     * leaving through handleBackPress.
     */
    private WebPreviewFragment editorFragment;

    /**
     * Fragment manager tags, one per dialog kind shown from this screen.
     */
    private static final String missionHintTag = "fragment.dialog.tag.MISSION_HINT";
    private static final String networkErrorTag = "fragment_tag_network_error";
    private static final String deleteTag = "fragment_tag_delete";
    private static final String downloadToOpenFileTag = "fragment_tag_download_to_open_file";
    private static final String downloadToSaveAsTag = "fragment_tag_download_to_save_as";
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Title last passed to showEditButton; the edit tap hands it to the editor as its URL, so it
     * stays null until that callback runs.
     */
    private String currentTitle;
    private LinearLayout tabBar;
    private TextView editView;

    /**
     * Launch helper that puts the file under the extra key onCreate reads.
     */
    public static void start(Context context, NorravioFile file) {
        Intent intent = new Intent(context, PreviewFileActivity.class);
        intent.putExtra(previewedFileExtra, file);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);
        // Registering here lets confirm-dialog and download results arrive even while another
        // dialog covers the screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            previewedFile = getIntent().getParcelableExtra(previewedFileExtra);
        }
        // Every later step dereferences previewedFile, so a missing extra fails here.
        if (previewedFile == null) {
            throw new NullPointerException(IntentExtras.decode(""));
        }
        // Shares the file with any component that reads the same activity-scoped view model.
        new ViewModelProvider(this).get(PreviewFileViewModel.class).setFile(previewedFile);

        // The created presenter is not kept in a local; the field is filled only through
        // setPresenter.
        new PreviewFilePresenterImpl(this, Injection.provideSchedulerProvider());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupActionBar(true, true, previewedFile.getPath().getDisplayName());

        RelativeLayout preFileContent = findViewById(R.id.pre_file_content_layout);
        AppBarLayout appbar = findViewById(R.id.appbar);
        // When the system UI enters fullscreen the app bar is hidden and content padding cleared;
        // leaving fullscreen restores the bar and system-window fitting.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                appbar.setVisibility(View.VISIBLE);
                preFileContent.setFitsSystemWindows(true);
            } else {
                appbar.setVisibility(View.GONE);
                preFileContent.setPadding(0, 0, 0, 0);
            }
        });
        if (contentFragment == null) {
            contentFragment = PreviewFileFragment.newInstance(previewedFile);
        }
        if (editorFragment == null) {
            editorFragment = new WebPreviewFragment();
        }
        fragmentSwitcher = new FragmentSwitcher(this, R.id.fragment_container);
        // Both fragments are registered once with the switcher; show later picks which is visible.
        fragmentSwitcher.add(new Fragment[]{contentFragment, editorFragment});


        tabBar = findViewById(R.id.ll_tab_bar);
        editView = findViewById(R.id.tv_edit);
        TextView download = findViewById(R.id.tv_download);
        TextView delete = findViewById(R.id.tv_delete);
        TextView share = findViewById(R.id.tv_share);

        editView.setOnClickListener(this);
        download.setOnClickListener(this);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);

        // The tab bar starts hidden in the layout state this code assumes and is shown only for
        // editable office files.
        if (isEditable()) {
            tabBar.setVisibility(View.VISIBLE);
        }

        fragmentSwitcher.show(contentFragment);

        // Only office files are checked; the edit button becomes visible only when showEditButton
        // is called back.
        if (OfficeFileUtils.isOfficeFile(previewedFile.getPath().getFileExtension())) {
            presenter.checkEditable(previewedFile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Drops the cached copy before editing so a later preview does not reuse stale
                // content.
                CacheManager.getInstance().remove(previewedFile);
                FragmentEntry currentFragment = fragmentSwitcher.getCurrent();
                // Switching only when the editor is not already current keeps a second tap from
                // resetting its URL.
                if (currentFragment == null || currentFragment.fragment != editorFragment) {
                    editorFragment.setUrl(currentTitle);
                    fragmentSwitcher.show(editorFragment);
                    // The tab bar stays hidden while editing; nothing in this screen shows it
                    // again.
                    tabBar.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_download:
                presenter.download(previewedFile);
                break;
            case R.id.tv_delete:
                confirmDelete(previewedFile);
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * The more-option starts the copy-link operation and the link option asks the presenter to
     * share; each lambda returns null because the dialog's callbacks expect a return value.
     */
    private void showShareDialog() {
        ShareDialog.Companion.newInstance()
                .setOnMoreClick(() -> {
                    OperationDispatcher moreChooser = new OperationDispatcher(this);
                    if (moreChooser!=null) moreChooser.startOperation(OperationDispatcher.SHARE_COPY_LINK, previewedFile);
                    return null;
                })
                .setOnShareLinkClick(() -> {
                    presenter.share(previewedFile);
                    return null;
                })
                .show(getSupportFragmentManager(), TextCodec.decode(""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fragment_preview_file, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        NSSandbox.Permission permission = previewedFile.getPath().getPermission();
        // Any of these restricted permissions hides the generic open-with item.
        if (permission.isPreviewOnly() || permission.isReadOnly() || permission.isWriteOnly() || permission.isPreviewWrite()) {
            menu.findItem(R.id.menu_preview_file_open_with).setVisible(false);
        }
        // Editable files swap the generic open-with and share items for the office open-with item;
        // otherwise that item stays hidden.
        if (isEditable()) {
            menu.findItem(R.id.menu_preview_file_open_with).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_only_office_open_with).setVisible(true);
        } else {
            menu.findItem(R.id.menu_only_office_open_with).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_preview_file_open_with:
            // Both open-with items take the same presenter path with ignorePreview false.
            case R.id.menu_only_office_open_with:
                presenter.openWith(previewedFile, false);
                break;
            case R.id.menu_share:
                shareFile();
                break;
            case android.R.id.home:
                // The home button obeys the same editor check as the back key, so unsaved editor
                // state can stop the finish.
                if (canLeaveEditor()) {
                    supportFinishAfterTransition();
                }
                break;
            default:
        }
        return true;
    }

    public void shareFile() {
        presenter.share(previewedFile);
    }

    /**
     * Example: a document with an office extension and permission readable plus writable returns
     * true; a read-only one or a non-office extension returns false.
     */
    private boolean isEditable() {
        if (!OfficeFileUtils.isOfficeFile(previewedFile.getPath().getFileExtension())) {
            return false;
        }
        NSSandbox.Permission permission = previewedFile.getPath().getPermission();
        return permission.isReadable() && permission.isWritable();
    }

    /**
     * Leaving is allowed when the current fragment is not the web editor, or when the editor's
     * handleBackPress returns true.
     */
    private boolean canLeaveEditor() {
        Fragment fragment = fragmentSwitcher.getCurrent().fragment;
        return !(fragment instanceof WebPreviewFragment) || ((WebPreviewFragment) fragment).handleBackPress();
    }

    private void confirmDelete(NorravioObject file) {
        // The bundle travels with the dialog and returns in DialogResultEvent, carrying both the
        // action and the object to delete.
        Bundle bundle = new Bundle();
        bundle.putString(PreviewFileActivity.tabBarButtonAction, PreviewFileActivity.tabButtonActionDelete);
        bundle.putParcelable(tabButtonExtra, file);
        ConfirmDialogFragment.newInstance(getString(R.string.confirm_delete_dialog_title),
                getString(R.string.confirm_delete, file.getPath().getDisplayName()), true, true,
                getString(R.string.confirm), getString(R.string.cancel), null, bundle)
                .show(getSupportFragmentManager(), deleteTag);
    }

    /**
     * Declared without a thread mode, so EventBus runs it on the posting thread; the Rx chain it
     * starts moves the result to the main thread itself.
     */
    @Subscribe
    public void onCampaignEvent(WxShareEvent event) {
        PreviewFileActivity.this.showShareLinkCampaign();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabBarButtonEvent(DialogResultEvent event) {
        // Each check returns early, so results from unrelated dialogs or a cancel do nothing.
        Bundle extra = event.getExtras();
        if (extra == null) {
            return;
        }
        String action = extra.getString(PreviewFileActivity.tabBarButtonAction);
        if (action == null) {
            return;
        }
        if (event.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        switch (action) {
            case PreviewFileActivity.tabButtonActionDelete:
                NorravioObject fileObject = extra.getParcelable(PreviewFileActivity.tabButtonExtra);
                if (fileObject==null) {
                    throw new NullPointerException(IntentExtras.decode(""));
                }
                // Only a confirmed delete reaches the presenter.
                presenter.delete(fileObject);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinished(DownloadFinishedEvent event) {
        // The action codes match those given to DownloadDialog: 1 from downloadToOpen, 2 from
        // downloadToSaveAs; after a download the matching presenter call runs again.
        switch (event.getAction()) {
            case 1:
                presenter.openWith(previewedFile, false);
                break;
            case 2:
                presenter.download(previewedFile);
                break;
            default:
                throw new IllegalStateException(event.getAction() + IntentExtras.decode(""));
        }
    }

    private void showShareLinkCampaign() {
        // Runs only while the mission-hint preference is set; tracking happens before the
        // background lookup.
        if (!CampaignPreferences.INSTANCE.getShowMissionHint()) {
            return;
        }
        Analytics.getInstance().track("app_share_link_wechat");
        // The mapping step runs on an IO thread and both callbacks run on the main thread.
        Observable.just("app_share_link_wechat")
                .map(new ConnectionGiftFilter(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CampaignGiftCallback(this), new LoadErrorAction(this));
    }

    void maybeShowMissionHint() {
        // Showing a dialog after state is saved or after destruction is not allowed, so the hint
        // is skipped in those cases.
        if (isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // The flag is cleared before showing, so the hint appears at most once per preference
        // reset.
        CampaignPreferences.INSTANCE.setShowMissionHint(false);
        UserInfo info = UserInfo.getFromDb();
        // Users with no gift task server get the campaign dialog instead of the mission hint.
        if (StringUtils.isEmpty(info.getGiftTaskServer())) {
            showCampaignIfNeeded();
        } else {
            new RedpacketMissionHintDialog()
                    .withCloseListener(new CampaignDismissListener(this))
                    .withViewNowListener(new MissionCenterClickListener(this))
                    .show(getSupportFragmentManager(), missionHintTag);
        }
    }

    void showCampaignIfNeeded() {
        if (!CampaignPreferences.INSTANCE.getShowCampaignDialog()) {
            return;
        }
        // Same state-saved guard as the mission hint; the flag is cleared only once the dialog is
        // about to show.
        if (getSupportFragmentManager() == null || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        CampaignPreferences.INSTANCE.setShowCampaignDialog(false);
        CampaignDialogHelper.INSTANCE.showCampaignDialog(PreviewFileActivity.this, getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing in onResume and unsubscribing in onPause ties presenter work to the
        // foreground.
        if (presenter!=null) presenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter!=null) presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the editor reports it cannot be left.
        if (canLeaveEditor()) {
            super.onBackPressed();
        }
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps events from reaching an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setPresenter(PreviewFilePresenter presenter) {
        this.presenter = presenter;
    }


    /*
     * Implementation of {@link PreviewFileView}
     */

    @Override
    public void openDirectory(NorravioDirectory parent) {
        throw new UnsupportedOperationException(TextCodec.decode(""));
    }

    @Override
    public void onFileReady(NorravioFile file, File target) {
        throw new UnsupportedOperationException(TextCodec.decode(""));
    }

    /**
     * The two components of this app are excluded so the chooser offers only other apps; the
     * authority string must match the FileProvider authority that serves the target file.
     */
    @Override
    public void openWithChooser(NorravioFile file, File target, boolean ignorePreview) {
        AppChooser.from(this)
                .file(target)
                .authority("norravio.android.FileProvider")
                .excluded(
                        new ComponentName("norravio.android", SendToNorravioIndex.class.getName()),
                        new ComponentName("norravio.android", NorravioTextEditor.class.getName())
                )
                .requestCode(openFileRequestCode)
                .load();
    }

    @Override
    public void downloadToOpen(NorravioFile file, boolean ignorePreview) {
        // Action code 1 makes onDownloadFinished retry openWith once the download completes.
        DownloadDialog.newInstance(file, 1).show(getSupportFragmentManager(), downloadToOpenFileTag);
    }

    @Override
    public void onDownloadRequired(NorravioFile file) {
        throw new UnsupportedOperationException(IntentExtras.decode(""));
    }

    @Override
    public void showFile(NorravioFile file) {
        throw new UnsupportedOperationException(TextCodec.decode(""));
    }

    @Override
    public void showCannotViewError(NorravioFile file) {
        ToastUtils.show(this, R.string.can_not_view_the_file);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showParentMissing() {
        ToastUtils.show(this, R.string.parent_folder_not_exists);
    }

    @Override
    public void showNetworkError() {
        NetworkErrorDialog.newInstance().show(getSupportFragmentManager(), networkErrorTag);
    }

    @Override
    public void showProgress() {
        IntentUtils.start(this);
    }

    @Override
    public void showNoPermission() {
        ToastUtils.show(this, R.string.no_permission_to_finish_the_operation);
    }

    @Override
    public void showError(Throwable error) {
        // Shows the full stack trace text of the error as a toast.
        ToastUtils.showText(this, LogUtils.stackTraceToString(error));
    }

    @Override
    public void downloadToSaveAs(NorravioFile file) {
        // Action code 2 makes onDownloadFinished call presenter.download again after the download.
        DownloadDialog.newInstance(file, 2)
                .show(getSupportFragmentManager(), downloadToSaveAsTag);
    }

    @Override
    public void saveAs(NorravioFile file, File target) {
        SaveAsFileActivity.start(this, target);
    }

    @Override
    public void showEditButton(String title) {
        // Stores the title for the edit tap and reveals the edit button.
        this.currentTitle = title;
        editView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPreview(NorravioFile file, File localFile) {
        // Brings the preview fragment back in front, including after the editor was shown.
        fragmentSwitcher.show(contentFragment);
    }

    /**
     * The callbacks from here on forward to the methods above, so each message or flow is defined
     * in one place.
     */
    @Override
    public void showUnauthorized() {
        showNoPermission();
    }

    @Override
    public void showSandboxDenied() {
        showNoPermission();
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void showObjectNotFound() {
        showParentMissing();
    }

    @Override
    public void showLocalFileMissing(NorravioFile object) {
        // A missing local copy starts the download-then-open flow with action code 1.
        downloadToOpen(object, false);
    }

    @Override
    public void showConnectionError() {
        showNetworkError();
    }

    @Override
    public void showDirectory(NorravioDirectory d) {
        openDirectory(d);
    }

    @Override
    public void showImage(NorravioFile f) {
        showFile(f);
    }

    @Override
    public void showNoViewer(NorravioFile f) {
        showCannotViewError(f);
    }

    @Override
    public void showDownloadPrompt(NorravioFile f) {
        downloadToOpen(f, false);
    }

    @Override
    public void showLocalFile(NorravioFile f, File file) {
        openWithChooser(f, file, false);
    }

    @Override
    public void showLocalFileWithRecord(NorravioFile f, File file, boolean openInPlace) {
        // openInPlace is passed on as the ignorePreview argument of the chooser.
        openWithChooser(f, file, openInPlace);
    }

    @Override
    public void showOpenFailure(NorravioFile file, boolean openInPlace) {
        showCannotViewError(file);
    }
}
