package com.tencent.tbs.license.reader;

import android.graphics.SurfaceTexture;

/**
 * What the drawing reader's view and GL renderer call on their reader. EglRenderer names some of
 * these calls its own way (drawFrame, onError, onSizeChanged, ...); those hand on to the reader's.
 */
public interface RenderListener {
    boolean createRenderer(int width, int height);

    boolean renderFrame();

    boolean canRotate();

    void onSurfaceAvailable(SurfaceTexture surfaceTexture);

    void setViewSize(int width, int height);

    void onViewSizeChanged(int width, int height);

    void regenerate();

    void onRenderError(int code);

    void onRenderFinished();

    void setInVectorization(boolean inVectorization);

    void setGestureEnabled(boolean enabled);

    void click(float x, float y);

    void translate(float dx, float dy);

    void rotate(float angle);

    void orbit(float dx, float dy);

    void scale(float scale);

    default boolean drawFrame() {
        return renderFrame();
    }

    default void onError(int code) {
        onRenderError(code);
    }

    default void onSizeChanged(int width, int height) {
        onViewSizeChanged(width, height);
    }

    default void onFirstFrameRendered() {
        onRenderFinished();
    }

    /** True while a frame is being drawn (the drawing is being vectorized). */
    default void onRenderStateChanged(boolean drawing) {
        setInVectorization(drawing);
    }

    /** The renderer rests once a frame is drawn: gestures then work on the drawing. */
    default void onSuspendedChanged(boolean suspended) {
        setGestureEnabled(suspended);
    }
}
