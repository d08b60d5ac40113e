/*
 * Wraps an Android AsyncTask whose work comes from a TaskCallback, with start and end hooks that
 * subclasses can override. The constructor builds one TaskAdapter bound to this runner and the
 * callback. execute starts it, and cancel interrupts it and then asks the callback to abort. Since
 * the AsyncTask is built once, each runner can be executed only once.
 */
package norravio.android.pdf.async;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class AsyncTaskRunner<Params, Result> {

    public AsyncTaskRunner(TaskCallback<Params, Result> callback) {
        // A null callback is rejected here rather than failing later inside the background thread.
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        this.callback = callback;
        task = new TaskAdapter(this, callback);
    }

    public void cancel() {
        task.cancel(true);
        // Aborting after cancel(true) gives the callback a way to stop work that does not react to
        // thread interruption.
        callback.abort();
        try {
            // get is called after cancelling, and the CancellationException, ExecutionException or
            // InterruptedException it raises is swallowed, so cancel itself never throws them.
            task.get();
        } catch (InterruptedException | ExecutionException | CancellationException ignored) {
        }
    }

    /**
     * The params reach callback.compute on a background thread.
     */
    public void execute(Params... params) {
        task.execute(params);
    }

    public static String decodeXor(final Object o) {
        char[] buffer = new char[((String) o).length()];
        for (int i = buffer.length - 1; i >= 0; i -= 2) {
            buffer[i] = (char) (((String) o).charAt(i) ^ 0x57);
            if (i - 1 < 0) {
                break;
            }
            buffer[i - 1] = (char) (((String) o).charAt(i - 1) ^ 0x39);
        }
        return new String(buffer);
    }

    /**
     * Hook run on the main thread before compute starts; it is empty by default.
     */
    public void onPreExecute() {
    }

    /**
     * Hook run on the main thread with compute's result, just before the callback is released; it
     * is empty by default.
     */
    public void onPostExecute(Result result) {
    }

    private final TaskCallback<Params, Result> callback;
    private final AsyncTask<Params, Void, Result> task;

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
