/*
 * Drives the upgrade screen. subscribe pushes the inverted getIsInTeam flag to the view as
 * pro-edition availability, and requestPurchase fetches a payment URL for the given value after
 * showing the loading state. Results arrive through AlipayUrlHandler and PayErrorHandler, both
 * bound to this presenter, and fetches run on the io scheduler while view updates run on the ui
 * scheduler.
 */
package norravio.android.v2.ui.upgradeaccount;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.push.PushStringDecoder;
import norravio.android.v2.data.AlipayProEditionPayRepository;
import norravio.android.v2.data.PropertiesRepository;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;

import rx.Subscription;

class UpgradeAccountPresenter extends ErrorHandlingPresenter<UpgradeAccountView> implements PurchasePresenter {
    private AlipayProEditionPayRepository alipayRepository;
    private final PropertiesRepository propertiesRepository;

    UpgradeAccountPresenter(UpgradeAccountView upgradeAccountView, BaseSchedulerProvider baseSchedulerProvider, AlipayProEditionPayRepository alipayProEditionPayRepository, PropertiesRepository propertiesRepository) {
        super(upgradeAccountView, baseSchedulerProvider);
        this.alipayRepository = Preconditions2.checkNotNull(alipayProEditionPayRepository);
        this.propertiesRepository = Preconditions2.checkNotNull(propertiesRepository, PushStringDecoder.decode(""));
    }

    @Override
    public void subscribe() {
        this.propertiesRepository.getIsInTeam().subscribeOn(this.schedulerProvider.io()).observeOn(this.schedulerProvider.ui()).subscribe(new ProEditionStateAction(this));
    }

    @Override
    public void requestPurchase(String str) {
        Preconditions2.checkNotNull(str);
        // Clearing before adding leaves only this request in the presenter's subscriptions.
        this.subscriptions.clear();
        // The ui subscribeOn sits downstream of doOnSubscribe, so it decides where
        // ShowLoadingAction runs, and the view is touched on the ui thread. The io subscribeOn,
        // nearest the source, moves the URL fetch itself onto io.
        Subscription subscribe = this.alipayRepository.getAlipayProfEditionPayUrl(str).subscribeOn(this.schedulerProvider.io()).doOnSubscribe(new ShowLoadingAction(this)).subscribeOn(this.schedulerProvider.ui()).observeOn(this.schedulerProvider.ui()).subscribe(new AlipayUrlHandler(this), new PayErrorHandler(this));
        this.subscriptions.add(subscribe);
    }
}
