/*
 * Deferred task that shows the newbie guide dialog anchored to the list's first child view, which
 * is the first visible row. It reaches the list and the fragment manager through owner.owner, and
 * does nothing if there is no context or fragment manager by the time it runs.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.v2.ui.campaign.NewbieGuideDialog;

class NewbieTipRunnable implements Runnable {
    final PostScrollRunnable owner;

    NewbieTipRunnable(PostScrollRunnable onScrollListener) {
        this.owner = onScrollListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.owner.getContext() == null || this.owner.owner.getFragmentManager() == null) {
            return;
        }
        new NewbieGuideDialog().setTargetView(this.owner.owner.listView.getChildAt(0)).setListener(new CampaignSelectionListener(this)).show(this.owner.owner.getFragmentManager(), "fragment_tag_newbie_view_file");
    }
}
