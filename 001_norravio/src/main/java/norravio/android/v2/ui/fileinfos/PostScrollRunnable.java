/*
 * Queues a NewbieTipRunnable on the list's first child view; the list must have a child, because
 * getChildAt(0) returns null otherwise.
 */
package norravio.android.v2.ui.fileinfos;

class PostScrollRunnable implements Runnable {
    final FileInfosFragment owner;

    PostScrollRunnable(FileInfosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listView.getChildAt(0).post(new NewbieTipRunnable(this));
    }
}
