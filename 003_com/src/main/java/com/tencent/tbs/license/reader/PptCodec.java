/*
 * Adapts a POI SlideShow to the DocumentCodec interface. open loads the file and caches the slides
 * and page size, the size and count getters read that cache, and render or renderPage draws one
 * slide onto a bitmap scaled to that bitmap's width. Cached state is read and written under lock,
 * while slide drawing synchronizes on the codec instance itself. open needs a non-null reader,
 * which close clears, so a closed codec answers NOT_READY. Failures come back as ErrorCode values
 * rather than thrown exceptions.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.external.and.awt.Dimension;
import org.apache.poi.external.net.pbdavey.awt.Graphics2D;
import org.apache.poi.hslf.exceptions.CorruptPowerPointFileException;
import org.apache.poi.hslf.exceptions.EncryptedPowerPointFileException;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.exceptions.OldPowerPointFormatException;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

public class PptCodec implements DocumentCodec {
    private final String logTag = "PPTCodec";
    private BaseReaderContext config;
    private SlideShow slideShow = null;
    private Slide[] slides = null;
    private Dimension pageSize;
    /**
     * Guards slideShow, slides, pageSize and loaded across open, the getters, reloadRecords and
     * close; interrupt reads slideShow without it.
     */
    private Object lock = new Object();
    private boolean loaded = false;
    /**
     * Non-null from construction until close; open refuses to run without it, and its catch uses
     * it to tell a shutdown-induced failure from a real one.
     */
    private PptReader interruptChecker = null;
    /**
     * Set only on open's exception path, from ExcelException.toMessage.
     */
    public String errorMessage = "";

    public PptCodec(BaseReaderContext config, PptReader interruptChecker) {
        this.config = config;
        this.interruptChecker = interruptChecker;
    }

    // Maps the prefix of an exception message to an error code.
    private ErrorCode classifyErrorMessage(String message) {
        // Null or empty messages, and messages matching no prefix, fall through to GENERIC_ERROR;
        // prefixes are tested in order, so the first match wins.
        if (null != message && message.length() > 0) {
            if (message.startsWith("PFFE")) {
                return ErrorCode.CORRUPT_FILE;
            }
            if (message.startsWith("PFFOE")) {
                return ErrorCode.OLD_FORMAT;
            }
            if (message.startsWith("PFEE")) {
                return ErrorCode.ENCRYPTED;
            }
            if (message.startsWith("PPFE")) {
                return ErrorCode.READ_ERROR;
            }
            if (message.startsWith("PPPE")) {
                return ErrorCode.PPPE_ERROR;
            }
            if (message.startsWith("PPRE")) {
                return ErrorCode.PPRE_ERROR;
            }
            if (message.startsWith("ppt interrupt for checkQuit")) {
                return ErrorCode.INTERRUPTED;
            }
        }
        return ErrorCode.GENERIC_ERROR;
    }

    @Override
    public ErrorCode open(String path) {
        // Stays SUCCESS unless init returns another code, which open then returns unchanged.
        ErrorCode errCode = ErrorCode.SUCCESS;

        // Checked under lock so a concurrent close is seen; once close has run, this codec cannot
        // be reopened.
        synchronized (this.lock) {
            if (this.interruptChecker == null) {
                return ErrorCode.NOT_READY;
            }
        }
        
        try {
            // Assigned before the lock is taken; only init and the cache update hold it.
            this.slideShow = new SlideShow(this.config);

            synchronized (this.lock) {
                errCode = this.slideShow.init(new File(path));
                // The cache is filled only on success, so after a failed init slides stays null
                // and getPageCount reports 0.
                if (errCode == ErrorCode.SUCCESS) {
                    this.slides = this.slideShow.getSlides();
                    this.pageSize = this.slideShow.getPageSize();
                    this.loaded = true;
                    String msg = "PPT pageCount:" + this.slides.length;
                }
            }
        }
        catch (Exception e) {
            // The field is copied once because close may null it concurrently; a missing or closed
            // reader means the failure came from shutting down, so it is reported as SUCCESS.
            PptReader checker = this.interruptChecker;
            if (checker == null || checker.isClosed()) {
                return ErrorCode.SUCCESS;
            }
            this.errorMessage = ExcelException.toMessage(e);

            String m = "PPT open error:" + e.getMessage();

            // Type checks come before the message fallback, so an IOException maps to READ_ERROR
            // whatever its message says.
            if (e instanceof CorruptPowerPointFileException) {
                return ErrorCode.CORRUPT_FILE;
            }
            if (e instanceof OfficeXmlFileException) {
                return ErrorCode.OFFICE_XML_FORMAT;
            }
            if (e instanceof OldPowerPointFormatException) {
                return ErrorCode.OLD_FORMAT;
            }
            if (e instanceof EncryptedPowerPointFileException) {
                return ErrorCode.ENCRYPTED;
            }
            if (e instanceof EncryptedDocumentException) {
                return ErrorCode.ENCRYPTED;
            }
            if (e instanceof IOException) {
                return ErrorCode.READ_ERROR;
            }
            if (e instanceof HSLFException) {
                return ErrorCode.READ_ERROR;
            }
            if (e instanceof IllegalArgumentException) {
                return ErrorCode.READ_ERROR;
            }
            if (e instanceof IllegalStateException) {
                return ErrorCode.READ_ERROR;
            }

            return classifyErrorMessage(e.getMessage());
        }
        catch (OutOfMemoryError m) {
            String msg = "PPT open error:" + m.getMessage();
            return ErrorCode.OUT_OF_MEMORY;
        }
        return errCode;
    }

    /**
     * Returns false when no slide show exists, before open or after close.
     */
    public boolean verifyPassword(String password) {
        synchronized (this.lock) {
            if (this.slideShow != null) {
                return this.slideShow.verifyPwd(password);
            }
        }
        return false;
    }

    @Override
    public int getHeight() {
        synchronized (this.lock) {
            // Returns 0 only when slides are loaded but there are none; otherwise the cached page
            // height truncated to int, which needs pageSize from a successful open or
            // reloadRecords.
            if (this.slides != null) {                
                if (this.slides.length == 0) {
                    return 0;
                }
            }
            return (int) this.pageSize.getHeight();
        }
    }

    @Override
    public int getWidth() {
        synchronized (this.lock) {
            // Same rule as getHeight, applied to the page width.
            if (this.slides != null) {            
                if (this.slides.length == 0) {
                    return 0;
                }
            }
            return (int) this.pageSize.getWidth();
        }
    }

    @Override
    public int getPageCount() {
        synchronized (this.lock) {
            if (this.slides == null) {
                return 0;
            }
            return this.slides.length;
        }
    }

    @Override
    public boolean isUnloaded() {
        synchronized (this.lock) {
            // True until open succeeds and again after close, since both fields must be non-null
            // to count as loaded.
            if ((this.slideShow == null) || (this.slides == null)) {
                return true;
            }
        }
        return false;
    }

    public void reloadRecords() {
        // Rebuilds the slide and page-size cache from the existing slide show; does nothing when
        // there is none.
        synchronized (this.lock) {
            if (this.slideShow == null) {
                return;
            }
            this.slideShow.loadRecords();
            this.slides = this.slideShow.getSlides();
            this.pageSize = this.slideShow.getPageSize();
            this.loaded = true;
        }
    }

    @Override
    public void close() {
        // Clears slideShow, slides and the reader but leaves pageSize and loaded as they were;
        // open then returns NOT_READY.
        synchronized (this.lock) {
            if (this.slideShow != null) {
                this.slideShow.close();
            }
            this.slideShow = null;
            this.slides = null;

            this.interruptChecker = null;
        }
    }

    public Bitmap renderPage(int pageIndexer, int drawWidth, int drawHeight) {
        // Returns null for an out-of-range index, a zero page width, a failed bitmap allocation or
        // any exception; otherwise the newly drawn bitmap.
        if (pageIndexer < 0 || pageIndexer >= getPageCount()) {
            return null;
        }

        PptRenderPaint renderPaint = new PptRenderPaint();
        renderPaint.setSize(Math.round(drawWidth), Math.round(drawHeight));
        renderPaint.setMode(RenderPaint.Mode.NONE);

        try {
            float bmpWidth = getWidth();
            if (bmpWidth == 0) {
                return null;
            }

            if (!renderPaint.prepareBitmap()) {
                return null;
            }

            Bitmap renderBmp = renderPaint.getBitmap();
            // Fits the page width to the bitmap width: a 720-unit page on a 1440-pixel bitmap
            // gives 2.0, used on both axes so the aspect ratio is kept.
            float scale = renderBmp.getWidth() / bmpWidth;

            String message = "renderBitmap scale:" + scale;

            ScaledCanvas graphics = new ScaledCanvas(renderPaint);
            graphics.setBitmap(renderBmp);
            graphics.scaleX = scale;
            graphics.scaleY = scale;
            Graphics2D m_ppt_graphics = new Graphics2D(graphics, renderPaint, null);
            // save and restore bracket the scale so the canvas transform is put back after the
            // slide draws.
            graphics.save();
            graphics.scale(scale, scale);
            // Drawing is serialized on the codec instance, so two renders cannot interleave one
            // slide's setMatix and draw calls.
            synchronized (this) {
                this.slides[pageIndexer].setMatix(scale, scale);
                this.slides[pageIndexer].draw(m_ppt_graphics,pageIndexer);
            }
            graphics.restore();
        }
        catch (Exception ex) {
            Log.e("PPTCodec","renderBitmap exception",ex);
            ex.printStackTrace();
            return null;
        }
        return renderPaint.getBitmap();
    }

    public boolean drawSlide(PptRenderPaint renderPaint, PageLoader.RenderParams layoutRenderParams) {
        try {
            float bmpWidth = getWidth();
            if (bmpWidth == 0) {
                return false;
            }
            // The index is not range-checked here; render checks it first, and a bad index from
            // another caller throws and yields false.
            int slidIndexer = renderPaint.getPageIndex();
            Bitmap renderBmp = renderPaint.getBitmap();
            float scale = renderBmp.getWidth() / bmpWidth;

            String message = "renderBitmap scale:" + scale;

            ScaledCanvas graphics = new ScaledCanvas(renderPaint);
            graphics.setBitmap(renderBmp);
            graphics.scaleX = scale;
            graphics.scaleY = scale;
            // Unlike renderPage, the layout render params are passed through to Graphics2D.
            Graphics2D ppt_graphics = new Graphics2D(graphics, renderPaint, layoutRenderParams);
            graphics.save();
            graphics.scale(scale, scale);
            synchronized (this) {
                this.slides[slidIndexer].setMatix(scale, scale);
                this.slides[slidIndexer].draw(ppt_graphics,slidIndexer);
            }
            graphics.restore();
            return true;
        }
        catch (Exception ex) {
            Log.e("PPTCodec","renderBitmap exception",ex);
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Takes no lock, so it can reach the slide show while open still holds lock during init.
     */
    public void interrupt() {
        // Read the field once so a concurrent close() cannot clear it between check and call.
        SlideShow slideShow = this.slideShow;
        if (slideShow != null) {
            slideShow.interrupt();
        }
    }

    @Override
    public boolean render(RenderPaint renderPaint, PageLoader.RenderParams layoutRenderParams) {
        // Needs a PptRenderPaint, or the cast throws ClassCastException; onRendered runs only
        // after a successful draw.
        PptRenderPaint pptRenderPaint = (PptRenderPaint) renderPaint;
        int pageIndex = pptRenderPaint.getPageIndex();
        if (pageIndex < 0 || pageIndex >= this.getPageCount()) {
            return false;
        }

        if (!this.drawSlide(pptRenderPaint, layoutRenderParams)) {
            return false;
        }
        pptRenderPaint.onRendered();
        return true;
    }
}
