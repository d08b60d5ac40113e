/*
 * A preference screen that passes each lifecycle callback, touch, activity launch and activity
 * result to a SecurityDelegate created in onCreate, always after the matching superclass call.
 * Touches and launches are the exceptions: the delegate sees them before the normal handling runs.
 * Every preference resource loaded through addPreferencesFromResource is followed by an
 * ActivityConfig call with mode 3.
 */
package norravio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import norravio.android.R;
import norravio.android.delegate.ActivityConfig;
import norravio.android.delegate.SecurityDelegate;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.LocaleHelper;

public class NSPreferenceActivity extends AppCompatPreferenceActivity implements Predicate {
  /**
   * Assigned in onCreate, so any of the callbacks below that ran before onCreate would find it
   * null.
   */
  private SecurityDelegate passcodeDelegate;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.wrapContext(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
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
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    passcodeDelegate.onSaveInstanceState(outState);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The delegate sees each touch before normal dispatch, and its own return value is ignored, so
    // it cannot stop the event.
    passcodeDelegate.dispatchTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void startActivity(Intent intent, Bundle options) {
    // The delegate is told about the launch first, and the launch then goes ahead.
    passcodeDelegate.startActivity(intent, options);
    super.startActivity(intent, options);
  }

  @Override
  public boolean test() {
    return passcodeDelegate.destroyed();
  }

  public void showParentFolderMissing() {
    // The toast is shown before finish so it appears while the screen closes.
    ToastUtils.showToast(this, R.string.parent_folder_not_exists);
    finish();
  }

  @Override
  public void addPreferencesFromResource(int preferencesResId) {
    super.addPreferencesFromResource(preferencesResId);
    // Runs after the resource's preferences have been added, so every call to this method applies
    // mode 3 again.
    applyConfig(3);
  }

  protected void applyConfig(int mode) {
    // A new ActivityConfig is built on each call and not kept.
    new ActivityConfig(this).setMode(mode);
  }
}
