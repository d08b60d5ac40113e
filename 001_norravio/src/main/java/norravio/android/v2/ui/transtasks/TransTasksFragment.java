/*
 * Shows the upload queue in a ListView through TransTaskAdapter and reflects its progress in the
 * host activity and in one ongoing notification. The presenter held in mPresenter loads and
 * changes tasks and reports back through the TransTasksView methods. Task updates and upload
 * events arrive over EventBus on the main thread; they adjust the adapter's byte counters, the
 * host counts, the notification and the error dialogs. onAttach requires a ProgressListener host,
 * the adapter is built in onCreateView before onViewCreated asks for tasks, and EventBus
 * registration spans onCreate to onDestroy. Delete-all confirmation returns as a DialogClickEvent
 * whose extras name the action.
 */
package norravio.android.v2.ui.transtasks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import java.util.List;
import java.util.Locale;

import me.codeboy.android.aligntextview.AlignTextView;

import norravio.android.AppSession;
import norravio.android.HandlePendingIntentActivity;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.common.UserInfo;
import norravio.android.common.utils.ToastCompact;
import norravio.android.dao.TransTask;
import norravio.android.fragment.DialogClickEvent;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.fragment.SpaceExhaustedDialogFragment;
import norravio.android.service.NotificationHelper2;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.KeyboardHelper;
import norravio.android.utils.LogUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.service.uploadfiles.UploadEvent;
import norravio.android.v2.service.uploadfiles.UploadFilesService;
import norravio.android.v2.ui.transtasks.historyrecord.TransTasksHistoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UI for display the upload queue and make operations for the queue tasks
 */
public class TransTasksFragment extends BaseFragment<TransTasksContract> implements TransTasksView {
    /**
     * Tag for Log.e and LogUtils output from this class.
     */
    private static final String LOG_TAG = "TransTasksFragment";


    /**
     * Fragment manager tag for the storage-space dialog.
     */
    private static final String TAG_SPACE_EXHAUSTED = "fragment_tag_space_exhausted";

    /**
     * Fragment manager tag for the delete-all confirmation dialog.
     */
    private static final String TAG_DELETE = "fragment_tag_delete";
    private static final String TAG_TRANSFER_TASKS_GUIDE = "transfer_tasks_guide";

    /**
     * Value stored under ACTION_OPTIONS_MENU in the confirmation dialog's params; onDialogResult
     * matches it to run the delete.
     */
    private static final String OPTIONS_MENU_ACTION_DELETE = "options_menu_action.DELETE";
    /**
     * Fragment manager tag for the account-expire dialog.
     */
    private static final String TAG_DIALOG_ACCOUNT_EXPIRE = "dialog_account_expire";
    /**
     * Bundle key that marks a dialog result as coming from this fragment's menu; onDialogResult
     * ignores results without it.
     */
    private static final String ACTION_OPTIONS_MENU = "norravio.android.transtasks.action.OPTIONS_MENU";
    /**
     * One fixed id, so each updateNotification call replaces the same notification instead of
     * adding one.
     */
    private static final int NOTIFICATION_STATUS = 272;
    /**
     * Created in onCreateView; refreshNotification checks for null because events can arrive
     * before the view exists.
     */
    TransTaskAdapter adapter;
    /**
     * The attached activity, cast after the check in onAttach; receives task counts and byte
     * totals.
     */
    ProgressListener host;
    private FrameLayout loadingLayout;
    private LinearLayout guideLayout;
    private ProgressBar progressBar;
    private NotificationHelper2 notificationHelper;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Shared by the space and traffic paths: the first quota error of either kind takes the dialog
     * path, later ones only toast. Nothing in this class sets it back to true.
     */
    private boolean canShowQuotaDialog = true;
    /**
     * One-shot switch: an empty task list clears it, and the next updateNotification call skips
     * its work once and sets it back to true.
     */
    private boolean notificationEnabled = true;
    /**
     * Reset to zero in showTasksWithFlag; showLoading and updateNotification treat zero as a
     * finished queue.
     */
    int unfinishedCount;
    /**
     * Cleared while an upload is preparing and set again when it starts; hides the menu item in
     * onCreateOptionsMenu and is passed to the host.
     */
    boolean deleteAllEnabled = true;
    /**
     * Counts ERROR updates since the last finished-queue notification, which shows it and resets
     * it.
     */
    private int errorCount = 0;
    /**
     * Written by showLoading and togglePause; cleared when the guide appears or the queue
     * finishes. When set, the notification shows the paused title.
     */
    boolean paused;


    /**
     * Arguments bundle is empty; it exists so the fragment can be recreated by the framework.
     */
    public static TransTasksFragment newInstance() {
        Bundle args = new Bundle();
        TransTasksFragment fragment = new TransTasksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Guards the cast on the next line; the host must implement ProgressListener.
        Preconditions2.checkArgument(context instanceof ProgressListener);
        this.host = (ProgressListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);

        notificationHelper = new NotificationHelper2(getContext());
        // Paired with the unregister in onDestroy, so the @Subscribe methods get events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_tasks, container, false);

        ListView list = view.findViewById(R.id.list_trans_tasks_list);
        // The adapter is assigned inline here, and the item listener gets this fragment so row
        // actions can reach it.
        list.setAdapter(adapter = new TransTaskAdapter(getContext(), list, new TaskItemListenerImpl(TransTasksFragment.this)));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = view.findViewById(R.id.loading_trans_tasks);
        progressBar = view.findViewById(R.id.progress_trans_tasks);
        guideLayout = view.findViewById(R.id.transfer_tasks_tab_guide);
        view.findViewById(R.id.startusing).setOnClickListener(new TransferGuideClickListener(this));
        // Passes true here; the reload event in onUploadEvent passes false.
        mPresenter.loadTasks(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_trans_tasks, menu);

        if (adapter.getCount() == 0 || !deleteAllEnabled) {
            // Hides the second item of the inflated menu by position, so reordering the menu
            // resource changes which item this affects.
            menu.getItem(1).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_trans_tasks_delete_all:
                // Deleting goes through a confirmation dialog; the work happens in onDialogResult.
                confirmDeleteAll();
                return true;
            case R.id.menu_trans_tasks_history:
                startActivity(TransTasksHistoryActivity.createIntent(getContext()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showTasksWithFlag(List<TransTask> tasks, boolean needsUpload) {
        if (CollectionUtils.isCollectionEmpty(tasks)) {
            notificationEnabled = false;
        } else if (needsUpload) {
            UploadFilesService.startUploadIfEnabled(getContext());
        }

        unfinishedCount = 0;
        adapter.setTasks(tasks);
    }

    @Override
    public void showTaskRemoved(TransTask task) {
        adapter.updateTask(task);
    }

    @Override
    public void showTaskStarted(TransTask task) {
        adapter.removeTask(task);
    }

    @Override
    public void showTaskAborted(TransTask task) {
        adapter.subtractTaskBytes(task);
    }

    @Override
    public void showTaskCompleted(TransTask task) {
        adapter.updateTask(task);
        // Kicks the service again after each completion so the queue can continue.
        UploadFilesService.startUploadIfEnabled(getContext());
    }

    @Override
    public void showMessage(String path) {
        if (isAttached()) {
            String message = getString(R.string.trans_tasks_msg_failed_resume_source_file_not_found, path);
            ToastCompact.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isAttached() {
        return isAdded();
    }

    /**
     * Swaps the loading area and the guide; while the guide shows, it also picks one of two guide
     * text views by the current locale's language.
     */
    void updateGuideVisibility(boolean guideVisible) {
        if (getView() == null) {
            return;
        }

        loadingLayout.setVisibility(guideVisible ? View.GONE : View.VISIBLE);
        guideLayout.setVisibility(guideVisible ? View.VISIBLE : View.GONE);
        if (guideVisible) {
            paused = false;
            // This local is named View, so View.GONE and View.VISIBLE below are read through the
            // variable; Java still resolves them to the static constants.
            TextView View = (TextView) getView().findViewById(R.id.tv_transfer_tasks_guide);
            AlignTextView transfer_tasks_guide_zh = (AlignTextView) getView().findViewById(R.id.tv_transfer_tasks_guide_zh);
            Locale locale;
            // getLocales() exists only from Android N; older versions read the configuration's
            // single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }
            if (locale != null && locale.getLanguage().contains("")) {
                View.setVisibility(View.GONE);
                transfer_tasks_guide_zh.setVisibility(View.VISIBLE);
            } else {
                View.setVisibility(View.VISIBLE);
                transfer_tasks_guide_zh.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading(boolean pending) {
        this.paused = pending;
        if (unfinishedCount != 0) {
            host.updateTaskCounts(unfinishedCount,
                    adapter.getCount() == 0 ? 0 : adapter.getCount() - 1,
                    paused,
                    deleteAllEnabled);
            refreshNotification();
        }
    }

    @Override
    public void showTasks(List<TransTask> tasks) {
        // Hides the progress bar that onDialogResult shows before clearing tasks.
        progressBar.setVisibility(View.GONE);
        adapter.setTasks(tasks);
        adapter.resetSizes();
    }

    /**
     * Sends the same count rule as showLoading plus the adapter's total and tracked byte sums.
     */
    private void refreshNotification() {
        if (adapter == null) return;
        updateNotification(
                unfinishedCount,
                adapter.getCount() == 0 ? 0 : adapter.getCount() - 1,
                adapter.getTotalBytes(),
                adapter.getTrackedBytesSum());
    }

    /**
     * Builds or reuses one notification builder; its settings carry over between calls, so every
     * branch resets the icon, title and progress it needs.
     */
    private void updateNotification(int unfinishedCount, int doneCount, long totalBytes, long transferredBytes) {
        int totalCount = unfinishedCount + doneCount;
        if (!notificationEnabled) {
            notificationEnabled = true;
            return;
        }

        // Created once and kept; tapping opens HandlePendingIntentActivity and dismisses the
        // notification.
        if (notificationBuilder == null) {
            notificationBuilder = notificationHelper.createProgressBuilder()
                    .setContentIntent(HandlePendingIntentActivity.createPendingIntent(getContext()))
                    .setAutoCancel(true);
        }
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        if (unfinishedCount != 0) {
            // Percent of bytes done: 250 of 1000 bytes gives 25. A zero total gives 0 and avoids
            // dividing by zero.
            int progress = totalBytes == 0 ? 0 : (int) (transferredBytes * 100.0 / totalBytes);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_syncing)
                    .setContentTitle(getString(R.string.transfer_tasks_progress_hint, String.valueOf(unfinishedCount), doneCount))
                    .setProgress(100, progress, false);
            // Each setContentTitle replaces the one before, so in this branch the locale choice
            // wins over the title above and the paused title wins over both.
            if (locale != null && locale.getLanguage().contains("")) {
                notificationBuilder.setContentTitle(getString(R.string.transfer_tasks_progress_hint, String.valueOf(unfinishedCount), doneCount));
            } else {
                notificationBuilder.setContentTitle(getString(R.string.transfer_tasks_progress_hint, String.valueOf(unfinishedCount), totalCount));
            }
            if (paused) {
                // Max 0 and progress 0 remove the progress bar while paused.
                notificationBuilder.setContentTitle(getString(R.string.transfer_tasks_paused_hint))
                        .setProgress(0, 0, false);
            }
        } else {
            // Finished queue: the title reports errorCount when any errors occurred, then the
            // counter and paused state are reset for the next run.
            String title = errorCount == 0 ? getString(R.string.upload_files_notification_content_title_done)
                    : getString(R.string.upload_files_notification_content_title_done_with_error, errorCount);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_synced)
                    .setContentTitle(title)
                    .setProgress(0, 0, false);

            errorCount = 0;
            paused = false;
        }

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.norravio_icon))
                .setContentText(getString(R.string.upload_files_notification_content_text));

        // Posts through the helper under the single fixed id.
        notificationHelper.notify(NOTIFICATION_STATUS, notificationBuilder);
    }


    /**
     * Always stops the upload service first, then flips the state: paused starts all tasks again,
     * running asks the presenter to remove tasks.
     */
    public void togglePause() {
        if (getContext() != null) {
            UploadFilesService.forceStop(getContext());
        }

        if (paused) {
            mPresenter.startAllTasks();
            paused = false;
        } else {
            mPresenter.removeTasks();
            paused = true;
        }
    }


    private void confirmDeleteAll() {
        if (getFragmentManager() == null) {
            return;
        }

        // These params ride along with the dialog and return as DialogClickEvent extras, which
        // onDialogResult checks.
        Bundle params = new Bundle();
        params.putString(ACTION_OPTIONS_MENU, OPTIONS_MENU_ACTION_DELETE);
        MessageDialogFragment.newInstance(getString(R.string.all_warning),
                getString(R.string.transfer_tasks_remove_all_hint),
                true, true,
                getString(R.string.confirm), getString(R.string.cancel),
                null, params).show(getFragmentManager(), TAG_DELETE);
    }

    /**
     * On a custom server only a toast appears. Otherwise the team or pro texts and button come
     * from the user record read from the database; team users get a single OK button.
     */
    private void showAccountExpireDialog() {
        if (getActivity() != null && getFragmentManager() != null) {
            if (AppSession.getInstance().isCustomServer()) {
                ToastUtils.showToast(getActivity(), R.string.account_expire_hint);
            } else {
                UserInfo userInfo = UserInfo.getFromDb();
                String accountExpireContent = getString(userInfo.isInTeam() ?
                        R.string.account_team_expire_content : R.string.account_pro_expire_content);

                CharSequence highlightString = getString(userInfo.isInTeam() ?
                        R.string.account_team_expire_hint : R.string.account_pro_expire_hint) + accountExpireContent;

                Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                // For the matching locale, characters 10 to 14 of the joined text are colored with
                // the error color; the offsets assume that string's layout.
                if (locale != null && locale.getLanguage().contains("")) {
                    SpannableString ss = new SpannableString(highlightString);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorError)),
                            10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    highlightString = ss;
                }

                SpaceExhaustedDialogFragment.newInstance(R.drawable.account_expire_illustration,
                        highlightString,
                        getString(userInfo.isInTeam() ? R.string.OK : R.string.upgrade_immediately),
                        getString(R.string.not_yet))
                        .setNegativeListener(new UpgradeAccountClickListener(this, userInfo))
                        .setSingleButton(userInfo.isInTeam())
                        .show(getFragmentManager(), TAG_DIALOG_ACCOUNT_EXPIRE);
            }
        }
    }

    /**
     * First time shows the space dialog with a support button and consumes canShowQuotaDialog;
     * later calls only toast.
     */
    private void showSpaceExhaustedDialog() {
        if (getActivity() != null && getFragmentManager() != null) {
            if (canShowQuotaDialog) {
                Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                CharSequence ss;

                if (locale != null && locale.getLanguage().contains("")) {
                    ss = new SpannableString(getString(R.string.storage_space_exhausted_message));
                    ((SpannableString) ss).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorError)),
                            2, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    ss = getString(R.string.storage_space_exhausted_message);
                }
                SpaceExhaustedDialogFragment.newInstance(R.drawable.space_exhausted_illustration, ss,
                        getString(R.string.get_online_support),
                        getString(R.string.not_yet))
                        .setNegativeListener(new ContactServiceClickListener(this))
                        .show(getFragmentManager(), TAG_SPACE_EXHAUSTED);
                canShowQuotaDialog = false;
            } else {
                ToastUtils.showToast(getActivity(), R.string.upload_failed_not_enough_space);
            }
        }
    }

    /**
     * The first call only hides the keyboard and consumes canShowQuotaDialog; later calls log and
     * toast.
     */
    private void showTrafficExhaustedDialog() {
        if (getActivity() != null && getFragmentManager() != null) {
            if (canShowQuotaDialog) {
                KeyboardHelper.hideKeyboard(this);
                canShowQuotaDialog = false;
            } else {
                Log.e(LOG_TAG, getString(R.string.upload_failed_not_enough_traffic));
                ToastUtils.showToast(getActivity(), R.string.upload_failed_not_enough_traffic);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransTaskUpdated(TransTask task) {
        String msg = LogUtils.format("") + task;
        LogUtils.logNoop(LOG_TAG, msg);

        // At 100 percent the in-flight base is cleared and a completed task's bytes are added
        // under its file's absolute path; below 100 the task's transferred bytes become the base.
        if (task.getProgress() == 100) {
            adapter.setBaseBytes(0L);
            if (task.isCompleted()) {
                adapter.addTrackedBytes(task.getFile().getAbsolutePath(),
                        task.getTransferredBytes());
            }

        } else {
            adapter.setBaseBytes(task.getTransferredBytes());
        }

        // host is set in onAttach, so this guards events that arrive while detached.
        if (host != null) {
            host.updateTransferredBytes(adapter.getTotalBytes(),
                    adapter.getTrackedBytesSum());
        }

        adapter.updateTask(task);

        // Update notification status
        refreshNotification();

        // Every ERROR update counts toward errorCount; the error code is then mapped to a number
        // that picks the dialog or toast.
        if (task.getStatus() == TransTask.TransStatus.ERROR) {
            errorCount += 1;
            String errorMsg = task.getErrorCode();
            // Stays -1 for codes not listed, which leads to no dialog, only the count.
            int errorId = -1;
            switch (errorMsg) {
                case "StorageSpaceExhausted":
                    errorId = 0;
                    break;
                case "TrafficRateExhausted":
                    errorId = 1;
                    break;
                case "current_account_expired":
                    errorId = 2;
                    break;
                case "dir_owner_account_expired":
                    errorId = 3;
                    break;
            }
            switch (errorId) {
                case 0://StorageSpaceExhausted
                    showSpaceExhaustedDialog();
                    break;
                case 3: //dir_owner_account_expired
                    // getActivity() is null once detached, so the toast is skipped then.
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), R.string.upload_failed_dir_owner_has_expired);
                    }
                    break;
                case 2: //current_account_expired
                    showAccountExpireDialog();
                    break;
                case 1://traffic exhaust
                    showTrafficExhaustedDialog();
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent e) {
        // Prepare hides delete-all until the start event; the reload message reloads tasks with
        // false.
        switch (e.message) {
            case "upload_file_prepare":
                deleteAllEnabled = false;
                break;
            case "upload_file_start":
                deleteAllEnabled = true;
                break;
            case "reload_trans_task_only":
                mPresenter.loadTasks(false);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogResult(DialogClickEvent e) {
        Bundle extras = e.getExtras();
        // Results from other dialogs on the same bus lack the extras or key and are ignored here.
        if (extras == null) {
            return;
        }

        String action = extras.getString(ACTION_OPTIONS_MENU);
        if (action == null) {
            return;
        }

        // Only the confirm button proceeds; cancel and dismiss do nothing.
        if (e.getWhich() != Dialog.BUTTON_POSITIVE) {
            return;
        }

        switch (action) {
            case OPTIONS_MENU_ACTION_DELETE:
                if (getContext() != null) {
                    // Stops the service before clearing, and shows the progress bar until
                    // showTasks hides it.
                    UploadFilesService.forceStop(getContext());
                    progressBar.setVisibility(View.VISIBLE);
                    mPresenter.clearNonRunningTasks();
                }
                break;
        }
    }
}
