package norravio.android.i.i;

public interface BackgroundTask<Params, Result> {

    /**
     * Start the background work.
     */
    Result runInBackground(Params... xs);

    /**
     * Catch user cancellation
     */
    void cancel();

    /**
     * Catch cleanup callback
     */
    void onFinished();
}
