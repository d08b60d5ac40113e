/*
 * Runs the main screen, which shows three tabbed lists in a ViewPager: favorites, all files
 * (sandboxes) and recently opened files. Picks from those lists, from search and from dialogs are
 * sent to the explorer or grid viewer activities, or to the open-file delegate. onCreate builds
 * the pager and chooses the first tab from the intent extra, then from the saved preference, then
 * the all-files tab; onStop saves the current tab for the next launch. Selecting a page records
 * its index and refreshes that tab's list, and a local broadcast for removed tasks also refreshes
 * the all-files list. Background tasks fetch user info, which can force a pass code, and decide
 * whether to show a sampled campaign dialog.
 */
package norravio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import norravio.android.adapter.NSTabsPagerAdapter;
import norravio.android.common.CampaignInfo;
import norravio.android.common.LatestCampaign;
import norravio.android.common.NorravioPath;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.CameraUploadManager;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.OpenFileDelegate;
import norravio.android.delegate.TransportDelegate;
import norravio.android.fragment.AlertDialogFragment;
import norravio.android.fragment.FavoriteFragmentV2;
import norravio.android.fragment.ActionCallback2;
import norravio.android.fragment.LikeNorravioDialogFragment;
import norravio.android.fragment.OKCancelDialogFragment;
import norravio.android.fragment.RecentlyOpenedFileFragment;
import norravio.android.fragment.ObjectCallback;
import norravio.android.fragment.SandboxSelectionListener;
import norravio.android.fragment.SearchDialogFragment;
import norravio.android.fragment.SyncFolderFragment;
import norravio.android.os.NorravioAsyncTask;
import norravio.android.service.FavoriteServiceV2;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.GAEventCategory;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.StringUtils;
import norravio.android.utils.UIUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.wxapi.CampaignKeeper;

public class NorravioHome extends NsSecurityActionBarActivity implements
        SandboxSelectionListener,
        FavoriteFragmentV2.OnFavoriteClickListener, RecentlyOpenedFileFragment.OnRecentlyOpenedFileOpenListener,
        OKCancelDialogFragment.OnPositiveButtonClickListener,
        NSTabsPagerAdapter.OnPageSelectedListener,
        ObjectCallback,
        OpenFileDelegate.OpenFileDelegateHolder, ActionCallback2 {

    private static final String FRAGMENT_TAG_SEARCH = "dialog_search";
    private static final String FRAGMENT_TAG_LIKE_NORRAVIO = "dialog_like_norravio";
    private static final String FRAGMENT_TAG_CAMPAIGN = "dialog_campaign";
    public static final String FRAGMENT_TAG_ADD_FAVORITE_SUCCESS = "dialog_add_favorite_success";
    public static final String FRAGMENT_TAG_REMOVE_FAVORITE = "dialog_remove_favorite";

    private static final String KEY_LAST_OPENED_TAB = "last_opened_tab";
    private static final String KEY_CAMPAIGN_LAST_CHECK = "campaign_last_check";
    public static final String INTENT_PARAM_CURRENT_TAB_INDEX = "current_tab_index";
    private static final long CHECK_PERIOD = 6L * 60 * 60 * 1000;

    /**
     * These indices must match the order of the addFragment calls in onCreate, because the pager
     * positions come from that order.
     */
    public static final int TAB_INDEX_FAVORITE_FRAGMENT = 0;
    public static final int TAB_INDEX_SYNC_FOLDER_FRAGMENT = 1;
    public static final int TAB_INDEX_RECENTLY_OPENED_FILE_FRAGMENT = 2;

    /**
     * Dialog ids handed to OKCancelDialogFragment and sent back to onPositiveButtonClick, where
     * any other id throws FatalException.
     */
    public static final int OK_CHECK_FAVORITE_LIST = 1;
    public static final int OK_CANCEL_DIALOG_ID_REMOVE_FAVORITE = 2;
    public static final int OK_CANCEL_DIALOG_ID_CAMPAIGN = 3;

    private ViewPager viewPager_;
    private Adapter adapter_;
    private TransportDelegate transportDelegate_;
    /**
     * Holds the selected page index; onStop writes it to the preferences so the next launch can
     * reopen the same tab.
     */
    private int currentTabIndex_;

    /**
     * Only consulted in onCreateDialog after UIUtils.createDialog returns null for this id.
     */
    private static final int DIALOG_DELETING_FAVORITE = 1;

    private OpenFileDelegate mOpenFileDelegate;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * hears in-process broadcasts while the activity exists.
     */
    private BroadcastReceiver mFavoriteReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate admits only this action, so the single case is the
            // only one that reaches this switch.
            switch (action) {
                case "norravio.android.action.RECEIVER_REMOVE_TASK":
                    refreshSyncFolderList();
                    break;
            }
        };
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, NorravioHome.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.app_name);

        // Fragments are added in tab-index order: favorites at 0, all files at 1, recently opened
        // at 2.
        viewPager_ = (ViewPager) findViewById(R.id.home_viewpager);
        adapter_ = new Adapter(getSupportFragmentManager());
        adapter_.addFragment(new FavoriteFragmentV2(), getString(R.string.favorite));
        adapter_.addFragment(SyncFolderFragment.newInstance
                ("norravio.android.action.ALL_SANDBOXES"), getString(R.string.all_files));
        adapter_.addFragment(new RecentlyOpenedFileFragment(), getString(R.string.recently_opened));
        viewPager_.setAdapter(adapter_);
        // Page changes are forwarded to this activity's onPageSelected, which both records the
        // index and refreshes the list.
        viewPager_.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NorravioHome.this.onPageSelected(position);
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from Adapter.getPageTitle, that is, the strings passed to addFragment.
        tabLayout.setupWithViewPager(viewPager_);

        // Created before the open-file check below, which needs it.
        transportDelegate_ = new TransportDelegate(this, true);

        mOpenFileDelegate = new OpenFileDelegate(this);
        // A pending open-file result is also checked at creation, not only in onActivityResult.
        mOpenFileDelegate.checkAndHandleOpenFileResult(transportDelegate_);

        // Tab precedence is the intent extra, then the last saved tab, then the all-files tab; for
        // example, with no extra and no saved value both lookups give -1, so index 1 is used. An
        // extra of -1 counts as absent.
        Bundle extras = getIntent().getExtras();
        SharedPreferences sharedPrefs = NorravioGlobalHelper.instance().getGlobalPreferences();
        currentTabIndex_ = -1;
        if (extras != null) {
            currentTabIndex_ = extras.getInt(INTENT_PARAM_CURRENT_TAB_INDEX, -1);
        }
        if (currentTabIndex_ == -1) {
            currentTabIndex_ = sharedPrefs.getInt(KEY_LAST_OPENED_TAB, -1);
        }
        if (currentTabIndex_ == -1) {
            currentTabIndex_ = TAB_INDEX_SYNC_FOLDER_FRAGMENT;       //default selected tab
        }
        // currentTabIndex_ is already set at this point, so onStop saves the right tab even if no
        // page-change callback fires here.
        viewPager_.setCurrentItem(currentTabIndex_);
        FavoriteServiceV2.loadTasks(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mFavoriteReceiver,
                new IntentFilter("norravio.android.action.RECEIVER_REMOVE_TASK"));

        // User info is fetched only while no pass code is set; onSuccess checks this again, since
        // it can change while the request runs.
        if (!PassCodeHelper.isPassCodeEnabled()) {
            new UserInfoTask().execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getTracker().trackView("Home");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // UIUtils gets the first chance to build the dialog; the local switch runs only when it
        // returns null, and any id it does not know yields null.
        Dialog ret = UIUtils.createDialog(this, id);
        if (ret == null) {
            switch (id) {
                case DIALOG_DELETING_FAVORITE:
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.deleting));
                    pd.setIndeterminate(true);
                    pd.setCancelable(false);
                    ret = pd;
                    break;
                default:
                    ret = null;
            }
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The album sync item is enabled only when camera auto upload is turned on.
        menu.findItem(R.id.menu_sync_album).setEnabled(
                NorravioGlobalHelper.instance().isCameraAutoUpload());
        menu.findItem(R.id.menu_like_norravio).setVisible( true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items return false so the default menu handling can still act on them.
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchDialogFragment dialog = SearchDialogFragment.newInstance(null);
                dialog.show(getSupportFragmentManager(), FRAGMENT_TAG_SEARCH);
                break;
            case R.id.menu_like_norravio:
                new LikeNorravioDialogFragment().show(getSupportFragmentManager(),
                        FRAGMENT_TAG_LIKE_NORRAVIO);
                break;
            case R.id.menu_sync_album:
                CameraUploadManager.CheckAndStartUpload(this);
                break;
            case R.id.menu_home_settings:
                startActivity(new Intent(this, NorravioPreferences.class));
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An open-file result is handled here, because this callback may run after onRestart
        // when the activity comes back.
        // 9999: request code used when opening a file
        if (requestCode == 9999) {
            mOpenFileDelegate.checkAndHandleOpenFileResult(transportDelegate_);
        }
    }

    @Override
    protected void onStop() {
        // commit writes synchronously, before the activity stops, so a new onCreate without a tab
        // extra reads the tab selected last.
        NorravioGlobalHelper.instance()
                .getGlobalPreferences()
                .edit()
                .putInt(KEY_LAST_OPENED_TAB, currentTabIndex_)
                .commit();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFavoriteReceiver);
    }

    /**
     * callback for the sandbox list in syncfolderfragment
     *
     * @param sandbox which sandbox is selected
     */
    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        /*
         * If a sandbox is a photo bucket, we open it in NorravioGridViewer
         * instead of NorravioExplorer
         */
        Intent intent;
        // Only a photo bucket the user owns opens in the grid viewer; a shared photo bucket and
        // every other sandbox open in the explorer.
        if (sandbox.isPhotoBucket() && sandbox.isOwner())
            intent = new Intent(this, NorravioGridViewer.class);
        else
            intent = new Intent(this, NorravioExplorer.class);
        // Same "dir_path" key that openNorravioObject uses for directories.
        intent.putExtra("dir_path", NorravioPath.getRoot(sandbox));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void authFailed() {
        AccountUtils.authFailed(this);
    }

    @Override
    public void onFileOpen(NorravioFile nf) {
        openNorravioObject(nf, "Recents");
    }

    private Fragment findFragmentByIndex(int index) {
        // Returns the instance held in the adapter list, which instantiateItem keeps in step with
        // the fragments the pager attached. Before the pager has attached it (the refresh that
        // onCreate's setCurrentItem fires, and after a recreate the list still holds the new,
        // never shown instance), null is returned: the fragment loads its list in onStart.
        Fragment fragment = adapter_.getItem(index);
        return fragment.isAdded() ? fragment : null;
    }

    @Override
    public void onPositiveButtonClick(int id, String data) {
        switch (id) {
            case OK_CHECK_FAVORITE_LIST:
                viewPager_.setCurrentItem(TAB_INDEX_FAVORITE_FRAGMENT);
                break;
            case OK_CANCEL_DIALOG_ID_REMOVE_FAVORITE:
                // data carries the favorite id as a decimal string; a non-numeric value makes
                // parseLong throw, and an id with no stored favorite does nothing.
                FavoriteObject fo = FavoriteObjectDAO.get(Long.parseLong(data));
                if (fo != null) {
                    EasyTracker.getTracker().trackEvent(GAEventCategory.FAVORITE.getString(),
                            "Remove Favorite - Favorite", "-", 0L);
                    FavoriteManager.removeFavorite(this, fo);
                    // The all-files list is refreshed after the favorite is removed.
                    refreshSyncFolderList();
                }
                break;
            case OK_CANCEL_DIALOG_ID_CAMPAIGN:
                // Here data is the campaign URL passed in by showCampaignDialog.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    UIUtils.showToast(this, R.string.no_web_browser);
                }
                break;

            default:
                throw new FatalException("Unknown dialog id:" + id);
        }
    }

    @Override
    public void onFavoriteClick(NorravioPath np) {
        // If the lookup yields null, openNorravioObject does nothing, because instanceof is false
        // for null.
        NorravioObject no = NorravioObjectDAO.get(np);
        openNorravioObject(no, "Favorite");
    }

    @Override
    public void onPageSelected(int position) {
        // The index is recorded before the refresh so that onStop persists the latest tab.
        currentTabIndex_ = position;
        switch (position) {
            case TAB_INDEX_FAVORITE_FRAGMENT:
                refreshFavoriteList();
                break;
            case TAB_INDEX_SYNC_FOLDER_FRAGMENT:
                refreshSyncFolderList();
                break;
            case TAB_INDEX_RECENTLY_OPENED_FILE_FRAGMENT:
                // The recently opened tab does no refresh when selected.
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the fragment is not attached; the cast relies on index 1 holding the
     * SyncFolderFragment added in onCreate.
     */
    public void refreshSyncFolderList() {
        Fragment fragment = findFragmentByIndex(TAB_INDEX_SYNC_FOLDER_FRAGMENT);
        if (fragment != null)
            ((SyncFolderFragment) fragment).refreshSyncFolder();
    }

    public void refreshFavoriteList() {
        return;
    }

    /** The file explorer tells when it shows its all-files root; the options menu is built again for it. */
    public void setAllFilesDirectoryShown(boolean shown) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public OpenFileDelegate getOpenFileDelegate() {
        return mOpenFileDelegate;
    }

    @Override
    public void onAction() {
        LogoutUtils.onAccountOverdue(this);
    }

    @Override
    public void onObjectSelected(NorravioObject no) {
        openNorravioObject(no, "Search");
    }

    /**
     * Directories open in the explorer at their path; files log a tracking event whose action ends
     * with the caller's tag ("Recents", "Favorite" or "Search") and then go through the open-file
     * delegate. Any other object, including null, is ignored.
     */
    private void openNorravioObject(NorravioObject no, String tag) {
        if (no instanceof NorravioDirectory) {
            Intent intent = new Intent(this, NorravioExplorer.class);
            intent.putExtra("dir_path", no.getPath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (no instanceof NorravioFile) {
            NorravioFile nf = (NorravioFile) no;
            // A file with no extension is logged with "-" as its label.
            String fileExt = nf.getPath().getFileExtension();
            EasyTracker.getTracker().trackEvent(GAEventCategory.FILE_OP.getString(),
                    "Open File - " + tag, fileExt == null ? "-" : fileExt, 0L);
            mOpenFileDelegate.openFile(nf);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so a given position indexes both.
     */
    static class Adapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<Fragment>();
        private final List<String> mFragmentTitles = new ArrayList<String>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replaces the list entry with the fragment the pager really attached, which after a
            // recreate can be an instance restored by the FragmentManager; getItem then returns
            // the live instance.
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }

    /**
     * Shows a non-cancelable progress dialog, purges the favorite on a background thread, then
     * dismisses the dialog and refreshes the lists on the main thread.
     */
    private class DeleteFavoriteTask extends AsyncTask<FavoriteObject, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DELETING_FAVORITE);
        }

        @Override
        protected Void doInBackground(FavoriteObject... params) {
            // Only the first argument is used.
            FavoriteObject fo = params[0];
            FavoriteManager.purgeFavorite(fo.getPath(), fo.isDir());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissDialog(DIALOG_DELETING_FAVORITE);
            refreshSyncFolderList();
            refreshFavoriteList();
        }
    }

    /**
     * Loads the user info off the main thread; on success it stores the result and can start a
     * forced pass-code setup.
     */
    private class UserInfoTask extends NorravioAsyncTask<Void, Void, UserInfo> {

        @Override
        protected UserInfo doInBackgroundWithException(Void... params) {
            return NorravioRequestHelper.getUserInfo();
        }
        @Override
        protected void onSuccess(UserInfo result) {
            super.onSuccess(result);
            result.commit();
            // Setup starts only if the activity is still alive, the server requires a pass code
            // and none has been set meanwhile.
            if (!isActivityDestroyed() && result.isForcePassCode() && !PassCodeHelper.isPassCodeEnabled()) {
                // The attempt limit from the server is stored before the pass-code screen opens.
                PassCodeHelper.setMaxAttempts(result.getAttempts());
                // 102: force-enable pass code action
                PassCode.add(NorravioHome.this, true, 102);
            }

        }
    }

    /**
     * Reads the current campaign and shows it only if the time, version and user-type checks pass
     * and the user falls into the sample. The random draw is stored per campaign id, so later
     * checks repeat the same decision: for a new id 5 over a stored 4, a draw of 0.3 with sample
     * rate 0.5 shows the dialog, while a draw of 0.7 is saved as not shown and stays unshown
     * unless the sample rate later rises above 0.7.
     */
    @SuppressWarnings("unused")
    private class CheckCampaignTask extends AsyncTask<Void, Void, CampaignInfo> {

        @Override
        protected CampaignInfo doInBackground(Void... params) {
            CampaignInfo info = null;
            // Any exception leaves info null, and then onPostExecute only records the check time.
            try {
                info = CampaignKeeper.read(NorravioHome.this);
            } catch (Exception e) {

            }
            return info;
        }

        @Override
        protected void onPostExecute(CampaignInfo result) {
            super.onPostExecute(result);
            // The check time is saved whether or not a campaign was found.
            long nowMillis = System.currentTimeMillis();
            NorravioGlobalHelper
                    .instance()
                    .getGlobalPreferences()
                    .edit()
                    .putLong(KEY_CAMPAIGN_LAST_CHECK, nowMillis)
                    .commit();
            if (result != null) {
                // The campaign window is half-open: start is included, end is not.
                if (nowMillis >= result.getStartAtMillis()
                        && nowMillis < result.getEndAtMillis()
                        && result.isVersionMatch()
                        && result.isUserTypeMatch()) {
                    LatestCampaign campaign = LatestCampaign
                            .getFromSharedPrefs();
                    // A campaign id lower than the stored one leads to no action.
                    if (result.getId() > campaign.getId()) {
                        // This is a new campaign
                        double randomRate = new Random().nextDouble();
                        campaign = new LatestCampaign();
                        campaign.setId(result.getId());
                        campaign.setRandomRate(randomRate);
                        if (randomRate < result.getSampleRate()) {
                            // should show campaign dialog
                            showCampaignDialog(result);
                            campaign.setAlreadyShow(true);
                        } else {

                            // do not show it because not sampled.
                            campaign.setAlreadyShow(false);
                        }
                        campaign.commit();
                    } else if (result.getId() == campaign.getId()) {

                        // just check campaign dialog status
                        if (!campaign.alreadyShow()
                                && campaign.getRandomRate() < result
                                .getSampleRate()) {
                            // should show campaign dialog because that this
                            // campaign already sampled but not shown.
                            showCampaignDialog(result);
                            campaign.setAlreadyShow(true).commit();
                        }
                    }
                }
            }

        }

        private void showCampaignDialog(CampaignInfo campaign) {
            // With no URL, a plain alert with a single acknowledge button is shown; with a URL,
            // the OK/Cancel dialog's view-detail button opens it through onPositiveButtonClick.
            if (StringUtils.isNullOrEmpty(campaign.getUrl())) {
                AlertDialogFragment f = AlertDialogFragment.newInstance(
                        campaign.getTitle(), campaign.getBody(),
                        getString(R.string.know));
                f.show(getSupportFragmentManager(), FRAGMENT_TAG_CAMPAIGN);
            } else {
                OKCancelDialogFragment.newInstance(campaign.getTitle(),
                        campaign.getBody(), getString(R.string.view_detail),
                        getString(R.string.know), OK_CANCEL_DIALOG_ID_CAMPAIGN,
                        campaign.getUrl())
                        .setOnPositiveButtonClickListener(NorravioHome.this)
                        .show(getSupportFragmentManager(),
                                FRAGMENT_TAG_CAMPAIGN);
            }
            // After show campaign dialog, upload a GA event.
            EasyTracker.getInstance().setContext(NorravioGlobalHelper.context());
            // The tracking event's label is the campaign id.
            EasyTracker.getTracker().trackEvent(GAEventCategory.MARKETING.toString(), "Open Campaign",
                    String.valueOf(campaign.getId()),
                    0L);
        }

    }
}
