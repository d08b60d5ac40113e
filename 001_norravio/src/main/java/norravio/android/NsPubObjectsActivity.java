/*
 * Activity that supplies file-action helpers and publishes shared objects. onCreate builds the
 * action delegate, the action handler, the publish repository and the scheduler provider. Each
 * onResume builds and registers a new phone-verification receiver, and onPause unregisters it.
 * onShareCompleted sends the publish request on the io scheduler, observes it on the ui scheduler,
 * and maps known server error codes to specific messages or a login redirect; every other failure
 * goes through handleError. Subscriptions are cleared before each new publish and on stop, so at
 * most one publish request is pending at a time.
 */
package norravio.android;

import android.os.Bundle;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ActionProvider;
import norravio.android.delegate.FileActionHandler;
import norravio.android.delegate.FileActionDelegate;
import norravio.android.fragment.ConnectionErrorDialogFragment;
import norravio.android.receiver.VerifyPhoneReceiver;
import norravio.android.receiver.VerifyPhoneReceiverBuilder;
import norravio.android.utils.LogUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastHelper;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.ui.campaign.CampaignDialogHelper;
import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;
import norravio.android.v2.ui.missioncenter.RedpacketMissionHintDialog;
import norravio.android.v2.ui.share.ShareCallback;
import norravio.android.widget.NsSecurityActionBarActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NsPubObjectsActivity extends NsSecurityActionBarActivity implements ShareCallback, ActionProvider {
    /**
     * Fragment tags for the two dialogs shown below; they let the fragment manager identify those
     * dialogs.
     */
    private static final String missionHintTag = "fragment.dialog.tag.MISSION_HINT";
    private static final String networkErrorTag = "fragment_tag_network_error";
    /**
     * getAction returns this delegate, while getActions returns the separate handler.
     */
    private FileActionDelegate delegate;
    private FileActionHandler actions;
    private PubObjectsRepository repository;
    private BaseSchedulerProvider schedulerProvider;
    private CompositeSubscription subscriptions;
    private VerifyPhoneReceiver verifyPhoneReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.subscriptions = new CompositeSubscription();
        this.schedulerProvider = RepositoryProvider.getSchedulerProvider();
        this.delegate = new FileActionDelegate(this);
        this.actions = new FileActionHandler(this);
        this.repository = RepositoryProvider.createPubObjectsRepository(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPhoneVerifier();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // verifyPhoneReceiver is rebuilt on every resume, so each pause unregisters the receiver
        // made by the resume before it.
        this.verifyPhoneReceiver.unregister(this);
    }

    private void registerPhoneVerifier() {
        // The receiver is configured to force phone verification and allow publishing, and
        // NsPubObjectsCallback receives this activity twice, once as context and once as the
        // callback.
        this.verifyPhoneReceiver = new VerifyPhoneReceiverBuilder(this).withForceVerifyPhone().withAllowPublishObject().build();
        this.verifyPhoneReceiver.setListener(new NsPubObjectsCallback(this, this));
    }

    /**
     * Showing a DialogFragment after state is saved throws IllegalStateException, hence the guard.
     * The hint flag is cleared before anything is shown so the hint appears once. With no gift
     * task server the campaign dialog is tried instead; otherwise both dialog buttons clear the
     * flag again.
     */
    private void maybeShowMissionHint() {
        if (!isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
            CampaignPreferenceKeys.preferences.setShowMissionHint(false);
            if (StringHelper.isNullOrEmpty(UserInfo.getFromDb().getGiftTaskServer())) {
                showCampaignIfNeeded();
            } else {
                new RedpacketMissionHintDialog().withViewNowListener(v -> {
                    ToastHelper.getInstance().trackEvent("app_open_task_center_signup");
                    startActivity(MissionCenterActivity.newIntent(NsPubObjectsActivity.this));
                    CampaignPreferenceKeys.preferences.setShowMissionHint(false);
                }).withCloseListener(v -> {
                    CampaignPreferenceKeys.preferences.setShowMissionHint(false);
                }).show(getSupportFragmentManager(), missionHintTag);
            }
        }
    }

    void showCampaignIfNeeded() {
        // The campaign flag is cleared before the dialog is shown, so even if showing fails the
        // dialog is not offered again.
        if (CampaignPreferenceKeys.preferences.getShowCampaignDialog() && getSupportFragmentManager() != null && !getSupportFragmentManager().isStateSaved()) {
            CampaignPreferenceKeys.preferences.setShowCampaignDialog(false);
            CampaignDialogHelper.INSTANCE.showCampaignDialog(this, getSupportFragmentManager());
        }
    }

    public FileActionDelegate getAction() {
        return this.delegate;
    }

    @Override
    public FileActionHandler getActions() {
        return this.actions;
    }

    @Override
    public void onAccessChanged(int mode, MetaData data) {
        // A null mapping result means the metadata could not become a NorravioObject, so a generic
        // error toast is shown instead of calling the delegate.
        NorravioObject object = NorravioMapper.toNorravioObject(data);
        if (object == null) {
            showToastMessage(getString(R.string.all_error_text));
        } else {
            this.delegate.setAction(mode, object);
        }
    }

    @Override
    public void onShareCompleted(MetaData meta, PubObject pubObject) {
        // Unsubscribes any earlier publish still in flight before starting this one.
        this.subscriptions.clear();
        // The success result is ignored; only failures produce feedback.
        Subscription subscription = this.repository.pubObject(meta, pubObject).subscribeOn(this.schedulerProvider.io()).observeOn(this.schedulerProvider.ui()).subscribe(result -> {
        }, e -> {
            if (e instanceof ServerException) {
                String error = ((ServerException) e).getErrorCode();
                int c;
                // Known codes select a specific reaction: for example "SandboxAccessDenied" sets c
                // to 1, which calls showAccessDenied and returns. Unknown codes set c to -1 and
                // fall through to handleError, which toasts the server message.
                switch (error) {
                    case "UnAuthorized":
                        c = 2;
                        break;
                    case "SandboxNotFound":
                        c = 0;
                        break;
                    case "DisabledForFreeUser":
                        c = 3;
                        break;
                    case "SandboxAccessDenied":
                        c = 1;
                        break;
                    default:
                        c = -1;
                        break;
                }
                if (c == 0) {
                    showSandboxNotFound();
                    return;
                } else if (c == 1) {
                    showAccessDenied();
                    return;
                } else if (c == 2) {
                    redirectToLogin();
                    return;
                } else if (c == 3) {
                    showFreeUserDisabled();
                    return;
                }
            }
            handleError(e);
        });
        this.subscriptions.add(subscription);
    }

    /**
     * Shows the same no-permission message as showAccessDenied.
     */
    public void showSandboxNotFound() {
        showErrorMessage(getString(R.string.no_permission_to_finish_the_operation));
    }

    public void showAccessDenied() {
        showErrorMessage(getString(R.string.no_permission_to_finish_the_operation));
    }

    public void redirectToLogin() {
        LogoutUtils.onAccountOverdue(this);
    }

    public void showFreeUserDisabled() {
        showErrorMessage(getString(R.string.publish_disabled_for_free_user));
    }

    public void showNetworkErrorDialog() {
        ConnectionErrorDialogFragment.newInstance().show(getSupportFragmentManager(), networkErrorTag);
    }

    public void showErrorMessage(String message) {
        showToastMessage(message);
    }

    /**
     * Toasts the full stack trace as text and is used for errors of any unrecognized type.
     */
    public void showThrowableMessage(Throwable e) {
        showToastMessage(LogUtils.stackTraceToString(e));
    }

    /**
     * The checks run in order: server errors show their message, host, connection and timeout
     * failures open the network-error dialog, request errors show their toString, and anything
     * else shows its stack trace.
     */
    protected void handleError(Throwable e) {
        if (e instanceof ServerException) {
            showErrorMessage(e.getMessage());
        } else if ((e instanceof UnknownHostException) || (e instanceof ConnectException) || (e instanceof ConnectionException) || (e instanceof SocketTimeoutException)) {
            showNetworkErrorDialog();
        } else if (e instanceof RequestException) {
            showErrorMessage(e.toString());
        } else {
            showThrowableMessage(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear unsubscribes the pending publish but leaves the composite usable, so a later
        // onShareCompleted can still add to it.
        this.subscriptions.clear();
    }
}
