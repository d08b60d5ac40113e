package app.reader.drawing.render;

import com.tencent.tbs.license.reader.EglRenderer;

/** EglRenderer under the names app.reader.drawing.ReaderImpl uses. */
public class GlRenderer extends EglRenderer {
    public int initContext() {
        return initialize();
    }

    public void setRenderCallback(RenderCallback callback) {
        setCallback(callback);
    }

    /** Drops the engine's renderer, so the next frame creates it again. */
    public void clearCache() {
        resume();
    }

    public void redraw() {
        renderFrame();
    }

    public void resize(int width, int height) {
        setSize(width, height);
    }

    /** Ready once a frame is drawn and the renderer rests. */
    public boolean isReady() {
        return isSuspended();
    }
}
