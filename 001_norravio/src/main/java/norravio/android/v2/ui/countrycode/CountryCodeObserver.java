/*
 * Receives country code lists from the repository stream and hands each one to the presenter's
 * view. Completion and errors are ignored, so a failed load leaves the list unchanged.
 */
package norravio.android.v2.ui.countrycode;

import java.util.List;

import norravio.android.v2.data.CountryCode;

import rx.Observer;

class CountryCodeObserver implements Observer<List<CountryCode>> {
  final CountryCodePresenterImpl presenter;

  CountryCodeObserver(CountryCodePresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
  }

  @Override public void onNext(List<CountryCode> countryCodes) {
    presenter.view.showCountryCodes(countryCodes);
  }
}
