/*
 * Presenter that fetches country codes from the repository and delivers them, on the UI scheduler,
 * through a CountryCodesObserver to the view. The live subscription is kept in a composite so it
 * can be cancelled. The constructor registers the presenter with the view, subscribe starts a load
 * with the stored query, and unsubscribe cancels it.
 */
package norravio.android.v2.ui.countrypicker;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.v2.data.CountryCodeRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CountryPickerPresenterImpl implements CountryPickerPresenter {

    private CountryCodeRepository repository;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private BaseSchedulerProvider schedulerProvider;
    private String query;

    /**
     * Package-private so CountryCodesObserver can reach presenter.view.
     */
    CountryPickerView view;

    public CountryPickerPresenterImpl(CountryCodeRepository repository, CountryPickerView view,
                                      BaseSchedulerProvider schedulerProvider) {
        this.repository = Preconditions2.checkNotNull(repository);
        this.view = Preconditions2.checkNotNull(view);
        this.schedulerProvider = Preconditions2.checkNotNull(schedulerProvider);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadCountries(query);
    }

    @Override
    public void unsubscribe() {
        // clear, not unsubscribe, keeps the composite usable, so a later subscribe can add a new
        // subscription to it.
        subscriptions.clear();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void loadCountries(String query) {
        // Clearing first cancels any earlier load, so repeated calls leave at most one active
        // subscription.
        subscriptions.clear();
        Subscription subscription = repository.getCountryCodes()
                .observeOn(schedulerProvider.ui())
                .subscribe(new CountryCodesObserver(this));
        subscriptions.add(subscription);
    }
}
