/*
 * Treats any load error as a cue to show the campaign and ignores the throwable itself.
 */
package norravio.android.v2.ui.previewfile;

import rx.functions.Action1;

class LoadErrorAction implements Action1<Throwable> {
    final PreviewFileActivity activity;

    LoadErrorAction(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.showCampaignIfNeeded();
    }
}
