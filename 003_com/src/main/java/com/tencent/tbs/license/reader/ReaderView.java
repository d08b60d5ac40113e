/*
 * Routes the touches and surface events of one TextureView to the RenderListener given to
 * setRenderCallback. Touches reach the detectors only when three conditions hold: gestures are
 * enabled, neither regeneration nor vectorization is under way, and a callback is set. The flags
 * arrive through their setters. When the surface becomes available its texture and size are handed
 * on, and later size changes follow. release drops the callback and detaches the surface listener,
 * so nothing reaches the old listener afterwards.
 */
package com.tencent.tbs.license.reader;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The drawing reader's view: a TextureView whose surface the GL renderer draws on, with one finger
 * panning, two fingers zooming and a tap clicking a point; all handed to the RenderListener.
 */
public class ReaderView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private RenderListener callback;
    private boolean gestureEnabled;
    private boolean regenerating;
    private boolean inVectorization;

    public ReaderView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The field is read once, so the null check and the call use the same listener
                // even if it is replaced in between.
                RenderListener l = callback;
                if (l != null) {
                    // The detector's distances are the previous position minus the current one, so
                    // they are negated: a finger dragged 10 px right gives dx = -10 and
                    // translate(10, ...).
                    l.translate(-dx, -dy);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RenderListener l = callback;
                if (l != null) {
                    l.click(e.getX(), e.getY());
                }
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                RenderListener l = callback;
                if (l != null) {
                    l.scale(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setRenderCallback(RenderListener callback) {
        this.callback = callback;
    }

    public void setEnableGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setIsRegenerating(boolean regenerating) {
        this.regenerating = regenerating;
    }

    public void setInVectorization(boolean inVectorization) {
        this.inVectorization = inVectorization;
    }

    public void release() {
        callback = null;
        // Detaching the listener stops later surface callbacks from reaching this view.
        textureView.setSurfaceTextureListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No gestures while a frame is drawn or the drawing regenerates.
        if (!gestureEnabled || regenerating || inVectorization || callback == null) {
            // While gestures are blocked the event gets the frame layout's default handling, and
            // no detector sees it.
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first, and while a pinch is in progress the gesture
        // detector is skipped, so two fingers do not also pan or tap.
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        RenderListener l = callback;
        if (l != null) {
            l.onSurfaceAvailable(surface);
            // The listener receives the texture before its first size.
            l.setViewSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        RenderListener l = callback;
        if (l != null) {
            l.setViewSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The renderer releases the texture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
