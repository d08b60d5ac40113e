/*
 * Presenter for the file preview screen: each action starts an Rx task that runs on the io
 * scheduler and reports to the view on the ui scheduler, while opening with another app goes to a
 * FileOpenPresenterImpl delegate. Tasks are tracked in one CompositeSubscription; syncObject and
 * openFile clear it first, which cancels any task still running, including a pending download or
 * delete. Helper classes in the package report results by reading the package-private view field.
 */
package norravio.android.v2.ui.previewfile;

import android.content.Context;

import io.zalmedor.appchooser.internal.Preconditions;
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.File;

import norravio.android.NorravioAppContext;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.service.VerifyPhoneService;
import norravio.android.utils.json.JsonArray;
import norravio.android.v2.ui.fileopen.FileOpenPresenterImpl;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class PreviewFilePresenterImpl implements PreviewFilePresenter {
    /**
     * Shares the view, but clearing this presenter's composite never touches the separate
     * CompositeSubscription given to the delegate.
     */
    private final FileOpenPresenterImpl delegate;
    private BaseSchedulerProvider schedulerProvider;
    /**
     * Package-private so the Rx helper classes can reach the view through the presenter.
     */
    PreviewFileView view;
    private CompositeSubscription subscriptions;

    PreviewFilePresenterImpl(PreviewFileView view, BaseSchedulerProvider provider) {
        this.view = Preconditions.checkNotNull(view, LANSyncFailedException.decode(""));
        this.schedulerProvider = Preconditions.checkNotNull(provider, JsonArray.decode(""));

        delegate = new FileOpenPresenterImpl(this.view,
                new CompositeSubscription(), provider);
        subscriptions = new CompositeSubscription();

        // Done last, so the view receives a presenter whose fields are all set.
        this.view.setPresenter(this);
    }

    @Override
    public void openObject(NorravioObject object) {
        // Opening a generic object is rejected here; files go through the openFile overloads.
        throw new UnsupportedOperationException(JsonArray.decode(""));
    }

    @Override
    public void openFile(NorravioFile file, boolean b) {
        delegate.openFile(file, b);
    }

    @Override
    public void verifyPhone(NorravioFile file) {
        Context context = NorravioAppContext.appContext;
        VerifyPhoneService.publishNorravioObject(context, file);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void syncObject(NorravioObject object) {
        // clear() unsubscribes every tracked task but leaves the composite usable, whereas
        // unsubscribe() would make every later add() unsubscribe at once.
        subscriptions.clear();

        // The source deletes the object on the server and removes it from the local database;
        // PreviewErrorSubscriber then reports completion or the error.
        Observable<Void> task = Observable.create(new SyncObjectSubscribe(this, object));
        Subscription subscription = task
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(new PreviewErrorSubscriber(this));

        subscriptions.add(subscription);
    }

    @Override
    public void openFile(NorravioFile file) {
        // Cancels an earlier lookup, so a late result for a different file cannot reach the view.
        subscriptions.clear();

        Observable<File> task = Observable.create(new LocalFileSubscribe(this, file));
        Subscription subscription = task
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new FileReadyAction(this, file));

        subscriptions.add(subscription);
    }

    /** Online editing needs an editor address, which no call of the app's server gives: the edit button stays hidden. */
    @Override
    public void checkEditable(NorravioFile file) {
    }

    /** Saves the file elsewhere: at once when it is cached, else after downloading it. */
    @Override
    public void download(NorravioFile file) {
        subscriptions.add(Observable.create(new FileLoadOnSubscribe(this, file))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(local -> {
                    // Null means no cached copy, so the view has to download the file before
                    // saving it.
                    if (local == null) {
                        view.downloadToSaveAs(file);
                    } else {
                        view.saveAs(file, local);
                    }
                }, view::showError));
    }

    @Override
    public void share(NorravioFile file) {
        // Sharing goes through the same call as verifyPhone and publishes the file via
        // VerifyPhoneService.
        verifyPhone(file);
    }

    @Override
    public void openWith(NorravioFile file, boolean ignorePreview) {
        // ignorePreview passes straight through to the delegate's two-argument openFile, just as
        // openFile(file, b) does.
        delegate.openFile(file, ignorePreview);
    }

    @Override
    public void delete(NorravioObject object) {
        // No clear() comes first, so this runs alongside other tasks; the empty onNext ignores
        // emitted values and the view closes the screen on completion.
        subscriptions.add(Observable.create(new DeleteObjectOnSubscribe(this, object))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(v -> { }, view::showError, view::closeScreen));
    }
}
