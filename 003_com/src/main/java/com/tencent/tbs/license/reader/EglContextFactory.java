/*
 * Creates a GL context that shares objects with no other context, asking for the client version
 * only for GLES 2 and above.
 */
package com.tencent.tbs.license.reader;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** Creates the GL context of the asked GLES version. */
public class EglContextFactory {
    /**
     * The EGL 1.3 client-version attribute key, which EGL10 does not name.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final int glesVersion;

    public EglContextFactory(int glesVersion) {
        this.glesVersion = glesVersion;
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // For version 2 the list is {client version, 2, EGL_NONE}; for version 1 it is null, which
        // leaves EGL's default version 1.
        int[] attribs = glesVersion >= 2
                ? new int[]{EGL_CONTEXT_CLIENT_VERSION, glesVersion, EGL10.EGL_NONE}
                : null;
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
    }
}
