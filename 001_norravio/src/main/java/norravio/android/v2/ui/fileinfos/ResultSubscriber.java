/*
 * Applies directory-listing TaskResults to the presenter's view by result code. Code 1 shows the
 * listing and keeps a pending selected file only if it is still present; other codes show empty,
 * network, authorization or sandbox states. On completion the pending selection, if any, is opened
 * and cleared; on error the failure is logged and shown. The two flags control whether code 2
 * shows the empty folder and whether the loading indicator is turned off.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.FatalException;
import norravio.android.delegate.TaskResult;
import norravio.android.model.SearchItemInfo;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.LogUtils;
import norravio.android.v2.util.TextScrambler;

import rx.Subscriber;

class ResultSubscriber extends Subscriber<TaskResult> {
    final FileInfosPresenter presenter;
    final boolean showLoading;
    final boolean notifyView;

    ResultSubscriber(FileInfosPresenter presenter, boolean showLoading, boolean notifyView) {
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.notifyView = notifyView;
    }

    @Override
    public void onNext(TaskResult taskResult) {
        switch (taskResult.resultCode) {
            case 1:
                // An empty or missing list clears the pending selection, since nothing could match
                // it.
                if (CollectionUtils.isCollectionEmpty(taskResult.objects)) {
                    this.presenter.selectedFile = null;
                    this.presenter.view2.showNoItems();
                    this.presenter.view2.showEmptyFolder();
                } else {
                    if (this.presenter.selectedFile != null && !taskResult.objects.contains(this.presenter.selectedFile)) {
                        this.presenter.selectedFile = null;
                    }
                    this.presenter.view2.showObjectList(taskResult.objects);
                }
                break;
            case 2:
                if (this.showLoading) {
                    this.presenter.view2.showEmptyFolder();
                }
                break;
            case 3:
                this.presenter.view2.showNoNetwork();
                break;
            case 4:
                this.presenter.view2.showUnauthorized();
                break;
            case 5:
                this.presenter.view2.showNoNetwork2();
                break;
            case 6:
                this.presenter.view2.showSandboxDenied();
                break;
            default:
                // Unknown codes are fatal; the code is appended to the exception message.
                throw new FatalException(SearchItemInfo.unscramble("") + taskResult.resultCode);
        }
        // Every handled code resets the saved scroll position to the top of the list.
        this.presenter.directory.setFirstPosition(0);
        this.presenter.directory.setFirstPositionOffset(0);
    }

    @Override
    public void onCompleted() {
        if (this.notifyView) {
            this.presenter.view2.setLoadingIndicator(false);
        }
        if (this.presenter.selectedFile != null) {
            // It is cleared after opening so a later completion does not open it again.
            this.presenter.openObject(this.presenter.selectedFile);
            this.presenter.selectedFile = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.errorWithThrowable(FileInfosPresenter.class, TextScrambler.unscramble((Object) ""), e);
        if (this.notifyView) {
            this.presenter.view2.setLoadingIndicator(false);
        }
        this.presenter.view2.showError(e);
    }
}
