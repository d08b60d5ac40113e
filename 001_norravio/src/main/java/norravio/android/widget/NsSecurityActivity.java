/*
 * A base screen that sends its lifecycle callbacks, touches, launches and results to a
 * SecurityDelegate, and that also runs the storage permission flow. Permission requests go out
 * through PermissionUtils, or from the two dialogs, which call back here through onAuthorizeClick,
 * onSettingsClick and onAuthorize. Replies come back in onActivityResult or
 * onRequestPermissionsResult. A grant creates the storage directories and posts one task on the
 * default EventBus, and a refusal posts another. Toast messages are dropped once test() reports
 * the delegate destroyed.
 */
package norravio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.delegate.SecurityDelegate;
import norravio.android.utils.PermissionUtils;
import norravio.android.utils.StatusListener;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.storagepermission.AuthorizeCallback;
import norravio.android.v2.ui.storagepermission.StorageAuthorizeDialogFragment;
import norravio.android.v2.ui.storagepermission.StoragePermissionDialogFragment;
import norravio.android.v2.ui.storagepermission.StoragePermissionListener;

import org.greenrobot.eventbus.EventBus;

public class NsSecurityActivity extends BaseActivity implements Predicate,
EventCallback,
StatusListener,
StoragePermissionListener,
AuthorizeCallback {
  public static final String FRAGMENT_TAG_STORAGE_PERMISSION = "fragment_tag_storage_permission";
  private static final String FRAGMENT_TAG_ALL_FILES_ACCESS   = "fragment_tag_all_files_access_permission";
  /**
   * Created in onCreate and used by every override below, so it is null before then.
   */
  protected            SecurityDelegate passcodeDelegate;
  public Context context;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(norravio.android.v2.util.LocaleHelper.wrapContext(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate, so anything the base class runs during creation already finds it
    // set.
    context = this;
    super.onCreate(savedInstanceState);
    passcodeDelegate = SecurityDelegate.create(this);
    passcodeDelegate.onCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    passcodeDelegate.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    passcodeDelegate.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    passcodeDelegate.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    passcodeDelegate.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    passcodeDelegate.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    passcodeDelegate.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 288 ||
        requestCode == 304) { // Check if the result of requesting storage permission has been successful
      // The result code is not looked at; the outcome rests only on whether storage permission is
      // now held, for both request codes.
      if (PermissionUtils.hasStoragePermissions(this)) {
        onStoragePermissionGranted();
      } else {
        onFinish();
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    passcodeDelegate.onSaveInstanceState(outState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // Only request code 272 is handed to PermissionUtils; any other code stops at the
      // superclass.
      case 272:
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // An exception from the delegate or from normal dispatch is printed, and the event is then
    // reported as consumed, so the touch goes no further.
    try {
      passcodeDelegate.dispatchTouchEvent(ev);
      return super.dispatchTouchEvent(ev);
    } catch (Exception e) {
      //Ignored!
      e.printStackTrace();
      return true;
    }
  }

  @Override
  public void startActivity(Intent intent, Bundle options) {
    passcodeDelegate.startActivity(intent, options);
    super.startActivity(intent, options);
  }

  @Override
  public boolean test() {
    return passcodeDelegate.destroyed();
  }

  public void showParentFolderMissing() {
    ToastUtils.showToast(this, R.string.parent_folder_not_exists);
    finish();
  }

  @Override
  public void onEvent(int resId) {
    // Looks up the string resource only while test() is false; onEventWithArgs below formats the
    // resource with its arguments the same way.
    if (!test()) showToastMessage(getString(resId));
  }

  @Override
  public void onEventWithArgs(int resId, Object... args) {
    if (!test()) showToastMessage(getString(resId, args));
  }

  @Override
  public void onStoragePermissionGranted() {
    // The directories are made before the task is posted, and a refusal posts the other task
    // through onFinish instead.
    StorageUtils2.ensureDirectories();
    EventBus.getDefault().post(PermissionUtils.createFirstModeTask());
  }

  @Override
  public void onFinish() {
    EventBus.getDefault().post(PermissionUtils.createSecondModeTask());
  }

  @Override
  public void onAuthorizeClick() {
    PermissionUtils.requestStoragePermissions(this);
  }

  @Override
  public void onSettingsClick() {
    PermissionUtils.openAppSettings(this);
  }

  @Override
  public void onAuthorize() {
    PermissionUtils.openAllFilesAccessSettings(this);
  }

  public void showStoragePermissionDialog() {
    // DialogFragment.show commits a fragment transaction, which throws once state is saved, so in
    // that case the method returns and shows nothing.
    if (getSupportFragmentManager().isStateSaved()) {
      return;
    }
    Fragment permissionFragment = getSupportFragmentManager()
        .findFragmentByTag(FRAGMENT_TAG_STORAGE_PERMISSION);
    // The tag lookup stops duplicates: a second call while the dialog is still attached shows
    // nothing new.
    if (permissionFragment == null) {
      StoragePermissionDialogFragment.newInstance()
          .show(getSupportFragmentManager(), FRAGMENT_TAG_STORAGE_PERMISSION);
    }
  }

  public void showAllFilesAccessDialog() {
    if (getSupportFragmentManager().isStateSaved()) {
      return;
    }
    Fragment permissionFragment = getSupportFragmentManager()
      .findFragmentByTag(FRAGMENT_TAG_ALL_FILES_ACCESS);
    // Same guard as above, under its own tag, so both dialogs can be present at once.
    if (permissionFragment == null) {
      StorageAuthorizeDialogFragment.newInstance()
        .show(getSupportFragmentManager(), FRAGMENT_TAG_ALL_FILES_ACCESS);
    }
  }

  public void showToastMessage(String msg) {
    // Checked here as well, so direct callers are also silenced after the delegate is destroyed.
    if (!test()) ToastUtils.showToast(this, msg);
  }

  protected void setupActionBar(boolean homeButtonEnabled,
                                boolean displayHomeAsUpEnabled,
                                String title) {
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar none of the settings are applied and no error is raised.
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(homeButtonEnabled);
      actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
      actionBar.setTitle(title);
    }
  }

  protected void setActionBarTitle(String title) {
    // Sets only the title, with both the home button and the up arrow turned off.
    setupActionBar(false, false, title);
  }

  public void checkStoragePermission() {
    // Asks only when permission is missing, so a second call after a grant does nothing.
    if (!PermissionUtils.hasStoragePermissions(this)) {
      PermissionUtils.requestStoragePermissions(this);
    }
  }
}
