/*
 * Rx observer that passes each emitted country-code list straight to the presenter's view; its
 * completion and error callbacks do nothing. The presenter observes on the UI scheduler, so
 * showCountries runs there.
 */
package norravio.android.v2.ui.countrypicker;

import java.util.List;

import norravio.android.v2.data.CountryCode;

import rx.Observer;

class CountryCodesObserver implements Observer<List<CountryCode>> {
    final CountryPickerPresenterImpl presenter;

    CountryCodesObserver(CountryPickerPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<CountryCode> countryCodes) {
        presenter.view.showCountries(countryCodes);
    }
}
