/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.external.net.pbdavey.awt;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The AWT-style graphics a slide draws on, backed by an Android canvas and paint. */
public class Graphics2D {
    private final Canvas canvas;
    private final Paint paint;

    public Graphics2D(Canvas canvas, Paint paint, Object renderParams) {
        this.canvas = canvas;
        this.paint = paint;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }
}
