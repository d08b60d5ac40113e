/*
 * Builds the settings screen from R.xml.preferences and gives each preference, found by its key
 * constant, a listener object constructed with this activity, so the handlers can call back into
 * its package-private fields and methods. Registrations are paired with the lifecycle: the
 * EventBus subscription lasts from onCreate to onDestroy, and the local task-count receiver lasts
 * from onResume to onPause, which also clears pending Rx subscriptions. Dialog results come back
 * through onDialogAction by request code, passcode screens report through onActivityResult, and
 * contacts permission outcomes arrive through EasyPermissions callbacks. Package-private helpers
 * query, insert and remove rows in the Contacts provider.
 */
package norravio.android;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import norravio.android.common.UserInfo;
import norravio.android.dao.CacheCounterDao;
import norravio.android.fragment.dialog.DialogResultListener;
import norravio.android.fragment.dialog.MessageDialogFragment;
import norravio.android.service.FavoriteService;
import norravio.android.utils.LogUtils;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.StringCodec;
import norravio.android.utils.StringHelper;
import norravio.android.utils.SystemSettingsUtils;
import norravio.android.v2.ui.albumbackupsetting.AutoUploadChangedEvent;
import norravio.android.v2.ui.pdf.PdfStringCodec;
import norravio.android.widget.NSPreferenceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class NorravioPreferences
    extends NSPreferenceActivity
    implements DialogResultListener, EasyPermissions.PermissionCallbacks {

  private static final String onlineCustomerServiceKey = "online_customer_service";
  public static final String cameraAutoUploadWifiOnlyKey = "camera_auto_upload_wifi_only";
  public static final String notificationEnabledKey = "notification_enabled";
  public static final String cameraAutoUploadKey = "camera_auto_upload";
  public static final String videoAutoUploadKey = "video_auto_upload";
  private static final String reportProblemKey = "report_problem";
  private static final String favoriteDialogTag = "dialog_favorite_via_mobile_network";
  public static final String uploadWifiOnlyKey = "upload_wifi_only";
  /**
   * Request code given to the mobile-network favorite dialog; onDialogAction matches it and asks
   * FavoriteService for a task count.
   */
  private static final int favoriteDialogRequestCode = 611;
  private static final String thirdPartAspKey = "third_part_asp";
  private static final String clearDefaultsKey = "clear_defaults";
  public static final String alwaysOpenThirdPartyKey = "pref_key_always_open_with_third_party_apps";
  private static final String clearCacheKey = "clear_cache";
  private static final String cacheUsedKey = "cache_used";
  private static final String accountInfoKey = "account_info";
  private static final String userNameKey = "user_name";
  private static final String appVersionKey = "app_version";
  public static final String permissionContactsTag = "fragment_tag_permission_contacts";
  static final String TAG = NorravioPreferences.class.getSimpleName();
  /**
   * Used in two places: as the first selection argument in queryContactData, and as the value
   * stored in the second data row written by insertContactEntry.
   */
  private static final int emailDataType = 2;
  public static final String emailBoxKey = "email_box";
  public static final String passCodeKey = "pass_code";
  public static final String pushTokenKey = "push_token";
  public static final String favoriteWifiOnlyKey = "key_favorite_wifi_only";
  private static final String logoutKey = "logout";
  /**
   * Request code of the permission-denied dialog; onDialogAction maps it to opening the app's
   * system details settings.
   */
  private static final int settingsRequestCode = 612;
  public static final String publishKeyPrefKey = "key_publish_key";
  /**
   * onPause calls clear, not unsubscribe, so this same CompositeSubscription can still accept
   * subscriptions after the activity resumes.
   */
  CompositeSubscription subscriptions = new CompositeSubscription();
  CheckBoxPreference passCodePreference;
  private Preference cameraAutoUploadPreference;
  /**
   * A new receiver is created in every onResume and unregistered in onPause, so at most one is
   * registered at a time.
   */
  private BroadcastReceiver taskCountReceiver;
  private CheckBoxPreference alwaysOpenThirdPartyPreference;
  SwitchPreference emailBoxPreference;
  private Preference cacheUsedPreference;
  private Preference clearDefaultsPreference;
  CheckBoxPreference favoriteWifiOnlyPreference;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Registered first so that onAlbumBackupEvent can receive AutoUploadChangedEvent posts on the
    // main thread until onDestroy unregisters it.
    EventBus.getDefault().register(this);

    // This must run before every findPreference call below. Each key constant has to exist in this
    // XML, otherwise findPreference returns null and the setter call that follows fails.
    addPreferencesFromResource(R.xml.preferences);

    setTitle(String.valueOf(getString(R.string.app_name) + PdfStringCodec.decode("") +
        getString(R.string.preferences)));

    Preference userName = findPreference(userNameKey);
    String firstUpperCase = AppPreferences.getInstance().getDisplayName();
    userName.setSummary(firstUpperCase);

    PreferenceCategory accountInfo = (PreferenceCategory) findPreference(accountInfoKey);
    UserInfo userInfo = UserInfo.getFromDb();

    Preference logout = findPreference(logoutKey);
    bindLogoutPreference(logout);

    passCodePreference = (CheckBoxPreference) findPreference(passCodeKey);
    // The checkbox is seeded from PassCodeHelper here; onActivityResult later re-syncs it from
    // AppPreferences when the passcode screens return.
    passCodePreference.setChecked(PassCodeHelper.isPassCodeEnabled());
    passCodePreference.setOnPreferenceClickListener(new PasscodePreferenceClickListener(this));
    passCodePreference.setOnPreferenceChangeListener(new PreferencePrefsInverter(this));

    Preference thirdPartAsp = findPreference(thirdPartAspKey);
    bindThirdPartyPreference(thirdPartAsp);

    emailBoxPreference = (SwitchPreference) findPreference(emailBoxKey);
    bindEmailBoxPreference();

    cameraAutoUploadPreference = findPreference(cameraAutoUploadKey);
    cameraAutoUploadPreference.setOnPreferenceClickListener(new AlbumBackupPreferenceClickListener(this));
    // Adds the change listener after the click listener set just above, so this preference
    // responds to both.
    setupCameraAutoUpload();
    CheckBoxPreference uploadWifiOnly = (CheckBoxPreference) findPreference(uploadWifiOnlyKey);
    uploadWifiOnly.setOnPreferenceChangeListener(new BooleanPreferenceChangeListener(this));

    favoriteWifiOnlyPreference = (CheckBoxPreference) findPreference(favoriteWifiOnlyKey);
    favoriteWifiOnlyPreference.setOnPreferenceChangeListener(new FavoritePreferenceChangeListener(this));

    cacheUsedPreference = findPreference(cacheUsedKey);
    // The summary shows the cache size at creation time; updateCacheSummary can be called again to
    // refresh it.
    updateCacheSummary();

    Preference clearCache = findPreference(clearCacheKey);
    clearCache.setOnPreferenceClickListener(new ClearCachePreferenceClickListener(this));

    alwaysOpenThirdPartyPreference = (CheckBoxPreference) findPreference(alwaysOpenThirdPartyKey);
    alwaysOpenThirdPartyPreference.setOnPreferenceChangeListener(new PreferenceToggleListener(this));

    clearDefaultsPreference = findPreference(clearDefaultsKey);
    clearDefaultsPreference.setOnPreferenceClickListener(new ResetDefaultAppsClickListener(this));

    Preference appVersion = findPreference(appVersionKey);
    appVersion.setSummary(AppPreferences.getInstance().getVersionName());

    Preference reportProblem = findPreference(reportProblemKey);
    reportProblem.setOnPreferenceClickListener(new NorravioPreferenceClickListener(this));

    Preference onlineCustomerService = findPreference(onlineCustomerServiceKey);
    onlineCustomerService.setOnPreferenceClickListener(new PreferenceClickListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The filter matches only the task-count action, and registration goes through
    // LocalBroadcastManager, so only in-process broadcasts reach the receiver.
    taskCountReceiver = new TaskCountReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("norravio.android.action.RECEIVER_GET_TASK_COUNT");
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(taskCountReceiver, filter);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Any Rx work started while visible is dropped on pause, so results cannot update preferences
    // of a screen that is not showing.
    subscriptions.clear();
    LocalBroadcastManager.getInstance(this)
        .unregisterReceiver(taskCountReceiver);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDialogAction(int requestCode, String tag) {
    // The tag is ignored and only the request code picks the action; any other code does nothing.
    switch (requestCode) {
      case favoriteDialogRequestCode: {
        FavoriteService.requestTaskCount(this);
        break;
      }
      case settingsRequestCode: {
        SystemSettingsUtils.openAppDetailsSettings(this);
        break;
      }
    }
  }

  /**
   * Reads the current used-cache total from CacheCounterDao and shows it as the summary, formatted
   * by StringHelper.formatSize.
   */
  final void updateCacheSummary() {
    long du = CacheCounterDao.getUsedCacheSize();
    String humanReadableSizeString = StringHelper.formatSize(du);
    cacheUsedPreference.setSummary(humanReadableSizeString);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are dropped before any request code is looked at, so the
    // passcode checkbox keeps its current state.
    if (resultCode != RESULT_OK) {
      return;
    }

    // Passcode flow: an OK result for 105 opens PassCodePreferences with 103, and an OK for 103
    // re-syncs the checkbox. An OK for 102 re-syncs and then also opens 103. Codes 2 and 100 are
    // accepted silently, and any other code is logged as an error.
    switch (requestCode) {
      case 2:
      case 100: {
        break;
      }

      case 105: {
        PassCodePreferences.start(this, 103);
        break;
      }

      case 103: {
        passCodePreference.setChecked(AppPreferences.getInstance().isPassCodeEnabled());
        break;
      }

      case 102: {
        passCodePreference.setChecked(AppPreferences.getInstance().isPassCodeEnabled());
        PassCodePreferences.start(this, 103);
        break;
      }

      default: {
        Log.e(getClass().getSimpleName(), PdfStringCodec.decode("") + requestCode);
      }
    }
  }

  private void bindLogoutPreference(Preference preference) {
    preference.setOnPreferenceClickListener(new LogoutPreferenceClickListener(this));
  }

  /**
   * Writes defaults to two stores: AppPreferences gets camera upload off and Wi-Fi-only on, and
   * the default SharedPreferences gets video upload off and the camera Wi-Fi-only key set to true.
   */
  final void resetAutoUploadSettings() {
    AppPreferences.getInstance()
        .setCameraAutoUpload(false);
    AppPreferences.getInstance()
        .setCameraAutoUploadWifiOnly(true);

    SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor edit = preferenceManager.edit();
    edit.putBoolean(videoAutoUploadKey, false);
    edit.putBoolean(cameraAutoUploadWifiOnlyKey, true);
    // apply writes asynchronously, so a read made right after this through the same
    // SharedPreferences instance already sees the new values.
    edit.apply();
  }

  private void setupCameraAutoUpload() {
    cameraAutoUploadPreference.setOnPreferenceChangeListener(new AlbumBackupPreferenceChangeListener(this));
  }

  private void bindThirdPartyPreference(Preference preference) {
    preference.setOnPreferenceClickListener(new ThirdPartyPreferenceClickListener(this));
  }

  private void bindEmailBoxPreference() {
    emailBoxPreference.setOnPreferenceChangeListener(new PreferenceContactChangeListener(this));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied, and on full grant
    // it runs the @AfterPermissionGranted method whose code matches, here syncEmailBoxSetting for
    // 272.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAlbumBackupEvent(AutoUploadChangedEvent event) {
  }

  /**
   * EasyPermissions invokes this by annotation once request 272 is granted, so it must stay
   * argument-free and read the switch state from the field. It passes the negation of the current
   * checked state to SyncEmailBoxTask.
   */
  @AfterPermissionGranted(272)
  private void syncEmailBoxSetting() {
    new SyncEmailBoxTask(this).execute(!emailBoxPreference.isChecked());
  }

  /**
   * Queries the Contacts data table with one projected column and two selection arguments, the
   * first being emailDataType as text. The caller receives the cursor, which may be null, and must
   * close it.
   */
  final Cursor queryContactData() {
    Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
        new String[] { StringCodec.decode("") },
        PdfStringCodec.decode(""),
        new String[] { String.valueOf(emailDataType),
            StringCodec.decode("") },
        null);
    return cursor;
  }

  /**
   * First inserts an empty raw contact to get a new id. Then it inserts two data rows linked to
   * that id: one holding name, and one holding phone together with emailDataType.
   */
  void insertContactEntry(String name, String phone) {
    ContentResolver contentResolver = getContentResolver();
    ContentValues values = new ContentValues();

    // Create an empty raw contact entry in the contacts.
    long rawContactId = ContentUris.parseId(contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));

    // values is reused, so it is cleared before each row; otherwise columns from the previous row
    // would be inserted again.
    values.clear();
    values.put(StringCodec.decode(""), rawContactId);
    values.put(PdfStringCodec.decode(""),
        StringCodec.decode(""));
    values.put(PdfStringCodec.decode(""), name);
    contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);

    values.clear();
    values.put(StringCodec.decode(""), rawContactId);
    values.put(PdfStringCodec.decode(""), StringCodec.decode(""));
    values.put(PdfStringCodec.decode(""), phone);
    values.put(StringCodec.decode(""), emailDataType);
    contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
  }

  /**
   * Looks up the first data row matching val and takes an id from it. With that id it deletes from
   * both the data table and the raw contacts table; when no row matches, nothing is deleted.
   */
  void removeContactEntry(String val) {

    // -1 means no match; it stays -1 if the cursor is null or empty.
    long rowContactId = -1;
    final String projection[] = { PdfStringCodec.decode("") };
    final String selection = StringCodec.decode("");
    final String selectionArgs[] = { val };
    final String sortOrder = null;

    Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        sortOrder);

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        rowContactId = cursor.getLong(cursor.getColumnIndex(PdfStringCodec.decode("")));
        LogUtils.debug(TAG, StringCodec.decode("") + rowContactId);
      }
      // The cursor is closed before the deletes run, whether or not a row was found.
      cursor.close();
    }
    if (rowContactId != -1) {
      // Delete
      getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
          PdfStringCodec.decode(""),
          new String[] { "" + rowContactId });

      // Delete related information from contact list.
      getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
          StringCodec.decode(""),
          new String[] { "" + rowContactId });
    }
  }

  /**
   * Removes any dialog already shown under the same tag in the same transaction that shows the new
   * one, so repeated calls leave only one dialog. Its result comes back to onDialogAction with
   * favoriteDialogRequestCode.
   */
  final void showFavoriteViaMobileDialog() {
    Fragment prev = getFragmentManager().findFragmentByTag(favoriteDialogTag);
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (prev != null) {
      ft.remove(prev);
    }
    MessageDialogFragment dialog = MessageDialogFragment.newInstance(
        getString(R.string.pref_favorite_via_mobile_network_dialog_title),
        getString(R.string.pref_favorite_via_mobile_network_dialog_message),
        favoriteDialogRequestCode,
        null);
    dialog.setDialogResultListener(this);
    dialog.show(ft, favoriteDialogTag);
  }

  /**
   * Any denial, whatever its request code, shows the go-to-settings rationale dialog tagged with
   * permissionContactsTag.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    MessageDialogFragment dialog = MessageDialogFragment.newInstance(
        getString(R.string.permission_title),
        getString(R.string.permission_contact_goto_settings_rationale),
        settingsRequestCode,
        null);
    dialog.show(getFragmentManager(), permissionContactsTag);
  }
}
