/*
 * Asks the host to lay out and show one page, but only while the task has a host and a page and is
 * not cancelled.
 */
package com.tencent.mttreader.split;

import com.tencent.mttreader.Page;

/** Lays out one page for display. */
public class RenderTask extends PageTask {
    private Page page;

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public void execute() {
        if (host != null && page != null && !cancelled) {
            host.renderPage(page);
        }
    }
}
