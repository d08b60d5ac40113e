package com.tencent.tbs.license.reader;

/** The render paint of one slide: which slide, and whether it was drawn. */
public class PptRenderPaint extends RenderPaint {
    private int pageIndex;
    private boolean rendered;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void onRendered() {
        rendered = true;
    }

    public boolean isRendered() {
        return rendered;
    }
}
