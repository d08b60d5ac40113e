/*
 * Adapts TaskCallback to a MuPDF Cookie held one per task: compute passes it to subclasses, and
 * abort signals it so running native work can stop. release destroys it and nulls the field. After
 * that, abort and release do nothing and compute hands subclasses null.
 */
package norravio.android.pdf.async;

import com.artifex.mupdf.fitz.Cookie;

public abstract class CancellableTask<Params, Result> implements TaskCallback<Params, Result> {

    private Cookie cookie = new Cookie();

    @Override
    public void abort() {
        if (cookie == null) {
            return;
        }
        cookie.abort();
    }

    abstract public Result computeCancellable(Cookie cookie, Params... src);

    @Override
    public void release() {
        if (cookie == null) {
            return;
        }
        cookie.destroy();
        cookie = null;
    }

    @Override
    public final Result compute(Params... src) {
        return computeCancellable(cookie, src);
    }

}
