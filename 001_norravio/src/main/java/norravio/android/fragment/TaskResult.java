/*
 * Holder that pairs a value of type T with an integer type and a checked flag, tied to the
 * ShareFragment that made it.
 */
package norravio.android.fragment;

class TaskResult<T> {
    private static final int STATUS_FAILURE = 2;
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_SUCCESS = 1;
    final ShareFragment fragment;
    boolean checked;
    T value;
    int type;

    public TaskResult(ShareFragment fragment, int type, T value) {
        this.fragment = fragment;
        this.type = type;
        this.value = value;
    }
}
