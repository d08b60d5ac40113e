/*
 * Subscriber that maps each LoadResult status onto a view call, and once the stream completes,
 * opens the object the presenter had queued in its file field. Status 1 shows the objects or the
 * empty-folder hint. Statuses 3 to 6 each call one dedicated view method. Status 2 does nothing.
 * Any other status throws a FatalException out of onNext.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.ObjectListing;
import norravio.android.delegate.LoadResult;
import norravio.android.delegate.PermissionNames;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.Logger;

import rx.Subscriber;

class FileListSubscriber extends Subscriber<LoadResult> {
    final boolean showProgress;
    final FileInfosPresenter owner;

    FileListSubscriber(FileInfosPresenter fileInfosPresenter, boolean z) {
        this.owner = fileInfosPresenter;
        this.showProgress = z;
    }

    @Override
    public void onNext(LoadResult loadResult) {
        switch (loadResult.status) {
            case 1:
                if (CollectionUtils.isEmpty(loadResult.objects)) {
                    this.owner.view2.showEmptyFolderHint();
                    return;
                }
                // The queued file is dropped when the fresh listing does not contain it, so
                // onCompleted does not try to open an object that is no longer listed.
                if (this.owner.file != null && !loadResult.objects.contains(this.owner.file)) {
                    this.owner.file = null;
                }
                this.owner.view2.showObjects(loadResult.objects);
                return;
            case 2:
                return;
            case 3:
                this.owner.view2.showNoNetworkError();
                return;
            case 4:
                this.owner.view2.showNoNetwork();
                return;
            case 5:
                this.owner.view2.showLoadingView();
                return;
            case 6:
                this.owner.view2.hideEmptyView();
                return;
            default:
                throw new FatalException(ObjectListing.xorDecode("") + loadResult.status);
        }
    }

    @Override
    public void onCompleted() {
        if (this.showProgress) {
            this.owner.view2.setRefreshing(false);
        }
        // Opening waits for completion, and the field is cleared right after, so each queued
        // object is opened at most once.
        if (this.owner.file != null) {
            this.owner.openObject(this.owner.file);
            this.owner.file = null;
        }
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(FileInfosPresenter.class, PermissionNames.decode(""), th);
        if (this.showProgress) {
            this.owner.view2.setRefreshing(false);
        }
        this.owner.view2.showError(th);
    }
}
