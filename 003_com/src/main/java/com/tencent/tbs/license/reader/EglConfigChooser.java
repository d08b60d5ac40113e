/*
 * The attribute list is built once in the constructor. chooseConfig then queries EGL twice: first
 * only for the number of matches, then for the configs themselves. It returns the first one, and
 * each failed step raises EglException with its own code.
 */
package com.tencent.tbs.license.reader;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks the EGL config with the asked colour, depth and stencil sizes for GLES 1 or 2. */
public class EglConfigChooser {
    /**
     * EGL's renderable-type bit for OpenGL ES 2, which EGL10 does not define; for GLES 1 the list
     * asks for bit 1.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private final int[] spec;

    public EglConfigChooser(int glesVersion, int red, int green, int blue, int alpha, int depth, int stencil) {
        // Key and value pairs ended by EGL_NONE; EGL treats the size values as minimums.
        spec = new int[]{
                EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_RENDERABLE_TYPE, glesVersion >= 2 ? EGL_OPENGL_ES2_BIT : 1,
                EGL10.EGL_NONE};
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) throws EglException {
        int[] count = new int[1];
        // A null array of size 0 only fills count with the number of matching configs.
        if (!egl.eglChooseConfig(display, spec, null, 0, count)) {
            throw new EglException(300003, "eglChooseConfig failed");
        }
        if (count[0] <= 0) {
            throw new EglException(300004, "no EGL config matches");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        // EGL returns matches in its own sort order, and the first is taken.
        if (!egl.eglChooseConfig(display, spec, configs, configs.length, count) || configs[0] == null) {
            throw new EglException(300005, "eglChooseConfig#2 failed");
        }
        return configs[0];
    }
}
