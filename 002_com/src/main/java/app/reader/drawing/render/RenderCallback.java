/*
 * Maps each RenderListener callback onto one of the nine abstract methods here, passing the
 * arguments through unchanged. An implementer supplies only those nine, and click, translate,
 * rotate, orbit and scale each land on a post method.
 */
package app.reader.drawing.render;

import com.tencent.tbs.license.reader.RenderListener;

/**
 * RenderListener under the names app.reader.drawing.ReaderImpl gives its calls; the listener's
 * names hand on to these.
 */
public interface RenderCallback extends RenderListener {
    void notifyViewSize(int width, int height);

    void updateViewSize(int width, int height);

    void requestRegenerate();

    void notifyRenderFinished();

    void postClickPoint(float x, float y);

    void postTranslate(float dx, float dy);

    void postRotate(float angle);

    void postOrbit(float dx, float dy);

    void postZoom(float scale);

    /**
     * The two size calls cross over. setViewSize goes to updateViewSize, while onViewSizeChanged
     * goes to notifyViewSize.
     */
    @Override
    default void setViewSize(int width, int height) {
        updateViewSize(width, height);
    }

    @Override
    default void onViewSizeChanged(int width, int height) {
        notifyViewSize(width, height);
    }

    @Override
    default void regenerate() {
        requestRegenerate();
    }

    @Override
    default void onRenderFinished() {
        notifyRenderFinished();
    }

    @Override
    default void click(float x, float y) {
        postClickPoint(x, y);
    }

    @Override
    default void translate(float dx, float dy) {
        postTranslate(dx, dy);
    }

    @Override
    default void rotate(float angle) {
        postRotate(angle);
    }

    @Override
    default void orbit(float dx, float dy) {
        postOrbit(dx, dy);
    }

    @Override
    default void scale(float scale) {
        postZoom(scale);
    }
}
