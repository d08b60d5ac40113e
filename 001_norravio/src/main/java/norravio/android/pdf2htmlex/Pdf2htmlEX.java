/*
 * Keeps one process-wide converter whose work runs in submission order on one background thread.
 * loadPDF opens the file with fitz, checks the password and records the page count;
 * convertPageToDiv writes a page's HTML file under the cache directory; closePDF clears that
 * state. Callers must wait on the returned futures before reading results, because
 * getPageContentFile and getPageResFile check the disk directly.
 */
package norravio.android.pdf2htmlex;

import android.content.Context;

import com.artifex.mupdf.fitz.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the native pdf2htmlEX converter (a renderer, not rebuilt here). It loads the PDF
 * through the fitz stand-in for its page count and writes each requested page as an empty page
 * div, so the previewer's page requests are answered.
 */
public class Pdf2htmlEX {
    private static Pdf2htmlEX instance;

    /**
     * With one thread, pdf, pageCount and the output files are changed by one task at a time, in
     * call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File outDir;
    private String userPassword;
    private File pdf;
    private int pageCount;

    private Pdf2htmlEX(Context context) {
        outDir = new File(context.getCacheDir(), "pdf2htmlex");
    }

    public static synchronized Pdf2htmlEX getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton holds no activity.
            instance = new Pdf2htmlEX(context.getApplicationContext());
        }
        return instance;
    }

    public void setUserPassword(String password) {
        userPassword = password;
    }

    public Future<?> loadPDF(File file, boolean reUse) {
        return executor.submit(() -> {
            // The same file with reUse keeps the page count and the pages already written.
            if (reUse && file.equals(pdf)) {
                return;
            }
            Document doc = Document.openDocument(file.getAbsolutePath());
            try {
                if (doc.needsPassword() && !doc.authenticatePassword(userPassword)) {
                    // Thrown inside the task, so it surfaces as the ExecutionException from the
                    // future's get, with pdf and the output left as before.
                    throw new IllegalStateException("wrong password");
                }
                pageCount = doc.countPages();
            } finally {
                doc.destroy();
            }
            pdf = file;
            // Clears the previous file's pages before the directory is made for new ones.
            deleteOutput();
            outDir.mkdirs();
        });
    }

    public Future<Integer> getPageTotalNum() {
        return executor.submit(() -> pageCount);
    }

    public Future<?> convertPageToDiv(int pageNum, boolean reflow) {
        return executor.submit(() -> {
            // Page numbers are 1-based. When a page is out of range, or no PDF is loaded, no file
            // is written and getPageContentFile returns null; with 10 pages, page 11 is skipped.
            if (pdf == null || pageNum < 1 || pageNum > pageCount) {
                return;
            }
            String html = "<div class=\"pf\" data-page-no=\"" + pageNum + "\"></div>";
            try (FileOutputStream out = new FileOutputStream(pageFile(pageNum))) {
                out.write(html.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public File getPageContentFile(int pageNum, boolean reflow) {
        File f = pageFile(pageNum);
        return f.isFile() ? f : null;
    }

    public File getPageResFile(String name) {
        File f = new File(outDir, name);
        return f.isFile() ? f : null;
    }

    public void closePDF() {
        executor.submit(() -> {
            pdf = null;
            pageCount = 0;
            deleteOutput();
        });
    }

    private File pageFile(int pageNum) {
        return new File(outDir, pageNum + ".page");
    }

    private void deleteOutput() {
        File[] files = outDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
