package norravio.android.work.common;

import android.content.Context;

import androidx.work.WorkManager;

/**
 * The app's background work (WorkManager) as a whole.
 */
public final class WorkHelper {

    private WorkHelper() {
    }

    /** Cancels all the app's scheduled work; with pruneFinished the finished work is forgotten too. */
    public static void clear(Context context, boolean pruneFinished) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWork();
        if (pruneFinished) {
            workManager.pruneWork();
        }
    }
}
