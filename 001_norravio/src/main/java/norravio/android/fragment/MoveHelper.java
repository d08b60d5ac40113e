package norravio.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.common.NorravioPath;

/**
 * Headless, retained fragment that runs one server-side copy or move ({@link MoveObjectTask}) for
 * {@link MoveObjectProgressDialog} and hands its progress and result to the listeners set on it.
 */
public class MoveHelper extends Fragment {
    static final String TAG = MoveHelper.class.getSimpleName();
    /** Progress is only reported once the task has run this long. */
    static final long PROGRESS_DELAY = TimeUnit.SECONDS.toMillis(5);

    public enum MoveObjectResult {
        SUCCESS,
        NO_NETWORK,
        AUTH_FAILED,
        DUPLICATE_NAME,
        TOO_MANY_OBJECTS,
        TOO_MANY_FILES,
        OBJECT_NOT_FOUND,
        STORAGE_SPACE_EXHAUSTED,
        UNKNOWN_ERROR
    }

    IntCallback progressCallback;
    MoveResultListener2 resultListener;
    private MoveObjectTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setProgressCallback(IntCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setResultListener(MoveResultListener2 resultListener) {
        this.resultListener = resultListener;
    }

    public void startTask(String action, List<NorravioPath> sources, NorravioPath destination) {
        task = new MoveObjectTask(this, action, sources, destination);
        task.execute();
    }

    public void cancelTask() {
        if (task != null) {
            task.cancel(false);
        }
    }
}
