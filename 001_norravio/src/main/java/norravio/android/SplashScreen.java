/*
 * Startup screen that decides whether the user is new, shows a skip button only to new users, and
 * then starts SplashLoadTask and CampaignInfoTask from onCreate. A new user is one with no stored
 * credentials while DirectoryStateCache reports a first launch, and that flag is cleared at once,
 * so the skip button appears a single time. The splash is left through
 * StartupRouter.routeOnLaunch, either from the skip button or on request code 106. It goes
 * straight to NorravioHome when request 100 returns RESULT_OK. migrateContainPaths moves an older
 * preference into SystemPropertyDao once.
 */
package norravio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Set;

import norravio.android.cache.DirectoryStateCache;
import norravio.android.common.utils.GsonUtils;
import norravio.android.dao.AccountCredentials;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.utils.StartupRouter;
import norravio.android.utils.DeepLinkSupport;
import norravio.android.utils.StringHelper;
import norravio.android.widget.NSActivity;

/**
 * Splash screen shown when the app starts.
 */
public class SplashScreen extends NSActivity {

    public final static String PREF_KEY_OPEN_APP_TIME =
        "pref_key_user_open_app_time"; //$NON-NLS-1$

    /**
     * The skip label shows this delay in whole seconds: 3000 / 1000 gives 3.
     */
    private final static long SPLASH_DELAY_MS = 3000L;

    final static String TAG = SplashScreen.class.getSimpleName();

    private final static int DIALOG_START_FAILED = 1;
    private final static long SECOND_MS = 1000L;
    /**
     * Set when the skip button is tapped.
     */
    boolean skipClicked;

    TextView skipView;
    CountDownTimer countDownTimer;
    boolean isNewUser = false;


    @Override
    protected void onInit() {

    }

    @Override
    protected void applyContentDelegate(int themeRes) {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // Error dialog whose OK button is handled by SplashExitClickListener; any other id yields
        // no dialog.
        case DIALOG_START_FAILED:
            return new AlertDialog.Builder(this)
                .setTitle(R.string.norravio_failed_to_start)
                .setMessage(R.string.external_storage_not_mounted)
                .setPositiveButton(R.string.OK, new SplashExitClickListener(this))
                .create();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        // Request 100 always finishes the splash. Only RESULT_OK also opens NorravioHome, with any
        // pending deep link attached, and FLAG_ACTIVITY_CLEAR_TOP clears activities above an
        // existing NorravioHome in the task.
        case 100:
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, NorravioHome.class);
                DeepLinkSupport.getInstance().attachDeepLink(this, intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            finish();
            break;

        case 106:
            StartupRouter.routeOnLaunch(this);
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏通知栏 状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.splash_screen);

        // A user with stored credentials never carries a pending directory state past startup.
        if (AppPreferences.getInstance().hasCredentials()) {
            if(DirectoryStateCache.hasPendingState()){
                DirectoryStateCache.clearPendingState();
            }
        }
        // Credentials take priority, so a signed-in user is never treated as new, even on a first
        // launch.
        isNewUser = !AppPreferences.getInstance().hasCredentials() && DirectoryStateCache.isFirstLaunch();
        if (isNewUser) {
            DirectoryStateCache.clearFirstLaunch();
            // New users get no remaining delay and a skip button; other users get 1000 ms, and the
            // skip view is inflated but hidden.
            SPLASH_DELAY_MS_REMAINING = 0L;
            setupSkipButton(((ViewStub) findViewById(R.id.vs_splash_new_user)).inflate());
        } else {
            SPLASH_DELAY_MS_REMAINING = 1000L;
            View view = ((ViewStub) findViewById(R.id.vs_splash_new_user)).inflate();
            skipView = view.findViewById(R.id.tv_skip);
            skipView.setVisibility(View.GONE);
        }
        new SplashLoadTask(this).execute(null, null, null);
        new CampaignInfoTask(this).execute();
    }

    /**
     * Chosen in onCreate: 0 for a new user, 1000 otherwise.
     */
    long SPLASH_DELAY_MS_REMAINING = 1000L;

    private void setupSkipButton(View view) {
        skipView = view.findViewById(R.id.tv_skip);
        skipView.setText(getString(R.string.splash_skip, (int) (SPLASH_DELAY_MS / 1000L)));
        // Cancels any running countdown and routes immediately with a fade transition.
        skipView.setOnClickListener(v -> {
            skipClicked = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            StartupRouter.routeOnLaunch(this);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling as well.
        super.onBackPressed();
        finish();
    }

    /**
     * Runs only when the old contain_path set is non-empty and no photo_backup_bucket_paths
     * property exists yet. The set is saved as JSON before the preference is removed, so if saving
     * throws, the old key survives for a later attempt.
     */
    void migrateContainPaths(SharedPreferences prefs) {
        Set<String> paths = prefs.getStringSet("contain_path", null);
        if (paths == null || paths.isEmpty()) {
            return;
        }

        // 如果已经迁移过，则不需要迁移
        String value =
            SystemPropertyDao.getValueByKey("photo_backup_bucket_paths");
        if (!StringHelper.isNullOrEmpty(value)) {
            return;
        }

        String json = GsonUtils.toJson(paths);
        SystemPropertyDao.saveProperty(
            new AccountCredentials("photo_backup_bucket_paths",
                json));
        prefs.edit().remove("contain_path").apply();
    }

}
