/*
 * Stores the charset a chardet detector reports in detectedCharset for the caller to read, and
 * logs it.
 */
package norravio.android.utils;

import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

class CharsetObserver implements nsICharsetDetectionObserver {
    String detectedCharset;

    @Override
    public void Notify(String charset) {
        this.detectedCharset = charset;
        Logger.error(IoUtils.TAG, TextDecoder.decode((Object) "") + charset);
    }
}
