/*
 * Runs a chain of diagnostic checks and shows each outcome as a tick or cross icon next to a
 * coloured result label. runDetection builds one RxJava pipeline whose steps each receive this
 * activity; view-updating steps run on the main thread and the two refresh steps run on the io
 * scheduler. The running subscription is held in a shared CompositeSubscription that is cleared on
 * pause and before every new run. A failed label gets underlined text and a click listener leading
 * to hints, a retry or a dialog, while a successful label has its listener removed. scanChildren
 * and syncDirectoryChecked share one depth counter that limits how many directory syncs happen.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.fragment.ConfirmListener2;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.utils.ListResult;
import norravio.android.utils.StringHelper;
import norravio.android.utils.SyncUtils;
import norravio.android.v2.data.remote.api.MetaDataTypeConsts;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.wxapi.StringDecoder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements ConfirmListener2 so the peer-update dialog can report its confirmation back through
 * onConfirm.
 */
public class FavUpdateFailReasonDetector extends NsSecurityActionBarActivity implements ConfirmListener2 {
    /**
     * Passed to ConfirmDialogFragment and matched in onConfirm; any other code reaching onConfirm
     * throws FatalException.
     */
    private static final int CONFIRM_REQUEST_CODE = 65;
    static final String TAG = FavUpdateFailReasonDetector.class.getSimpleName();
    static final String EMPTY;
    private static final int COLOR_FAILURE;
    private static final int COLOR_SUCCESS = Color.rgb(0x12, 0xc1, 0x00);
    /**
     * Incremented by every call to scanChildren or syncDirectoryChecked, and a call that pushes it
     * past 20 throws. It therefore counts calls, not tree levels.
     */
    private int depth;

    private CompositeSubscription subscriptions;
    View detectButton;

    /**
     * Read once in onCreate, so a preference change while this screen stays open only shows up
     * after the activity is recreated. resetViews uses it to pick the network row label.
     */
    boolean favoriteWifiOnly;
    Context context;

    static {
        EMPTY = "";
        COLOR_FAILURE = Color.rgb(0xff, 0x00, 0x00);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_update_fail_reason_detector);

        context = this;
        subscriptions = new CompositeSubscription();
        detectButton = findViewById(R.id.click_to_detect_fav_update_failed_reason);
        // The listener receives the activity itself, so it can call back into methods such as
        // runDetection.
        detectButton.setOnClickListener(new DetectClickListener(this));

        favoriteWifiOnly = AppPreferences.getInstance().isFavoriteWifiOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detection starts on every return to the foreground. Because onPause clears the
        // subscription, a run interrupted by leaving the screen restarts from the first check.
        runDetection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribes the pipeline so no later step updates views while the activity is paused.
        subscriptions.clear();
    }

    final void runDetection() {
        // Drops any earlier run first so two pipelines never write to the same rows at once.
        subscriptions.clear();
        // doOnSubscribe and the steps up to the first observeOn run on the main thread because of
        // subscribeOn. LanSyncRefreshFunc and FavUpdateRefreshFunc run on the io scheduler, and
        // each is followed by a switch back to the main thread for the steps that touch views.
        Subscription subscription = Observable.just((Void) null)
                .doOnSubscribe(new FavUpdateStartAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new FavUpdateNetworkCheck(this))
                .doOnNext(new FavUpdateCheckAction(this))
                .map(new FavUpdateTimeFunction(this))
                .doOnNext(new FavUpdateStorageAction(this))
                .observeOn(Schedulers.io())
                .map(new LanSyncRefreshFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new FavUpdateCheckedAction(this))
                .map(new FavoriteSyncCheckFunc(this))
                .doOnNext(new FavUpdateResultAction2(this))
                .observeOn(Schedulers.io())
                .map(new FavUpdateRefreshFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new FavUpdateResultAction(this))
                .subscribe(new FavUpdateSubscriber(this));
        // Kept in the composite so onPause or the next runDetection can cancel it.
        subscriptions.add(subscription);
    }

    final void resetViews() {
        TextView textView = ((TextView) findViewById(R.id.check_network_state));
        int textId = favoriteWifiOnly ? R.string.check_wifi_network_state : R.string.check_network_state;
        textView.setText(textId);

        // INVISIBLE rather than GONE keeps each row's space, so the layout does not shift as
        // results arrive one by one.
        findViewById(R.id.check_network_state_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.check_network_state_result).setVisibility(View.INVISIBLE);
        findViewById(R.id.check_available_external_memory_size_state_icon)
                .setVisibility(View.INVISIBLE);
        findViewById(R.id.check_available_external_memory_size_state_result)
                .setVisibility(View.INVISIBLE);
        findViewById(R.id.check_connect_to_server_success_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.check_connect_to_server_success_result).setVisibility(View.INVISIBLE);
        findViewById(R.id.try_to_update_by_lan_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.try_to_update_by_lan_result).setVisibility(View.INVISIBLE);
        findViewById(R.id.try_to_update_by_remote_server_result).setVisibility(View.INVISIBLE);
        // GONE removes the button from the layout entirely while a run is in progress.
        detectButton.setVisibility(View.GONE);
    }

    /**
     * Detaches the hint and retry handlers from the result labels, leaving the labels visible but
     * not clickable.
     */
    final void clearResultClickListeners() {
        findViewById(R.id.check_network_state_result).setOnClickListener(null);
        findViewById(R.id.check_connect_to_server_success_result).setOnClickListener(null);
        findViewById(R.id.try_to_update_by_lan_result).setOnClickListener(null);
        findViewById(R.id.try_to_update_by_remote_server_result).setOnClickListener(null);
    }

    final void showRemoteServerItem() {
        findViewById(R.id.try_to_update_by_remote_server_item).setVisibility(View.VISIBLE);
    }

    void showNetworkState(boolean success) {
        setIconState((ImageView) findViewById(R.id.check_network_state_icon), success);
        TextView resultText = (TextView) findViewById(R.id.check_network_state_result);
        setResultColor(resultText, success);
        setResultText(resultText, success);
        // Only a failed network check is clickable; success clears any listener left from a
        // previous run.
        resultText.setOnClickListener(success ? null : new NetworkHintClickListener(this));
    }

    /**
     * Unlike the other rows, this one shows the formatted size instead of success or failed text
     * and attaches no click listener.
     */
    void showExternalMemoryState(long size, boolean success) {
        setIconState((ImageView) findViewById(R.id.check_available_external_memory_size_state_icon),
                success);
        TextView resultText = (TextView) findViewById(R.id.check_available_external_memory_size_state_result);
        setResultColor(resultText, success);
        resultText.setText(StringHelper.formatSize(size));
    }

    void showConnectToServerState(boolean success) {
        setIconState((ImageView) findViewById(R.id.check_connect_to_server_success_icon), success);
        TextView resultText = (TextView) findViewById(R.id.check_connect_to_server_success_result);
        setResultColor(resultText, success);
        setResultText(resultText, success);
        resultText.setOnClickListener(success ? null : new RetryClickListener(this));
    }

    void showLanUpdateState(boolean success) {
        setIconState((ImageView) findViewById(R.id.try_to_update_by_lan_icon), success);
        TextView resultText = (TextView) findViewById(R.id.try_to_update_by_lan_result);
        setResultColor(resultText, success);
        setResultText(resultText, success);
        resultText.setOnClickListener(success ? null : new FavUpdateRetryClickListener(this));
    }

    final void showRemoteServerState(boolean success) {
        setIconState((ImageView) findViewById(R.id.try_to_update_by_remote_server_icon), success);
        TextView resultText = (TextView) findViewById(R.id.try_to_update_by_remote_server_result);
        setResultColor(resultText, success);
        setResultText(resultText, success);
        resultText.setOnClickListener(success ? null : new FavUpdateFailClickListener(this));
    }

    /**
     * Each helper null-checks its view and makes it visible, so calling one is enough to reveal a
     * row hidden by resetViews.
     */
    private void setIconState(ImageView imageView, boolean success) {
        Preconditions2.checkNotNull(imageView);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(success ? R.drawable.tick : R.drawable.cross);
    }

    private void setResultColor(TextView textView, boolean success) {
        Preconditions2.checkNotNull(textView);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(success ? COLOR_SUCCESS : COLOR_FAILURE);
    }

    private void setResultText(TextView textView, boolean success) {
        Preconditions2.checkNotNull(textView);
        textView.setVisibility(View.VISIBLE);
        if (success) {
            textView.setText(R.string.success);
        } else {
            SpannableString str = new SpannableString(getString(R.string.failed));
            // Underlines the whole failure string, from 0 to its length, as a hint that the label
            // can be tapped.
            str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
            textView.setText(str);
        }
    }

    // Recursively syncs the directory tree; the number of listings is capped at 20
    void scanChildren(NorravioDirectory dir, NorravioTime updateTime)
            throws NorravioObjectNotFoundException, ExceedMaxRemoteListThreshold {
        // Syncs dir, then walks its subdirectories depth-first. For example, a root holding two
        // subdirectories that each hold one more makes five calls, leaving depth at 5.
        int maxDepth = 20;
        depth++;
        if (depth > maxDepth) {
            throw new ExceedMaxRemoteListThreshold(
                    StringDecoder.decode(""));
        }
        ListResult result = SyncUtils.syncDirectory(dir, updateTime);
        // If the sync result is recursive, its own object list is walked; otherwise the children
        // are read through ObjectDao.listChildren.
        List<NorravioObject> norravioObjects = result.isRecursive() ? result.getObjects() :
                ObjectDao.listChildren(dir);
        for (NorravioObject child : norravioObjects) {
            if (child instanceof NorravioDirectory) {
                // An exception from a nested call propagates straight out, which aborts the entire
                // scan, not just that branch.
                scanChildren((NorravioDirectory) child, updateTime);
            }
        }
    }

    void syncDirectoryChecked(NorravioDirectory dir, NorravioTime updateTime)
            throws NorravioObjectNotFoundException, ExceedMaxRemoteListThreshold {
        // Performs a single sync with no descent into children, yet it still uses up the same
        // 20-call budget as scanChildren.
        int maxDepth = 20;
        depth++;
        if (depth > maxDepth) {
            throw new ExceedMaxRemoteListThreshold(
                    MetaDataTypeConsts.decodeConst(""));
        }
        SyncUtils.syncDirectory(dir, updateTime);
    }

    void showMessageDialog(int titleRes, int messageRes) {
        FragmentManager manager = getSupportFragmentManager();
        // Any fragment found is removed in the same transaction that shows the new dialog, so the
        // old dialog and the new one are not both shown.
        Fragment fragment = manager.findFragmentByTag(null);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        MessageDialogFragment.newInstance(getString(titleRes), getString(messageRes))
                .show(transaction, null);
    }

    final void showCannotUpdateByPeerDialog() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(null);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // setCallback(this) sends the confirmation to onConfirm tagged with CONFIRM_REQUEST_CODE.
        ConfirmDialogFragment.newInstance(getString(R.string.can_not_update_by_peer_dialog_title),
                getString(R.string.can_not_update_by_peer_dialog_content),
                getString(R.string.how_to_solve), null, CONFIRM_REQUEST_CODE, EMPTY)
                .setCallback(this)
                .show(transaction, null);
    }

    @Override
    public void onConfirm(int requestCode, String text) {
        switch (requestCode) {
            case CONFIRM_REQUEST_CODE: {
                // The intent's data is the text supplied by the dialog callback, parsed as a Uri.
                Intent intent = new Intent(
                        StringDecoder.decode(""),
                        Uri.parse(text));
                startActivity(intent);
                break;
            }
            default:
                // A request code this activity did not issue is treated as a programming error,
                // and the code is appended to the exception message.
                throw new FatalException(
                        MetaDataTypeConsts.decodeConst("")
                                + requestCode);
        }
    }
}
