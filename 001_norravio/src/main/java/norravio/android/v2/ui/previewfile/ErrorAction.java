/*
 * Rx error action that treats any throwable, whatever its type, as a denied permission on the
 * preview activity.
 */
package norravio.android.v2.ui.previewfile;

import rx.functions.Action1;

class ErrorAction implements Action1<Throwable> {
    final PreviewFileActivity activity;

    ErrorAction(PreviewFileActivity activity) {
        this.activity = activity;
    }

    public void call(Throwable throwable) {
        activity.onPermissionDenied();
    }
}
