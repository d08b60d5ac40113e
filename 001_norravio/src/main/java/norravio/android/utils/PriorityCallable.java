/*
 * Calls loader.fetch with the inherited params after dropping the current thread to background
 * priority.
 */
package norravio.android.utils;

class PriorityCallable extends CallableTask {

    final ResourceFetcher loader;

    PriorityCallable(ResourceFetcher loader) {
        this.loader = loader;
    }

    @Override
    public Object call() throws Exception {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return loader.fetch(params);
    }
}
