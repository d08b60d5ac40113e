/*
 * Drives the country code screen. It registers itself with the view when constructed. On subscribe
 * it loads the codes from the repository and delivers them on the UI scheduler through
 * CountryCodeObserver. One composite subscription holds the active load and is cleared on
 * unsubscribe and before each new load.
 */
package norravio.android.v2.ui.countrycode;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.v2.data.CountryCodeRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CountryCodePresenterImpl implements CountryCodePresenter {

  private CountryCodeRepository repository;

  private BaseSchedulerProvider schedulerProvider;

  private CompositeSubscription subscriptions = new CompositeSubscription();

  private String keyword;

  CountryCodeView view;

  public CountryCodePresenterImpl(CountryCodeRepository repository, CountryCodeView view,
                                  BaseSchedulerProvider schedulerProvider) {
    this.repository = Preconditions2.checkNotNull(repository);
    this.view = Preconditions2.checkNotNull(view);
    this.schedulerProvider = Preconditions2.checkNotNull(schedulerProvider);

    // Wires both directions, so the view can call subscribe and unsubscribe on this presenter.
    this.view.setPresenter(this);
  }

  @Override
  public String getKeyword() {
    return keyword;
  }

  @Override
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override public void loadCountryCodes(String keyword) {
    // Clearing the previous load first means at most one result stream reaches the view.
    subscriptions.clear();
    Subscription newSubscription = repository.getCountryCodes()
                                             .observeOn(schedulerProvider.ui())
                                             .subscribe(new CountryCodeObserver(this));
    subscriptions.add(newSubscription);
  }

  @Override public void subscribe() {
    // Passes the stored keyword, which stays null until setKeyword is called.
    loadCountryCodes(keyword);
  }

  @Override public void unsubscribe() {
    subscriptions.clear();
  }
}
