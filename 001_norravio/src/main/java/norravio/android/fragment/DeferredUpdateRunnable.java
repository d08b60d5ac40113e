/*
 * When run, writes the value captured at construction into lastRequestTime on the text watcher's
 * owner and then calls performSearch, so the search sees the new time.
 */
package norravio.android.fragment;

class DeferredUpdateRunnable implements Runnable {
    final SearchTextWatcher owner;
    final long value;

    DeferredUpdateRunnable(SearchTextWatcher owner, long value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        this.owner.owner.lastRequestTime = this.value;
        this.owner.owner.performSearch();
    }
}
