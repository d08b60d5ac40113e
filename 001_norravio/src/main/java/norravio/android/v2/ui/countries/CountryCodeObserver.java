/*
 * Receives country code lists on the presenter's UI scheduler and passes each one straight to the
 * view. Completion and errors make no change to the view.
 */
package norravio.android.v2.ui.countries;

import java.util.List;

import norravio.android.v2.data.CountryCode;

import rx.Observer;

class CountryCodeObserver implements Observer<List<CountryCode>> {
    final CountryCodePresenter presenter;

    CountryCodeObserver(CountryCodePresenter countryCodePresenter) {
        this.presenter = countryCodePresenter;
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    @Override // rx.Observer
    public void onNext(List<CountryCode> list) {
        this.presenter.view.showCountryCodes(list);
    }
}
