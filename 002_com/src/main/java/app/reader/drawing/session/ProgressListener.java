package app.reader.drawing.session;

import com.tencent.tbs.license.reader.ReaderLifecycle;

/** A drawing reader's session: its open is queued on register and its progress reported. */
public interface ProgressListener extends ReaderLifecycle {
    void onProgress(int sessionId, int progress);

    void queueOpen(String tag, int session, String path);

    @Override
    default void openFile(String key, int session, String file) {
        queueOpen(key, session, file);
    }
}
