package norravio.android.fragment;

/**
 * Lifecycle hooks a task reports to its caller: started, canceled, finished.
 */
public interface TaskCallback {
    void onStart();

    void onCancel();

    void onFinish();
}
