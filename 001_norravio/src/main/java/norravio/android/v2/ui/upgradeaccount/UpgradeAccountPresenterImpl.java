/*
 * Presents the upgrade-account screen. On subscribe it reads the team flag and toggles the buy
 * control, and on purchase it fetches an Alipay pay URL for the chosen type. Repository work runs
 * on the io scheduler and results arrive on the ui scheduler, where the small action classes
 * update the view.
 */
package norravio.android.v2.ui.upgradeaccount;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions;
import norravio.android.v2.data.AlipayProEditionPayRepository;
import norravio.android.v2.data.PropertiesRepository;
import norravio.android.v2.ui.base.BaseFragmentPresenter;
import norravio.android.v2.util.ExtensionChecker;

import rx.Subscription;

class UpgradeAccountPresenterImpl extends BaseFragmentPresenter<UpgradeAccountView> implements
        UpgradeAccountPresenter {
    private       AlipayProEditionPayRepository alipayRepository;
    private final PropertiesRepository          propertiesRepository;

    UpgradeAccountPresenterImpl(UpgradeAccountView mView,
                                BaseSchedulerProvider schedulerProvider,
                                AlipayProEditionPayRepository repository,
                                PropertiesRepository propertiesRepository) {
        super(mView, schedulerProvider);
        this.alipayRepository = Preconditions.checkNotNull(repository);
        this.propertiesRepository = Preconditions.checkNotNull(propertiesRepository,
                ExtensionChecker.decodeString((Object) ""));
    }

    @Override
    public void subscribe() {
        // This subscription is not added to subscriptions, so clearing that set in startPurchase
        // does not affect it.
        propertiesRepository.getIsInTeam()
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(new SetBuyEnabledAction(this));
    }

    @Override
    public void startPurchase(String type) {
        Preconditions.checkNotNull(type);
        // Clearing first drops any earlier purchase subscription held in subscriptions, so only
        // the newest pay-URL request is kept there.
        subscriptions.clear();
        // The first subscribeOn, nearest the source, keeps the repository call on io, and the
        // later subscribeOn runs the doOnSubscribe progress action on the ui scheduler.
        Subscription subscription = alipayRepository.getAlipayProfEditionPayUrl(type)
                                                    .subscribeOn(schedulerProvider.io())
                                                    .doOnSubscribe(new ShowProgressAction(this))
                                                    .subscribeOn(schedulerProvider.ui())
                                                    .observeOn(schedulerProvider.ui())
                                                    .subscribe(new PayUrlLoadedAction(this),
                                                    new PayErrorAction(this));
        subscriptions.add(subscription);
    }
}
