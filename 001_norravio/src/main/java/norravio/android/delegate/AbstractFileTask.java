/*
 * Base for tasks that produce a local File through getFile(), sharing a cancel flag, a 4096-byte
 * buffer size and a Wi-Fi check with subclasses. cancel() may be called from any thread, and
 * setIgnoreNetwork() decides whether isNetworkUnavailable() can ever report true.
 */
package norravio.android.delegate;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import norravio.android.AppPreferences;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.utils.ConnectionUtils;

public abstract class AbstractFileTask {
    /**
     * Set by cancel() and never reset here; it is atomic so that a set on one thread is seen by a
     * subclass reading it on another.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean();
    protected static final int BUFFER_SIZE = 4 * 1024;
    private boolean ignoreNetwork = false;

    public AbstractFileTask() {
        super();
    }

    public abstract File getFile() throws ProcessAbortException, ConnectionException, IOException;

    public void cancel() {
        this.cancelled.set(true);
    }

    /**
     * True only when ignoreNetwork is set and Wi-Fi is not connected; with the flag false the
     * result is false whatever the connection state.
     */
    protected boolean isNetworkUnavailable() {
        return ignoreNetwork && !ConnectionUtils.isWifiConnected(AppPreferences.getAppContext());
    }

    public void setIgnoreNetwork(boolean ignoreNetwork) {
        this.ignoreNetwork = ignoreNetwork;
    }

    // Decodes a string masked with two alternating XOR keys, working from the end.
    public static String decryptString(Object object) {
        String string = (String) object;
        char[] cArray = new char[string.length()];
        // Starts at the last index, so for length 3 index 2 takes the first key, index 1 the
        // second and index 0 the first again.
        int n = string.length() - 1;
        while (n >= 0) {
            cArray[n] = (char)(string.charAt(n) ^ 0x58);
            int n2 = n - 1;
            // Odd lengths return here after a first-key step; even lengths leave the loop once n
            // drops below zero.
            if (n2 < 0) {
                return new String(cArray);
            }
            cArray[n2] = (char)(string.charAt(n2) ^ 0x30);
            n = n2 - 1;
        }
        return new String(cArray);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
