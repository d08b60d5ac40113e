/*
 * Base for cancellable file downloads. Subclasses implement download, can poll the shared
 * cancelled flag, and can call shouldAbort to stop when a network is required but Wi-Fi is absent.
 * Two static string helpers are also included.
 */
package norravio.android.delegate;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import norravio.android.AccountManager2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.utils.NetworkUtils;

public abstract class FileTask {
    protected static final int BUFFER_SIZE = 4096;
    /**
     * Set by cancel. AtomicBoolean makes the change visible to whichever thread runs download.
     */
    protected AtomicBoolean cancelled;
    private boolean requiresNetwork = false;

    public FileTask() {
        cancelled = new AtomicBoolean();
    }

    public void cancel() {
        cancelled.set(true);
    }

    public abstract File download()
            throws ProcessAbortException, ConnectionException, IOException;

    /**
     * Returns false whenever requiresNetwork is off, which is the default, so Wi-Fi state matters
     * only after setRequiresNetwork(true).
     */
    protected boolean shouldAbort() {
        return requiresNetwork && !NetworkUtils.isWifiConnected(AccountManager2.getContext
                ());
    }

    public void setRequiresNetwork(boolean flag) {
        requiresNetwork = flag;
    }

    /**
     * Walks the string from its last character backwards, XORing the characters alternately with
     * 0x16 and 0x2e, beginning with 0x16 on the last one. The output has the same length as the
     * input.
     */
    public static String unscramble(Object o) {
        String source = (String) o;
        int len = source.length();
        char[] chars = new char[len];
        int idx = len - 1;
        do {
            if (idx < 0) {
                break;
            }
            chars[idx] = (char) (source.charAt(idx) ^ 0x16);
            idx--;
            if (idx < 0) {
                break;
            }
            chars[idx] = (char) (source.charAt(idx) ^ 0x2e);
            idx--;
        } while (true);
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
