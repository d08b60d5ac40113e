package app.reader.drawing.progress;

import app.reader.drawing.session.ProgressListener;

import com.tencent.tbs.license.reader.ProgressAnimator;

/** The eased open progress (ProgressAnimator) reported per session to a ProgressListener. */
public class FakeProgress extends ProgressAnimator {
    public void attach(final ProgressListener listener) {
        setListener((session, progress) -> listener.onProgress(session, progress));
    }

    public void stop() {
        cancel();
    }
}
