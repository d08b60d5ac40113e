/*
 * Receives the charset name that a chardet detector reports, keeps it in a field for the caller,
 * and logs it.
 */
package norravio.android.utils;

import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

import norravio.android.v2.RepositoryProvider;

class CharsetDetectionListener implements nsICharsetDetectionObserver {
    String charset;

    @Override
    public void Notify(String charset) {
        this.charset = charset;
        LogUtils.verbose(IoUtils.LOG_TAG, RepositoryProvider.decodeXorString("") + charset);
    }
}
