/*
 * Base screen for browsing stored objects, giving every subclass shared action handling, object
 * opening, publishing, search dialogs and error display. onCreate builds the operation dispatcher
 * and file action handler and obtains the scheduler provider and publish repository. The action
 * handler is attached only between onStart and onStop. Three broadcast receivers exist only
 * between onResumeFragments and onPause, each rebuilt with a listener that calls back into this
 * activity. Publishing runs as an RxJava subscription kept in a composite that is cleared on stop.
 * Selected objects go either to the action handler or to the explorer service, and handleError
 * routes failures to a toast, a network dialog or a stack-trace message.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ActionProvider;
import norravio.android.delegate.FileActionHandler;
import norravio.android.delegate.ObjectListListener;
import norravio.android.delegate.OperationDispatcher;
import norravio.android.fragment.NetworkErrorDialogFragment;
import norravio.android.fragment.ObjectCallback;
import norravio.android.fragment.SearchDialogFragment;
import norravio.android.receiver.BookmarkReceiver;
import norravio.android.receiver.BookmarkReceiverBuilder;
import norravio.android.receiver.ExplorerReceiver;
import norravio.android.receiver.ExplorerReceiverFactory;
import norravio.android.receiver.VerifyPhoneReceiver;
import norravio.android.receiver.VerifyPhoneReceiverBuilder;
import norravio.android.service.ExplorerService;
import norravio.android.service.VerifyPhoneService;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.Logger;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.StringDecoder;
import norravio.android.v2.Injector;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;
import norravio.android.v2.ui.share.ShareListener;
import norravio.android.widget.NsSecurityActionBarActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class NorravioObjectListActivity extends NsSecurityActionBarActivity implements
        ObjectListListener, ActionProvider, ShareListener, ObjectCallback {

    /**
     * Request code that onActivityResult matches to queue a picked local file for upload.
     */
    public static final int REQUEST_UPLOAD_FILE = 2;

    private static final String PUBLISH_DIALOG_TAG = "dialog_publish_object";
    private static final String SEARCH_DIALOG_TAG = "dialog_search";
    private static final String NETWORK_ERROR_TAG = "fragment_tag_network_error";
    private static final int REQUEST_SHOW_TOAST = 1;
    /**
     * Set in onCreate and nulled in onDestroy, so it is usable only while the activity is alive;
     * the toast in onActivityResult reads it.
     */
    protected Context context;
    private OperationDispatcher objectDelegate;
    private FileActionHandler actionDelegate;
    private BookmarkReceiver bookmarkReceiver;
    private ExplorerReceiver explorerReceiver;
    private VerifyPhoneReceiver verifyPhoneReceiver;
    /**
     * Holds the publish subscription; clearing it unsubscribes a request still running, so its
     * result is not delivered to a stopped screen.
     */
    private CompositeSubscription subscriptions;
    private BaseSchedulerProvider schedulerProvider;
    private PubObjectsRepository pubObjectsRepository;

    /*****************************
     * Activity
     *****************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        objectDelegate = new OperationDispatcher(this);
        actionDelegate = new FileActionHandler(this);
        // Created before anything can add to it; publishObject and onStop both rely on it being
        // non-null.
        subscriptions = new CompositeSubscription();

        schedulerProvider = Injector.provideSchedulerProvider();
        pubObjectsRepository = Injector.providePubObjectsRepository(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attach and detach are paired with start and stop, so the action handler is active only
        // while the screen is visible.
        actionDelegate.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        actionDelegate.onDetach();
        // In RxJava 1, clear unsubscribes the held subscriptions but leaves the composite usable,
        // so a publish started after the next onStart still works; unsubscribe would not allow
        // that.
        subscriptions.clear();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Receivers are registered here and dropped in onPause, so their broadcasts are handled
        // only while fragments are resumed.
        registerReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK; request code 1 only shows a short toast.
        if (RESULT_OK == resultCode && REQUEST_SHOW_TOAST == requestCode) {
            ToastCompact.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show();
        } else if (RESULT_OK == resultCode && REQUEST_UPLOAD_FILE == requestCode && data.getParcelableExtra("extra_norravio_file") instanceof NorravioFile) {
            NorravioFile file = data.getParcelableExtra("extra_norravio_file");
            File localFile = new File(data.getData().getPath());
            // Returns silently when the returned URI path is not an existing regular file or the
            // object has no path. Otherwise the local file is queued for upload into the parent of
            // the returned object's path.
            if (!localFile.isFile() || file == null || file.getPath() == null) {
                return;
            }
            UploadFilesPrepareService.enqueue(this, file.getPath().getParent(), localFile.getAbsolutePath());
        }
    }

    /**
     * Final, so every subclass hands out the dispatcher created in onCreate.
     */
    @Override
    public final OperationDispatcher getObjectDelegate() {
        return objectDelegate;
    }

    @Override
    public void openMetaData(int operationId, MetaData data) {
        // Converts API metadata into the older object model. A null result means it could not be
        // mapped, so a generic error is shown and no operation starts.
        NorravioObject object = NorravioMapper.toNorravioObject(data);
        if (object == null) {
            showToastMessage(getString(R.string.all_error_text));
            return;
        }
        objectDelegate.startOperation(operationId, object);
    }

    @Override
    public void publishObject(MetaData metaData, PubObject object) {
        // Clearing first cancels any earlier publish still running, so at most one publish request
        // is tracked at a time.
        subscriptions.clear();
        // The request runs on the IO scheduler, and its success or error action, each holding this
        // activity, runs on the UI scheduler.
        Subscription subscription = pubObjectsRepository.pubObject(metaData, object)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new PubObjectEmptyAction(this),
                        new PubObjectErrorAction(this));
        subscriptions.add(subscription);
    }

    public void registerReceivers() {
        // Each call builds fresh receivers and fresh listeners; this activity is passed to the
        // listeners both as context and as the callback target.
        bookmarkReceiver = new BookmarkReceiverBuilder()
                .withAddBookmark()
                .withOpenBookmarkFolder()
                .withOpenSandboxLink()
                .withOpenObjectLink()
                .withObjectNotFound()
                .withSandboxNotFound()
                .withFileNotFound()
                .withParseJsonFailed()
                .withUnknownError()
                .build(this);

        bookmarkReceiver.setListener(new ObjectListClickHandler(this, this));

        ExplorerReceiverFactory factory = new ExplorerReceiverFactory();
        explorerReceiver = factory.createReceiver(this);
        explorerReceiver.setListener(new ObjectListFileCallback(this, this));

        verifyPhoneReceiver = new VerifyPhoneReceiverBuilder(this)
                .withForceVerifyPhone()
                .withSendVerifyPhoneMsg()
                .withVerifyPhone()
                .withAllowPublishObject()
                .withConnectNetworkError()
                .withRequestFailed()
                .withUnknownError()
                .build();

        verifyPhoneReceiver.setListener(new ObjectListPublishListener(this, this));
    }

    public void unregisterReceivers() {
        // A receiver that was never built is skipped.
        if (bookmarkReceiver != null) bookmarkReceiver.unregister(this);
        if (explorerReceiver != null) explorerReceiver.unregister(this);
        if (verifyPhoneReceiver != null) verifyPhoneReceiver.unregister(this);
    }

    /*****************************
     * Explorer Receiver
     *****************************/

    public void verifyPhone(NorravioObject object) {
        // Passes the object to the verification service's publish entry point.
        VerifyPhoneService.publishNorravioObject(this, object);
    }

    /*****************************
     * Action Provider
     *****************************/

    @Override
    public FileActionHandler getActions() {
        return actionDelegate;
    }

    /*****************************
     * File Exploring - Callbacks
     *****************************/

    protected void onFileAction(NorravioFile file) {
        // Each file callback rejects null up front, so a bad argument fails here rather than
        // inside the action handler.
        Preconditions2.checkNotNull(file);
        actionDelegate.saveAsFile(file);
    }

    protected void onFileDelete(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        actionDelegate.openPdf(file);
    }

    protected void onFileAction(NorravioDirectory directory) {
        Preconditions2.checkNotNull(directory);
        actionDelegate.openDirectory(directory);
    }

    protected void onFileShare(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        actionDelegate.openImage(file);
    }

    protected void onFileMove(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        actionDelegate.showCannotView(file);
    }

    protected void onFileOpen(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        actionDelegate.previewFile(file);
    }

    protected void onFileCopy(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        actionDelegate.openFileDefault(file);
    }

    /**
     * Empty hook; subclasses override it to react when a sandbox is chosen.
     */
    protected void onSandboxSelected(NSSandbox sandbox) {
    }

    /*****************************
     * Generic Callback
     *****************************/

    public void showNoPermissionToastFinish() {
        showMessage(getString(R.string.no_permission_to_finish_the_operation));
    }

    public void showNoPermissionMessage() {
        showMessage(getString(R.string.no_permission_to_finish_the_operation));
    }

    public void showHelp() {
        AccountHelper.showAccountOverdue(this);
    }

    public void showPublishDisabled() {
        showMessage(getString(R.string.publish_disabled_for_free_user));
    }

    public void showNetworkErrorDialog() {
        NetworkErrorDialogFragment dialog = NetworkErrorDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), NETWORK_ERROR_TAG);
    }

    public void showMessage(String message) {
        showToastMessage(message);
    }

    public void showError(Throwable error) {
        // Errors that match no known type are shown as their full stack-trace text.
        showToastMessage(Logger.getStackTrace(error));
    }

    protected void showSearchDialog() {
        // A null path opens search with no starting directory, while showSearchDialogFor passes
        // the directory's path. Both use the same tag, which dismissSearchDialog looks up.
        SearchDialogFragment.newInstance(null).show(getSupportFragmentManager(), SEARCH_DIALOG_TAG);
    }

    protected void showSearchDialogFor(NorravioDirectory directory) {
        SearchDialogFragment.newInstance(directory.getPath()).show(getSupportFragmentManager(), SEARCH_DIALOG_TAG);
    }

    protected void dismissSearchDialog() {
        // Looked up by tag; nothing happens when no fragment with that tag exists or it is not a
        // dialog.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG);
        if (fragment != null && fragment instanceof DialogFragment) {
            DialogFragment dialog = (DialogFragment) fragment;
            dialog.dismiss();
        }
    }

    @Override
    public void onObjectSelected(NorravioObject object) {
        // Choosing a directory first closes any open search dialog.
        if (object instanceof NorravioDirectory) dismissSearchDialog();

        // Files with a known viewer type are handled through onFileCopy. Everything else,
        // including directories and files without a viewer type, is sent to the explorer service
        // to open.
        if (object instanceof NorravioFile
                && SyncUtils.hasViewerType((NorravioFile) object)) {
            onFileCopy((NorravioFile) object);
        } else {
            ExplorerService.startOpenObject(NorravioObjectListActivity.this, object);
        }
    }

    protected void handleError(Throwable e) {
        // Checks run in this order: a server error shows its message, the four network-related
        // types open the network dialog, a request error shows its toString, and anything else
        // shows its stack trace. For example, a SocketTimeoutException opens the dialog, while an
        // IllegalStateException shows a stack trace.
        if (e instanceof ServerException) {
            showMessage(e.getMessage());
        } else if (e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof ConnectionException
                || e instanceof SocketTimeoutException) {
            showNetworkErrorDialog();
        } else if (e instanceof RequestException) {
            showMessage(e.toString());
        } else {
            showError(e);
        }
    }
}
