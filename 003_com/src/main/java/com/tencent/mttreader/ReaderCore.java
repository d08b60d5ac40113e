package com.tencent.mttreader;

import java.util.ArrayList;
import java.util.List;

/**
 * The book the page-split service works for: its chapters (chapter 0 is the cover, text chapters
 * start at 1), and what it does when a page is to be rendered or unused chapters released.
 */
public class ReaderCore {
    /** Told when a page is laid out for display and when a chapter is fully split. */
    public interface Listener {
        void onPageRendered(Page page);

        void onChapterSplit(int chapterId, int pageCount);
    }

    public ReaderLogger logger;
    public Listener listener;
    protected final ReaderDocument document = new ReaderDocument();
    protected final List<Chapter> chapters = new ArrayList<Chapter>();
    protected final List<ChunkSource> sources = new ArrayList<ChunkSource>();
    protected final List<String> charsets = new ArrayList<String>();
    protected final ReaderPosition current = new ReaderPosition(1, 0, 0);

    public ReaderCore() {
        addChapter("", null, "utf-8");
    }

    /** Adds a chapter read from source (bytes decoded with charset unless it is a text source). */
    public synchronized int addChapter(String title, ChunkSource source, String charset) {
        Chapter c = new Chapter(chapters.size(), title);
        chapters.add(c);
        sources.add(source);
        charsets.add(charset);
        return c.id;
    }

    public synchronized int getChapterCount() {
        return chapters.size();
    }

    public synchronized Chapter getChapter(int cid) {
        return cid >= 0 && cid < chapters.size() ? chapters.get(cid) : null;
    }

    public ReaderPosition getCurrentPosition() {
        return current;
    }

    /** Lays out the page if it has not been, then hands it to the listener for display. */
    public void renderPage(Page page) {
        if (page.lines.isEmpty() && this instanceof ReaderEngine) {
            ((ReaderEngine) this).layoutPage(page);
        }
        if (listener != null) {
            listener.onPageRendered(page);
        }
    }

    /** Drops the records of every chapter but the current one; they are reloaded when needed. */
    public synchronized void releaseUnusedRecords() {
        for (Chapter c : chapters) {
            if (c.id != current.chapter && c.record != null) {
                c.record = null;
                c.splitFinished = false;
            }
        }
    }
}
