/*
 * Applies a directory load result to the presenter's view. Result codes 5 and 7 show a load
 * failure or an unavailable directory and stop there. Otherwise an empty list either starts
 * loading, when the directory's children are not yet initialized, or shows the empty-folder hint;
 * a non-empty list is shown directly. The presenter then either reloads with the emptiness and
 * progress flags or has its saved scroll position reset to the top.
 */
package norravio.android.v2.ui.fileinfos;

import rx.Subscriber;

import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.delegate.TaskResult;
import norravio.android.utils.LogUtils;

class ObjectListSubscriber extends Subscriber<TaskResult> {
    final boolean updateEmptyState;
    final boolean showProgress;
    final FileInfosPresenter presenter;

    ObjectListSubscriber(FileInfosPresenter presenter, boolean updateEmptyState, boolean showProgress) {
        this.presenter = presenter;
        this.updateEmptyState = updateEmptyState;
        this.showProgress = showProgress;
    }

    @Override
    public void onCompleted() {
        // onCompleted clears loading only when showProgress was set, so a loading state that
        // onNext turned on for an uninitialized directory stays on when showProgress is false.
        if (showProgress)
            presenter.view.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged and the view is left as it is.
        LogUtils.errorWithThrowable(FileInfosPresenter.class, NaturalOrderComparator.stripLeadingZeros(""), e);
    }

    @Override
    public void onNext(TaskResult taskResult) {
        if (taskResult.resultCode == 5) {
            presenter.view.showLoadFailed();
            return;
        }

        if (taskResult.resultCode == 7) {
            presenter.view.showDirectoryUnavailable(presenter.directory);
            return;
        }

        boolean result2Obj = taskResult.objects.size() == 0;
        boolean setLoading = false;
        if (result2Obj) {
            boolean inited = taskResult.directory.isSubObjectsInited();
            if (!inited) {
                presenter.view.setLoading(true);
                setLoading = true;
            } else {
                presenter.view.showEmptyFolderHint();
            }
        } else {
            presenter.view.showObjects(taskResult.objects);
        }

        if (updateEmptyState) {
            // Example: an empty result for an uninitialized directory with showProgress false
            // calls reloadList(true, true), because setLoading was set to true above.
            presenter.reloadList(taskResult.objects.size() == 0, showProgress || setLoading);
        } else {
            // Without updateEmptyState, the directory's stored first visible position and offset
            // are both reset to 0.
            presenter.directory.setFirstPosition(0);
            presenter.directory.setFirstPositionOffset(0);
        }

    }
}
