/*
 * Loads team groups from the repository and passes them to the SpecifiedView through
 * TeamGroupsObserver. subscribe starts with the top level (DEFAULT_ID), and later calls load the
 * children of a given team. Each load's subscription joins the inherited subscriptions so it is
 * released with the others.
 */
package norravio.android.v2.ui.share.settings.specified;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.ui.base.BaseErrorPresenter;
import norravio.android.v2.ui.share.ShareConstants;

import rx.Subscription;

class SpecifiedPresenter extends BaseErrorPresenter<SpecifiedView> implements SpecifiedPresenterContract {

    private PubObjectsRepository repository;

    SpecifiedPresenter(
            SpecifiedView view,
            BaseSchedulerProvider schedulers,
            PubObjectsRepository repository
    ) {
        super(view, schedulers);

        // A null repository is rejected at construction rather than on the first load.
        this.repository = Preconditions2.checkNotNull(repository);
    }

    @Override
    public void subscribe() {
        loadTeamGroups(ShareConstants.DEFAULT_ID);
    }

    @Override
    public void loadTeamGroups(Long teamId) {
        // The repository source subscribes on io, because the first subscribeOn nearest the source
        // wins. The doOnSubscribe action runs on ui, the scheduler of the subscribeOn just below
        // it, so the loading indicator is touched on the UI thread. observeOn then delivers
        // results on ui.
        Subscription subscription = repository.getTeamGroups(teamId)
                .subscribeOn(schedulers.io())
                .doOnSubscribe(new ShowLoadingOnSubscribe(this, teamId))
                .subscribeOn(schedulers.ui())
                .observeOn(schedulers.ui())
                .subscribe(new TeamGroupsObserver(this, teamId));

        subscriptions.add(subscription);
    }
}
