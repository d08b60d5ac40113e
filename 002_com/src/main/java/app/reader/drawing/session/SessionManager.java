/*
 * Exposes one shared ReaderRegistry, created eagerly when the class loads and returned by every
 * getInstance call.
 */
package app.reader.drawing.session;

import com.tencent.tbs.license.reader.ReaderRegistry;

/** The registry of drawing-reader sessions (ReaderRegistry). */
public class SessionManager extends ReaderRegistry {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
