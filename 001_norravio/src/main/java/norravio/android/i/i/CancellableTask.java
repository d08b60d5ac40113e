package norravio.android.i.i;

import com.artifex.mupdf.fitz.Cookie;

/**
 * <PRE>
 * Inherit from this BackgroundTask to get cancellation support.
 *
 * public class FooTask extends CancellableTask&lt;Params, Result&gt; {
 *     @Override
 *     public Result runWithCookie(Cookie cookie, Params... xs) {
 *         // do the job here
 *     }
 * }
 * </PRE>
 */
public abstract class CancellableTask<Params, Result>
        implements BackgroundTask<Params, Result> {

    private Cookie cookie = new Cookie();

    @Override
    public void cancel() {
        if (cookie == null) return;
        cookie.abort();
    }

    @Override
    public void onFinished() {
        if (cookie == null) return;
        cookie.destroy();
        cookie = null;
    }

    @Override
    public final Result runInBackground(Params... xs) {
        return runWithCookie(cookie, xs);
    }

    /**
     * Override this instead of {@link BackgroundTask#runInBackground}.
     *
     * @param cookie cookie that is aborted on cancellation
     * @param xs     arguments
     * @return result
     */
    public abstract Result runWithCookie(Cookie cookie, Params... xs);
}
