/*
 * Wraps an EGL display, context and window surface built on a caller-supplied SurfaceTexture, and
 * drives a RenderListener that does the actual drawing. Call setSurfaceTexture, then initialize on
 * the thread that will draw, because initialize makes the context current there. After that,
 * setSize and renderFrame clear the buffer and hand off to the listener. The first draw after
 * creation or resume calls createRenderer, and every later draw calls drawFrame. A successful
 * frame marks the renderer suspended. release takes down the surface, texture, context and display
 * in that order.
 */
package com.tencent.tbs.license.reader;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.tencent.mtt.oda.reader.export.OdaSdkManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EglRenderer {
    private static final String LOG_TAG = "DrawingRenderer";
    private EGL10 egl;
    private RenderListener callback;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    /**
     * Read once, in the constructor. A value of 1 routes GL calls through the GL10 object; any
     * other value uses the static GLES20 calls.
     */
    private final int glesVersion;
    private GL10 gl;
    private final boolean highColor;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * True only between a successful initialize and release. While it is false, draw and setSize
     * leave GL alone.
     */
    private boolean glReady = false;
    /**
     * Stays false until createRenderer succeeds. resume clears it, so the next draw creates the
     * renderer again.
     */
    private boolean rendererCreated = false;
    /**
     * Never reset, so onFirstFrameRendered fires at most once for each instance.
     */
    private boolean readyNotified = false;
    /**
     * Set by the first successful drawFrame and never cleared. It gates the renderFrame notices,
     * the clear-and-swap on resize and the onError report.
     */
    private boolean hasDrawn = false;
    private final int depthBits;
    private final int stencilBits;
    private volatile boolean suspended = false;
    /**
     * Stored by setSize even before GL is ready, so initialize can apply the size later.
     */
    private volatile int viewWidth;
    private volatile int viewHeight;

    public EglRenderer() {
        // Defaults are a 5-6-5 colour config with no alpha, 24 depth bits and 2 stencil bits.
        this(false, 24, 2);
    }

    public EglRenderer(boolean highColor, int depthBits, int stencilBits) {
        this.highColor = highColor;
        this.depthBits = depthBits;
        this.stencilBits = stencilBits;
        this.glesVersion = OdaSdkManager.getGLESVersion();
    }

    private void setViewport(int width, int height) {
        if (this.glesVersion == 1) {
            this.gl.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport(0, 0, width, height);
        }
    }

    private void clearBuffer() {
        if (this.glesVersion == 1) {
            this.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // 16384 is GL_COLOR_BUFFER_BIT. Only colour is cleared, to opaque black; depth and
            // stencil keep their contents.
            this.gl.glClear(16384);
            return;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Returns 0 on success, or a distinct nonzero code for the step that failed. On any failure
     * glReady stays false, and objects already created stay alive until release.
     */
    public int initialize() {
        EglConfigChooser eglConfigChooser;
        this.egl = (EGL10) EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            return 300001;
        }
        // The two-element array receives the EGL major and minor version, which are not used.
        if (!this.egl.eglInitialize(this.eglDisplay, new int[2])) {
            return 300002;
        }
        // highColor selects 8 bits each for red, green, blue and alpha; otherwise the config is
        // 5-6-5 with no alpha. Depth and stencil sizes come from the constructor.
        if (this.highColor) {
            eglConfigChooser = new EglConfigChooser(this.glesVersion, 8, 8, 8, 8, this.depthBits, this.stencilBits);
        } else {
            eglConfigChooser = new EglConfigChooser(this.glesVersion, 5, 6, 5, 0, this.depthBits, this.stencilBits);
        }
        EglContextFactory eglContextFactory = new EglContextFactory(this.glesVersion);
        try {
            EGLConfig config = eglConfigChooser.chooseConfig(this.egl, this.eglDisplay);
            this.eglContext = eglContextFactory.createContext(this.egl, this.eglDisplay, config);
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                this.eglContext = null;
                return 300006;
            } else if (this.surfaceTexture == null) {
                return 300007;
            } else {
                this.surface = new Surface(this.surfaceTexture);
                try {
                    this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, config, this.surface, null);
                } catch (IllegalArgumentException e) {
                    OdaSdkManager.getLogAdapter().e(LOG_TAG, Log.getStackTraceString(e));
                    return 300007;
                }
                if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
                    return 300008;
                }
                this.gl = (GL10) this.eglContext.getGL();
                if (this.gl == null) {
                    return 300009;
                }
                if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                    return 300010;
                }
                this.glReady = true;
                OdaSdkManager.getLogAdapter().i(LOG_TAG, "GLContext ready.");
                // Applies a size given before GL was ready. The values equal the stored ones, so
                // changed is false and only the viewport is set: no onSizeChanged and no frame.
                setSize(this.viewWidth, this.viewHeight);
                return 0;
            }
        } catch (EglException ex) {
            return ex.errorCode;
        }
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    /**
     * The next draw calls createRenderer again. Leaving suspended state calls
     * onSuspendedChanged(false) only if it was true.
     */
    public void resume() {
        this.rendererCreated = false;
        setSuspended(false);
    }

    public void setCallback(RenderListener renderListener) {
        this.callback = renderListener;
    }

    public void setSize(int width, int height) {
        boolean changed = (this.viewWidth == width && this.viewHeight == height) ? false : true;
        this.viewWidth = width;
        this.viewHeight = height;
        // Example: setSize(1080, 1920) before initialize only stores the size. A zero width or
        // height also stores it without touching GL.
        if (this.glReady && width > 0 && height > 0) {
            setViewport(width, height);
            if (changed) {
                if (this.callback != null) {
                    this.callback.onSizeChanged(width, height);
                }
                // Once a frame has been drawn, one clear-and-swap replaces the old-size content
                // before renderFrame draws at the new size.
                if (this.hasDrawn) {
                    draw(true);
                }
                renderFrame();
            }
        }
    }

    public void renderFrame() {
        final RenderListener renderListener = this.callback;
        // The flag is fixed before draw runs. draw may set suspended, yet the closing false notice
        // is still posted, so the start and end notices stay paired. On the very first frame
        // hasDrawn is false and no notice is sent.
        final boolean notifyListener = !this.suspended && renderListener != null && this.hasDrawn;
        if (notifyListener) {
            UiThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onRenderStateChanged(true);
                }
            });
        }
        draw(false);
        if (notifyListener) {
            UiThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onRenderStateChanged(false);
                }
            });
        }
    }

    /**
     * With clearOnly set, it clears and swaps once. Otherwise the listener draws into the cleared
     * buffer, and the buffers are swapped at the end even if drawing failed.
     */
    private void draw(boolean clearOnly) {
        if (this.glReady && this.viewWidth > 0 && this.viewHeight > 0) {
            clearBuffer();
            if (clearOnly) {
                this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
                return;
            }
            RenderListener renderListener = this.callback;
            if (this.rendererCreated) {
                boolean drawn = renderListener != null && renderListener.drawFrame();
                if (drawn) {
                    this.hasDrawn = true;
                    // After a good frame the renderer counts as suspended, so later renderFrame
                    // calls skip the notices until resume.
                    setSuspended(true);
                    if (!this.readyNotified) {
                        this.readyNotified = true;
                        renderListener.onFirstFrameRendered();
                    }
                } else {
                    OdaSdkManager.getLogAdapter().d(LOG_TAG, "Render failed!");
                }
            } else {
                // Shows the cleared frame and clears the next back buffer before createRenderer
                // runs at the current size.
                this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
                clearBuffer();
                this.rendererCreated = renderListener != null && renderListener.createRenderer(this.viewWidth, this.viewHeight);
                OdaSdkManager.getLogAdapter().i(LOG_TAG, "create renderer result=" + this.rendererCreated);
                if (this.rendererCreated) {
                    boolean drawn = renderListener != null && renderListener.drawFrame();
                    if (drawn) {
                        this.hasDrawn = true;
                        setSuspended(true);
                        if (!this.readyNotified) {
                            this.readyNotified = true;
                            renderListener.onFirstFrameRendered();
                        }
                    } else {
                        OdaSdkManager.getLogAdapter().d(LOG_TAG, "Render failed!");
                    }
                } else if (!this.hasDrawn && renderListener != null) {
                    renderListener.onError(300011);
                }
            }
            this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
        }
    }

    /**
     * The listener hears only real changes; setting the same value twice produces one notice.
     */
    private void setSuspended(boolean suspended) {
        if (this.suspended != suspended) {
            this.suspended = suspended;
            this.callback.onSuspendedChanged(this.suspended);
        }
    }

    /**
     * glReady is cleared first so that setSize and draw stop touching GL. A second call finds the
     * fields null and skips each teardown step.
     */
    public void release() {
        this.glReady = false;
        if (!(this.egl == null || this.eglContext == null || this.eglDisplay == null)) {
            // The context stays bound while the surface is unbound, so the surface can be
            // destroyed with the context still current.
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, this.eglContext);
        }
        if (this.egl != null && this.eglSurface != null && this.eglDisplay != null) {
            this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
            this.eglSurface = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            // The texture is released and dropped, so setSurfaceTexture must be called again
            // before another initialize, or initialize returns 300007.
            this.surfaceTexture = null;
        }
        if (!(this.egl == null || this.eglContext == null || this.eglDisplay == null)) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
            this.eglContext = null;
            this.gl = null;
        }
        if (!(this.egl == null || this.eglDisplay == null)) {
            this.egl.eglTerminate(this.eglDisplay);
            this.eglDisplay = null;
        }
        this.egl = null;
    }
}
