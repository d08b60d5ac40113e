package com.tencent.tbs.license.reader;

/** A paged document format: open it, size its pages and draw one into a paint's bitmap. */
public interface DocumentCodec {
    ErrorCode open(String path);

    int getWidth();

    int getHeight();

    int getPageCount();

    boolean isUnloaded();

    void close();

    boolean render(RenderPaint renderPaint, PageLoader.RenderParams params);
}
