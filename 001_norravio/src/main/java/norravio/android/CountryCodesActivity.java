/*
 * Activity that hosts the country code list and returns the chosen code to its caller. The list
 * fragment survives recreation, and each onCreate builds a new presenter wired to that fragment, a
 * repository and a scheduler provider. The search keyword travels through saved state. The caller
 * picks the result code in start, and it is echoed back with the selection.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import norravio.android.delegate.ActionBarDelegate;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.Injection;
import norravio.android.v2.ui.countrycode.CountryCodeCallback;
import norravio.android.v2.ui.countrycode.CountryCodeFragment;
import norravio.android.v2.ui.countrycode.CountryCodePresenter;
import norravio.android.v2.ui.countrycode.CountryCodePresenterImpl;
import norravio.android.widget.NsSecurityActionBarActivity;

public class CountryCodesActivity extends NsSecurityActionBarActivity
        implements CountryCodeCallback {

  public static final String EXTRA_COUNTRY_CODE = "key_country_code";
  /**
   * Saved-state key for the presenter's current search keyword.
   */
  private final static String EXTRA_KEYWORD = "key_keyword";
  /**
   * Intent extra carrying the result code the caller wants back on selection.
   */
  private final static String EXTRA_RESULT_CODE = "key_result_code";
  private CountryCodePresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_fragment);

    CountryCodeFragment fragment = (CountryCodeFragment) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container);

    if (fragment == null) {
      fragment = CountryCodeFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
              .add(R.id.fragment_container, fragment)
              .commit();
    }

    // Created on every onCreate, even when the fragment was restored, so the presenter always
    // drives the fragment that is currently in the container.
    presenter = new CountryCodePresenterImpl(
            Injection.provideCountryCodesRepository(getApplicationContext()),
            fragment,
            Injection.provideSchedulerProvider());

    // Restores the keyword saved in onSaveInstanceState. A fresh start leaves the presenter's own
    // default.
    if (savedInstanceState != null) {
      String keyword = savedInstanceState.getString(EXTRA_KEYWORD, null);
      presenter.setKeyword(keyword);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putString(EXTRA_KEYWORD, presenter.getKeyword());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected ActivityComponent createPresenter() {
    // Supplies the action bar delegate as this activity's component.
    return ActionBarDelegate.create(this);
  }

  @Override
  public void onCountryCodeSelected(CountryCode code) {
    Intent data = new Intent();
    data.putExtra(EXTRA_COUNTRY_CODE, code);
    // Uses the resultCode stored by start, falling back to RESULT_OK when the activity was
    // launched without it.
    setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK), data);
    finish();
  }

  /**
   * requestCode identifies the request in the caller's onActivityResult. resultCode is stored in
   * the intent and returned as this activity's result code when a country is chosen.
   */
  public static void start(Activity activity, int requestCode, int resultCode) {
    final Intent intent = new Intent(activity, CountryCodesActivity.class);
    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Fragment variant, so the result is delivered to the fragment's onActivityResult rather than
   * the activity's.
   */
  public static void start(Fragment fragment, int requestCode, int resultCode) {
    final Intent intent = new Intent(fragment.getContext(), CountryCodesActivity.class);
    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
    fragment.startActivityForResult(intent, requestCode);
  }
}
