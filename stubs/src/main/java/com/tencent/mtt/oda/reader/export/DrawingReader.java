/*
 * Plain stand-in for the Java face of the native drawing engine (libdrawingEngine, which draws DWG
 * files with OpenGL). The engine is a renderer and is not rebuilt. Without it no drawing opens:
 * open answers OPEN_ENGINE_MISSING and every view call does nothing.
 */
package com.tencent.mtt.oda.reader.export;

import java.util.ArrayList;
import java.util.List;

public class DrawingReader {
    /** What open answers when the native engine is not there. */
    public static final int OPEN_ENGINE_MISSING = 1;

    private ReaderInfoListener infoListener;
    private String password;

    public int open(String path) {
        return OPEN_ENGINE_MISSING;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInfoListener(ReaderInfoListener listener) {
        this.infoListener = listener;
    }

    public void release() {
        infoListener = null;
    }

    public List<Layer> getLayerList() {
        return new ArrayList<Layer>();
    }

    public LayoutStatus getLayoutStatus() {
        return new LayoutStatus();
    }

    public boolean hasUnsupportedEntities() {
        return false;
    }

    public boolean viewCanRotate() {
        return false;
    }

    public boolean createRenderer(int width, int height) {
        return false;
    }

    public boolean renderFrame() {
        return false;
    }

    public boolean viewRegen(boolean force) {
        return false;
    }

    public void viewScale(float scale) {
    }

    public void viewRotate(float angle) {
    }

    public void viewTranslate(float dx, float dy) {
    }

    public void viewOrbit(float dx, float dy) {
    }

    public void set3DViewType(int type) {
    }

    public void setEditMode(int mode) {
    }

    public boolean setLayerOffStatus(String layerName, boolean off) {
        return false;
    }

    public boolean setCurrentLayout(String layoutName) {
        return false;
    }

    public void clickPoint(float x, float y) {
    }

    public void onViewSizeChange(int width, int height) {
    }
}
