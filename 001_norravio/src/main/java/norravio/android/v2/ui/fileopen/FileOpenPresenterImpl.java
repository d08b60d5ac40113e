/*
 * Decides how a tapped object is shown and runs the asynchronous local-file lookup. openObject
 * sends directories, write-only files, office, image and document files to the matching view call,
 * and otherwise falls back to openFile. openFile runs FileLoadFunc on the io scheduler and passes
 * its result to FileSubscriber on the ui scheduler.
 */
package norravio.android.v2.ui.fileopen;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.AccountManager2;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.recommendapp.RecommendAppHelper;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.glide.GlideUtils;
import norravio.android.v2.util.StringSetChecker2;
import norravio.android.widget.ShareMenuHelper;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FileOpenPresenterImpl implements FileOpenPresenter {

    FileOpenView view;

    private BaseSchedulerProvider schedulers;

    private CompositeSubscription subscriptions;

    public FileOpenPresenterImpl(FileOpenView view,
                                 CompositeSubscription subscriptions,
                                 BaseSchedulerProvider schedulers) {
        this.view = Preconditions2.checkNotNull(view, GlideUtils.reverseXorDecode(""));
        this.subscriptions = Preconditions2.checkNotNull(subscriptions, ShareMenuHelper.decode(""));
        this.schedulers = Preconditions2.checkNotNull(schedulers, GlideUtils.reverseXorDecode(""));
    }

    @Override
    public void openObject(NorravioObject object) {
        Preconditions2.checkNotNull(object, GlideUtils.reverseXorDecode(""));
        // Directories are shown directly, with no permission check and no recent-file record.
        if (object instanceof NorravioDirectory) {
            view.showDirectory((NorravioDirectory) object);
            return;
        }

        // Every object that is not a directory must be a NorravioFile, or this cast throws.
        NorravioFile file = (NorravioFile) object;

        NSSandbox.Permission p = object.getPath().getPermission();
        // Write-only files stop here, before they are recorded as recently opened.
        if (p.isWriteOnly()) {
            view.showNoViewer(file);
            return;
        }

        // Record the file for the `Recently Opened` feature.
        RecentlyOpenedFileList.load().push(file).commit();

        boolean openInPlace = !AccountManager2.getInstance().isOpenInPlaceDisabled();

        // Office files go to openFile unless the path is preview-only; preview-only office files
        // fall through to the image and document checks.
        boolean openOffice = ObjectUtils.isOfficeFile(file)
                && !p.isPreviewOnly();

        // Branch order matters: an office file that passes the first test never reaches the image
        // or document tests. With open-in-place on, a non-previewable document gets the download
        // prompt when its display name has no recommended app. If it has one, it gets
        // showOpenFailure with openInPlace true.
        if (openOffice) {
            openFile(file, openInPlace);
        } else if (file.isImage() &&
                !StringSetChecker2.isInSmallSetC(file.getPath().getFileExtension()) &&
                openInPlace) {
            view.showImage(file);
        } else if (openInPlace
                && ObjectUtils.isDocumentFile(file)
                && !ObjectUtils.isPreviewable(file)) {
            RecommendAppHelper appHelper = RecommendAppHelper.INSTANCE;
            if (appHelper.findRecommendApp((file).getPath().getDisplayName()) == null) {
                view.showDownloadPrompt(file);
            } else {
                view.showOpenFailure(file, true);
            }
        } else {
            openFile(file, openInPlace);
        }
    }

    @Override
    public void openFile(NorravioFile target, boolean openInPlace) {
        Preconditions2.checkNotNull(target, ShareMenuHelper.decode(""));
        // Clearing first unsubscribes any earlier lookup, so a late result from it cannot reach
        // the view after a newer open.
        subscriptions.clear();
        Subscription s = Observable.create(new FileLoadFunc(this, target))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new FileSubscriber(this, target, openInPlace));
        subscriptions.add(s);
    }
}
