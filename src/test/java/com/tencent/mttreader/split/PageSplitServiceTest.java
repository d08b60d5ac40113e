/*
 * Runs the page split service on its own thread against a reader engine and checks the pages it
 * builds. A listener records split and render callbacks, and the test thread polls those records.
 * Each test sets a page size, adds one chapter from a GBK file or an in-memory reader, starts the
 * service, queues tasks and waits. It then reads the chapter record's spans as pages. The cases
 * cover splitting and then rendering from a text position, chapter ids that are skipped or already
 * split, and a chapter whose file was deleted.
 */
package com.tencent.mttreader.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mttreader.Chapter;
import com.tencent.mttreader.ChunkSource;
import com.tencent.mttreader.ContentRecord;
import com.tencent.mttreader.Page;
import com.tencent.mttreader.ReaderCore;
import com.tencent.mttreader.ReaderEngine;
import com.tencent.mttreader.TextPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageSplitServiceTest {
    private static final String TEXT = "第一章 开始\n这是一个很长的段落，用来测试分页是否正确。\n\n最后一行";

    /**
     * Listener the service calls from its worker thread. The split fields are volatile so the
     * polling test thread sees the worker's writes.
     */
    static class Host implements ReaderCore.Listener {
        final List<Page> rendered = new ArrayList<Page>();
        volatile int splitChapter = -1;
        volatile int pages;

        /**
         * Synchronized on the host, since rendered pages are added from the service's thread
         * rather than the test's.
         */
        @Override
        public synchronized void onPageRendered(Page page) {
            rendered.add(page);
        }

        @Override
        public void onChapterSplit(int chapterId, int pageCount) {
            // pages is written before splitChapter. waitFor stops as soon as splitChapter matches,
            // so this order means the page count is already set when the test reads it.
            pages = pageCount;
            splitChapter = chapterId;
        }
    }

    /**
     * Writes TEXT as GBK bytes, so the chapter only reads back correctly when it is decoded with
     * the charset passed to addChapter.
     */
    private static File gbkFile() throws Exception {
        File f = File.createTempFile("book", ".txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(TEXT.getBytes("GBK"));
        }
        return f;
    }

    /**
     * Polls every 10 ms for up to 300 rounds, about 3 s. On timeout it returns quietly and the
     * assertions that follow fail.
     */
    private static void waitFor(Host host, int chapter) throws InterruptedException {
        for (int i = 0; i < 300 && host.splitChapter != chapter; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void serviceSplitsChapterOfGbkTextIntoPages() throws Exception {
        ReaderEngine engine = new ReaderEngine();
        engine.setPageSize(10, 2);
        Host host = new Host();
        engine.listener = host;
        int cid = engine.addChapter("第一章", new ChunkSource(gbkFile().getPath()), "GBK");
        PageSplitService service = new PageSplitService(engine, "split");
        service.start();

        service.addSplitTask(cid, new TextPosition(cid, 0, 0));
        waitFor(host, cid);

        Chapter chapter = engine.getChapter(cid);
        assertTrue(chapter.splitFinished);
        ContentRecord rcd = chapter.record;
        // Lines of 10 chars, 2 lines a page: 1 + 3 + 1 (empty) + 1 lines give 3 pages.
        assertEquals(3, host.pages);
        Page first = (Page) rcd.spans.get(0);
        assertEquals("第一章 开始", first.lines.get(0));
        assertEquals("这是一个很长的段落，", first.lines.get(1));
        Page last = (Page) rcd.spans.get(2);
        assertEquals("最后一行", last.lines.get(last.lines.size() - 1));

        Page page = new Page();
        // Paragraph 1, offset 10. The second paragraph's first ten characters fill line two of the
        // first page, so rendering from here must start with the next ten.
        page.setStart(new TextPosition(cid, 1, 10));
        service.addRenderTask(page);
        for (int i = 0; i < 300 && host.rendered.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("用来测试分页是否正确", host.rendered.get(0).lines.get(0));
        service.stop();
    }

    @Test
    public void splitsUtf8TextAndSkipsInvalidOrRepeatedChapters() throws Exception {
        ReaderEngine engine = new ReaderEngine();
        // With 40 characters a line and 10 lines a page, every paragraph fits on one line: 1 + 1 +
        // 1 (empty) + 1 = 4 lines on a single page.
        engine.setPageSize(40, 10);
        Host host = new Host();
        engine.listener = host;
        int cid = engine.addChapter("utf8", new ChunkSource(new StringReader(TEXT)), "utf-8");
        PageSplitService service = new PageSplitService(engine, "split2");
        service.start();

        // Tasks for chapter 0 and for the id just past the added chapter are queued ahead of cid.
        // The test expects only cid to be reported and chapter 0 to stay unsplit.
        service.addSplitTask(0, new TextPosition(0, 0, 0));
        service.addSplitTask(cid + 1, new TextPosition(cid + 1, 0, 0));
        service.addSplitTask(cid, new TextPosition(cid, 0, 0));
        waitFor(host, cid);
        assertEquals(1, host.pages);
        assertEquals(4, ((Page) engine.getChapterRecord(cid).spans.get(0)).lines.size());
        assertFalse(engine.getChapter(0).splitFinished);

        // A split chapter is not queued again.
        host.splitChapter = -1;
        service.removeSplitTask(cid);
        service.addSplitTask(cid, new TextPosition(cid, 0, 0));
        // The check is timed, so only a callback arriving within these 100 ms would be caught.
        Thread.sleep(100);
        assertEquals(-1, host.splitChapter);
        service.stop();
    }

    @Test
    public void chapterWhoseFileIsGoneEndsWithOneEmptyPage() throws Exception {
        ReaderEngine engine = new ReaderEngine();
        engine.setPageSize(10, 2);
        Host host = new Host();
        engine.listener = host;
        File gone = gbkFile();
        assertTrue(gone.delete());
        int cid = engine.addChapter("gone", new ChunkSource(gone.getPath()), "GBK");
        PageSplitService service = new PageSplitService(engine, "split3");
        service.start();

        service.addSplitTask(cid, new TextPosition(cid, 0, 0));
        ContentRecord rcd = null;
        // Waits on the record itself rather than on the listener, and stops once the record holds
        // at least one span.
        for (int i = 0; i < 300 && (rcd == null || rcd.spans.isEmpty()); i++) {
            Thread.sleep(10);
            rcd = engine.getChapterRecord(cid);
        }
        // The service is stopped before the checks, so it is shut down even when an assertion
        // fails.
        service.stop();

        // The read error ends the record with one empty item; it is not retried forever.
        assertEquals(1, rcd.spans.size());
        assertEquals("", ((Page) rcd.spans.get(0)).lines.get(0));
    }
}
