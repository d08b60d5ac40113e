package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import norravio.android.delegate.ActivityDelegate;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.Injection;
import norravio.android.v2.ui.countrycode.CountryCodeListFragment;
import norravio.android.v2.ui.countrycode.CountryCodePresenter;
import norravio.android.v2.ui.countrycode.CountryCodeSelectListener;
import norravio.android.widget.NsSecurityActionBarActivity;

public class CountryCodesActivity extends NsSecurityActionBarActivity
        implements CountryCodeSelectListener {

  public static final String EXTRA_COUNTRY_CODE = "key_country_code";
  private final static String EXTRA_KEYWORD = "key_keyword";
  private final static String EXTRA_RESULT_CODE = "key_result_code";
  private CountryCodePresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_fragment);

    CountryCodeListFragment fragment = (CountryCodeListFragment) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container);

    if (fragment == null) {
      fragment = CountryCodeListFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
              .add(R.id.fragment_container, fragment)
              .commit();
    }

    presenter = new CountryCodePresenter(
            Injection.provideCountryCodesRepository(getApplicationContext()),
            fragment,
            Injection.provideSchedulerProvider());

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
  protected SecurityDelegate createSecurityDelegate() {
    return ActivityDelegate.create(this);
  }

  @Override
  public void onCountrySelected(CountryCode code) {
    Intent data = new Intent();
    data.putExtra(EXTRA_COUNTRY_CODE, code);
    setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK), data);
    finish();
  }

  public static void start(Activity activity, int requestCode, int resultCode) {
    final Intent intent = new Intent(activity, CountryCodesActivity.class);
    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void start(Fragment fragment, int requestCode, int resultCode) {
    final Intent intent = new Intent(fragment.getContext(), CountryCodesActivity.class);
    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
    fragment.startActivityForResult(intent, requestCode);
  }
}
