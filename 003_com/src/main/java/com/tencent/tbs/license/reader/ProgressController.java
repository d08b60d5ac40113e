package com.tencent.tbs.license.reader;

/** Follows how many of a document's pages the loader has delivered, while active. */
public class ProgressController {
    private final int pageCount;
    private int loaded;
    private boolean active = true;

    public ProgressController(PageLoader loader, int pageCount) {
        this.pageCount = pageCount;
        loader.progress = this;
    }

    void onPageLoaded(int page) {
        if (active) {
            loaded = Math.max(loaded, page + 1);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The loaded share, 0 to 1. */
    public float getProgress() {
        return pageCount <= 0 ? 0f : (float) loaded / pageCount;
    }
}
