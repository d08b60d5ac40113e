/*
 * Subscriber that turns a directory LoadResult into view updates and can start a follow-up info
 * fetch on the presenter. The refreshList flag decides whether fetchInfos runs after a regular
 * result. The showProgress flag decides whether the refresh indicator is cleared on completion or
 * error, and it also feeds fetchInfos' progress argument.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.delegate.LoadResult;
import norravio.android.utils.Logger;

import rx.Subscriber;

class FileInfoSubscriber extends Subscriber<LoadResult> {
    final boolean refreshList;
    final FileInfosPresenter owner;
    final boolean showProgress;

    FileInfoSubscriber(FileInfosPresenter fileInfosPresenter, boolean z, boolean z2) {
        this.owner = fileInfosPresenter;
        this.refreshList = z;
        this.showProgress = z2;
    }

    @Override
    public void onNext(LoadResult loadResult) {
        boolean refreshInfo;
        // Statuses 5 and 7 return before the empty-list check, so they never reach fetchInfos,
        // even when refreshList is set.
        if (loadResult.status == 5) {
            this.owner.view2.showLoadingView();
            return;
        }
        if (loadResult.status == 7) {
            this.owner.view2.showDirectory2(this.owner.directory);
            return;
        }
        if (loadResult.objects.size() == 0) {
            if (!loadResult.directory.isSubObjectsInited()) {
                this.owner.view2.setRefreshing(true);
                refreshInfo = true;
            } else {
                this.owner.view2.showEmptyFolderHint();
                refreshInfo = false;
            }
        } else {
            this.owner.view2.showObjects(loadResult.objects);
            refreshInfo = false;
        }
        // Example: an empty result whose directory has not inited its sub-objects starts
        // refreshing and calls fetchInfos(true, true). An empty but inited directory calls
        // fetchInfos(true, showProgress).
        if (this.refreshList) {
            this.owner.fetchInfos(loadResult.objects.size() == 0,
                    this.showProgress || refreshInfo);
        }
    }

    @Override
    public void onCompleted() {
        if (this.showProgress) {
            this.owner.view2.setRefreshing(false);
        }
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(FileInfosPresenter.class, com.bumptech.glide.i.i.k.H(""), th);
        if (this.showProgress) {
            this.owner.view2.setRefreshing(false);
        }
        this.owner.view2.showError(th);
    }
}
