/*
 * Contract for work run by AsyncTaskRunner: compute produces the result off the main thread,
 * release frees resources afterwards, and abort asks running work to stop.
 */
package norravio.android.pdf.async;

public interface TaskCallback<Params, Result> {
    Result compute(Params... src);

    void release();

    void abort();
}
