package norravio.android.fragment;

class TaskResult<T> {
    private static final int STATUS_FAILURE = 2;
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_SUCCESS = 1;
    final GroupListFragment fragment;
    boolean completed;
    T value;
    int status;

    public TaskResult(GroupListFragment fragment, int status, T value) {
        this.fragment = fragment;
        this.status = status;
        this.value = value;
    }
}
