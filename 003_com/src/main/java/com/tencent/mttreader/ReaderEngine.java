/*
 * Creates chapter records lazily over their sources, lays pages out as fixed grids of text, and
 * tracks split completion or failure per chapter. layoutPage reads items from the chapter's
 * record, starting at the page's start position, and sets the page's end, where the next page can
 * start. loadChapter must create the record first; without one, layoutPage leaves an empty page
 * that ends at its start.
 */
package com.tencent.mttreader;

/**
 * Lays a chapter's text out in pages of linesPerPage lines of at most charsPerLine chars; each
 * paragraph (item) starts a new line. PageSplitTask drives it one page at a time.
 */
public class ReaderEngine extends ReaderCore {
    /**
     * Set by SplitTask before it runs a split.
     */
    public boolean splitWholeChapter;
    private int charsPerLine = 20;
    private int linesPerPage = 20;
    private final java.util.Set<Integer> failed = new java.util.HashSet<Integer>();

    public void setPageSize(int charsPerLine, int linesPerPage) {
        // Clamped to at least 1: with 0 chars per line, layoutPage would take nothing from a
        // paragraph and never advance.
        this.charsPerLine = Math.max(1, charsPerLine);
        this.linesPerPage = Math.max(1, linesPerPage);
    }

    public synchronized ContentRecord getChapterRecord(int cid) {
        Chapter c = getChapter(cid);
        return c == null ? null : c.record;
    }

    /** Creates the chapter's record over its source; the record reads its text lazily. */
    public synchronized void loadChapter(int cid, boolean force) {
        Chapter c = getChapter(cid);
        // Chapter 0, added with a null source, never gets a record; force rebuilds an existing
        // record and drops what it had read.
        if (c == null || sources.get(cid) == null || (c.record != null && !force)) {
            return;
        }
        ContentRecord rcd = new ContentRecord(document, charsets.get(cid), 0);
        rcd.source = sources.get(cid);
        rcd.text = c.title;
        c.record = rcd;
    }

    public void layoutPage(Page page) {
        TextPosition start = page.getStart();
        ContentRecord rcd = getChapterRecord(start.chapter);
        int index = start.index;
        int offset = start.offset;
        page.lines.clear();
        // Fills up to linesPerPage lines and stops early when the record has no item at index.
        while (rcd != null && page.lines.size() < linesPerPage) {
            RecordItem item = rcd.getItem(index);
            if (item == null) {
                break;
            }
            String text = item.getText();
            // Non-text items take no line and are skipped; an empty paragraph takes one blank
            // line.
            if (item.getKind() != 0 || text.length() == 0) {
                if (item.getKind() == 0) {
                    page.lines.add("");
                }
                index++;
                offset = 0;
                continue;
            }
            // Long paragraphs wrap at charsPerLine: 45 chars at 20 per line give lines of 20, 20
            // and 5, and a page may end mid-paragraph at offset 20 or 40.
            int take = Math.min(charsPerLine, text.length() - offset);
            page.lines.add(text.substring(offset, offset + take));
            offset += take;
            if (offset >= text.length()) {
                index++;
                offset = 0;
            }
        }
        // The end is the first position not placed on this page, always in the start's chapter.
        page.setEnd(new ReaderPosition(start.chapter, index, offset));
    }

    public void jumpTo(ReaderPosition pos) {
        current.setTo(pos);
    }

    public void cancelSplit() {
        if (logger != null) {
            logger.log("ReaderEngine", "split cancelled");
        }
    }

    public synchronized void onSplitFailed(int cid) {
        failed.add(cid);
    }

    public synchronized boolean hasSplitFailed(int cid) {
        return failed.contains(cid);
    }

    /** A chapter whose record has reached its end is fully split. */
    public void onSplitComplete(int cid) {
        Chapter c = getChapter(cid);
        // The chapter is marked finished only when the record reports hasPendingItems; otherwise
        // nothing changes.
        if (c == null || c.record == null || !c.record.hasPendingItems) {
            return;
        }
        c.splitFinished = true;
        if (listener != null) {
            // The page count passed on is the record's number of spans.
            listener.onChapterSplit(cid, c.record.spans.size());
        }
    }
}
