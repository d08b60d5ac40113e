package norravio.android.i.i;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Runs a {@link BackgroundTask} on an AsyncTask and reports its result
 * through onTaskResult().
 */
public class AsyncRunner<Params, Result> {

    private final AsyncTask<Params, Void, Result> asyncTask;
    private final BackgroundTask<Params, Result> task;

    public AsyncRunner(BackgroundTask<Params, Result> task) {
        if (task == null) {
            throw new IllegalArgumentException();
        }
        this.task = task;
        this.asyncTask = new InnerAsyncTask(this, task);
    }

    /**
     * Cancel the running task and wait for it to finish.
     */
    public void cancel() {
        asyncTask.cancel(true);
        task.cancel();
        try {
            asyncTask.get();
        } catch (InterruptedException | ExecutionException | CancellationException ignore) {
        }
    }

    /**
     * Start the task. Can be called ONCE.
     *
     * @param xs inputs passed to task
     */
    public void execute(Params... xs) {
        asyncTask.execute(xs);
    }

    /**
     * Called with the task's result once it has finished.
     */
    public void onTaskResult(Result o) {
    }

    /**
     * Called immediately before the task starts.
     */
    public void onTaskStart() {
    }

    // Decodes a string obfuscated with alternating XOR keys
    public static String decode(Object encoded) {
        String str = (String) encoded;
        int length = str.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            int prev = index - 1;
            chars[index] = (char) (str.charAt(index) ^ '\u0017');
            if (prev >= 0) {
                index = prev - 1;
                chars[prev] = (char) (str.charAt(prev) ^ 'r');
            } else {
                return new String(chars);
            }
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
