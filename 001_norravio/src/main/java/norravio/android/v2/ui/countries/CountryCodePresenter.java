/*
 * Presents country codes. It registers itself with the view at construction. Each search
 * subscribes to the repository's country code stream, observed on the UI scheduler, with an
 * observer that shows the list. All subscriptions live in one CompositeSubscription, so
 * unsubscribe cancels any running search, and subscribe starts a new search with the stored query.
 */
package norravio.android.v2.ui.countries;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.v2.data.CountryCodeRepository;

import rx.subscriptions.CompositeSubscription;

public class CountryCodePresenter implements CountryCodeContract {
    private String query;
    private CountryCodeRepository repository;
    CountryCodeView view;
    private BaseSchedulerProvider schedulerProvider;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CountryCodePresenter(CountryCodeRepository countryCodeRepository, CountryCodeView countryCodeView, BaseSchedulerProvider baseSchedulerProvider) {
        this.repository = Preconditions2.checkNotNull(countryCodeRepository);
        this.view = Preconditions2.checkNotNull(countryCodeView);
        this.schedulerProvider = Preconditions2.checkNotNull(baseSchedulerProvider);
        this.view.setPresenter(this);
    }

    @Override // io.zalmedor.appchooser.ui.base.BasePresenter
    public void subscribe() {
        searchCountryCodes(this.query);
    }

    @Override // io.zalmedor.appchooser.ui.base.BasePresenter
    public void unsubscribe() {
        this.subscriptions.clear();
    }

    @Override // norravio.android.v2.ui.countries.CountryCodeContract
    public String getQuery() {
        return this.query;
    }

    @Override // norravio.android.v2.ui.countries.CountryCodeContract
    public void setQuery(String query) {
        this.query = query;
    }

    @Override // norravio.android.v2.ui.countries.CountryCodeContract
    public void searchCountryCodes(String query) {
        // Clearing first cancels a previous search, so only the latest result reaches the view.
        // clear, unlike unsubscribe, leaves the composite usable for the add that follows.
        this.subscriptions.clear();
        this.subscriptions.add(this.repository.getCountryCodes().observeOn(this.schedulerProvider.ui()).subscribe(new CountryCodeObserver(this)));
    }
}
