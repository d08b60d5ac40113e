/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.hslf.model;

import org.apache.poi.external.net.pbdavey.awt.Graphics2D;

public class Slide {
    private float scaleX = 1f;
    private float scaleY = 1f;

    public void setMatix(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** Draws nothing: the slide renderer is not part of the stand-in. */
    public void draw(Graphics2D graphics, int index) {
    }
}
