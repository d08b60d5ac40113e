/*
 * Runs one spreadsheet viewing and editing session for a ReaderCallback host. initContext picks a
 * book loader by file type and builds the render manager, parse queue and formula cache. openBook
 * then loads the sheets into one deque per sheet and starts the background queues. Host gestures,
 * scrolls and Bundle events are scaled and passed to the ViewController, and parse, render and
 * save results return through onParseDone, onRenderDone, onSheetError and onSaveDone as numbered
 * host actions. Filtering pushes placeholder sheets on top of a deque: getSheet reads the top,
 * while saving, modification checks and destroy read the base.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.IxraNia.FileAccess;
import com.IxraNia.ReaderCallback;
import com.IxraNia.ReaderConfig;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExcelReaderContext extends BaseReaderContext {
    private static final String TAG = "ExcelReaderContext";

    /**
     * Host callback: it supplies the file path, temp dir, view size and user settings, and it
     * receives the outgoing actions, progress calls and error reports.
     */
    ReaderCallback reader = null;
    private RenderManager renderManager = null;
    private ParseQueue parseQueue = null;
    /**
     * Runnables passed to executeTask run here one at a time, in submission order, off the
     * caller's thread; destroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by the loader's onEncrypted callback. XLSX_ENCRYPT under the xls adapter gets a decrypt
     * path, and XLS_ENCRYPT makes onPasswordEntered wake the loader and report the result.
     */
    static enum EncryptType {
        NONE, XLSX_ENCRYPT, XLS_ENCRYPT
    }

    int fileType = -1;
    private SheetView sheetView = null;
    private int defaultColumnWidth = 45;
    private int defaultRowHeight = 20;

    /**
     * Fallbacks used by getColumnWidth and getRowHeight while cellWidth or cellHeight is not
     * positive.
     */
    private final float defaultCellWidth = 80.6f;
    private final float defaultCellHeight = 18.0f;
    /**
     * Zero means unset; setCellWidth and setScale may write these from other threads, so they are
     * volatile.
     */
    private volatile float cellWidth = 0;
    private volatile float cellHeight = 0;
    private volatile int sheetIndex = -1;
    private BookLoader bookLoader = null;
    /**
     * Keyed by sheet index. onSheetLoaded assigns indexes 0..n-1 in load order, so size() is the
     * sheet count and get(i) works for every i below it. Each deque keeps the loaded sheet at its
     * tail and pushes placeholders at its head.
     */
    SparseArray<ArrayDeque<SheetData>> sheetStacks = new SparseArray<ArrayDeque<SheetData>>();
    ViewController viewController = null;
    /**
     * Bitmaps by id or uri; it holds every entry until clearBitmapCache empties it.
     */
    HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
    /**
     * Save handshake: beginSave sets this, and onSaveResumed clears it and notifies the loader's
     * monitor only when it is set.
     */
    private boolean waitingForRender = false;
    public boolean renderDone = false;
    private FileAccess fileAccess = null;
    private volatile boolean canEdit = true;
    FormulaCache formulaCache = null;
    private Point activeCellPos = new Point(-1, -1);
    private boolean clearRevert = true;
    private String title = null;
    private volatile ReaderEvent pendingEvent = null;
    /**
     * Last selection passed to setSelection; getActiveCellInfo reads its style id and
     * handleModification updates it.
     */
    private volatile Selection activeSelection = null;
    public static final float PADDING_OFFSET = 5.0f;
    private volatile float scale = 0;
    private EncryptType encryptType = EncryptType.NONE;
    /**
     * Stored by onLongPress and reused by onSelectionChanged to map sheet coordinates back to view
     * pixels; all stay zero until the first long press.
     */
    private float touchOffsetY = 0;
    private int touchLeft = 0;
    private int touchTop = 0;
    private float touchZoom = 0;

    public ExcelReaderContext(ReaderCallback reader) {
        this.reader = reader;
        super.setFilePath(this.reader.getFilePath());
        super.setTempDir(this.reader.getTempDir());
        super.setFileExt(this.reader.getFileExt());
        this.viewController = new ViewController(this);
    }

    public int getDefaultRowHeight() {
        return this.defaultRowHeight;
    }

    /**
     * Returns a placeholder around the current top sheet, or the top itself when it already is
     * one, so wrappers never nest; the result enters the deque only when onParseDone pushes it.
     */
    private SheetData wrapCurrentSheet() {
        SheetData data = getSheet(getSheetIndex());
        if (!(data instanceof PlaceholderSheet))
            return new PlaceholderSheet(this, data);
        return data;
    }

    public synchronized int getSheetIndex() {
        return this.sheetIndex;
    }

    /**
     * A positive cellWidth gets the 5.0 padding added, so 60 gives 65; otherwise 80.6 is returned
     * without padding.
     */
    public float getColumnWidth() {
        if (Float.compare(this.cellWidth, 0.0f) > 0)
            return this.cellWidth + PADDING_OFFSET;
        return this.defaultCellWidth;
    }

    /**
     * Returns cellHeight as written by setScale when it is positive, otherwise 18.
     */
    public float getRowHeight() {
        if (Float.compare(this.cellHeight, 0.0f) > 0)
            return this.cellHeight;
        return defaultCellHeight;
    }


    public FileAccess getFileAccess() {
        return this.fileAccess;
    }

    public FormulaCache getFormulaCache() {
        return this.formulaCache;
    }

    public float getScale() {
        return this.scale;
    }

    public ViewController getViewController() {
        return this.viewController;
    }

    /**
     * Reads the field once into a local so a destroy that nulls it between the check and the call
     * cannot cause a null dereference.
     */
    public int getRenderedColumnCount() {
        RenderManager renderManager = this.renderManager;
        if (renderManager == null)
            return 0;
        return renderManager.getColumnCount();
    }

    public int getRenderedRowCount() {
        RenderManager renderManager = this.renderManager;
        if (renderManager == null)
            return 0;
        return renderManager.getRowCount();
    }

    public RenderManager getRenderManager() {
        return this.renderManager;
    }

    public int getDefaultColumnWidth() {
        return this.defaultColumnWidth;
    }

    public float getZoomRatio() {
        return sheetView.getScaleRatio();
    }

    public PageRange getPrintLayout() {
        return this.bookLoader.getPrintRange();
    }

    /**
     * Number of sheet deques, which is the number of loaded sheets.
     */
    public synchronized int getOpenSheetCount() {
        return this.sheetStacks.size();
    }

    public PageRange getPageLayout() {
        return this.bookLoader.getPageRange();
    }

    public float getViewHeight() {
        return this.reader.getHeight();
    }

    public float getViewWidth() {
        return this.reader.getWidth();
    }

    public BookLoader getBookLoader() {
        return this.bookLoader;
    }

    public boolean isCellWidthSet() {
        return (Float.compare(this.cellWidth, 0.0f) > 0);
    }

    /**
     * Checks the base sheet (peekLast) of each deque, so a placeholder's state is not considered;
     * with no sheets it returns false.
     */
    public boolean hasModifiedSheet() {
        for (int i = 0; i < this.sheetStacks.size(); i++) {
            if (this.sheetStacks.valueAt(i).peekLast().isModified())
                return true;
        }
        return false;
    }

    /**
     * Needs initContext first, because it uses the loader, parse queue and render manager. A
     * loader error is returned unchanged, and the queues are started only on success.
     */
    public ErrorCode openBook() throws ExcelException {
        Log2.debug(TAG, "[performance]Open book begin ...");

        ErrorCode res = this.bookLoader.load(new BookLoader.BookLoadListener() {
            @Override
            public void onSheetLoaded(SheetData function) {
                // The index is the count of sheets loaded so far, so sheets get 0, 1, 2 in load
                // order, matching the sheetStacks keys used by getSheet.
                function.setIndex(ExcelReaderContext.this.sheetStacks.size());
                function.setViewController(ExcelReaderContext.this.viewController);

                SelectionState state =  function.getSelectionState();
                // 恢复用户上次的位置与缩放
                if (ExcelReaderContext.this.reader.getUserSettings() != null && ExcelReaderContext.this.reader.getUserSettings().getSheet() == function.getIndex()) {
                    state.setPosition(ExcelReaderContext.this.reader.getUserSettings().getPosition().x, ExcelReaderContext.this.reader.getUserSettings().getPosition().y);
                    state.setScale(ExcelReaderContext.this.reader.getUserSettings().getScale());
                }
                // The new deque holds only the loaded sheet, which stays its base element.
                ArrayDeque<SheetData> sheetStak = new ArrayDeque<SheetData>();
                sheetStak.add(function);
                ExcelReaderContext.this.sheetStacks.put(function.getIndex(), sheetStak);
            }

            @Override
            public void onEncrypted(ExcelReaderContext.EncryptType type) {
                // The type is always recorded. Only for an xls adapter that meets XLSX encryption
                // is a path built, as tempDir/decrypt_xlsx_<current millis>, and handed to both
                // the loader and the host.
                ExcelReaderContext.this. encryptType = type;
                if (ExcelReaderContext.this.bookLoader instanceof XlsWorkbookAdapter &&
                        ExcelReaderContext.this.encryptType == ExcelReaderContext.EncryptType.XLSX_ENCRYPT) {
                    String str = ExcelReaderContext.this.reader.getTempDir() + File.separator + "decrypt_xlsx_" + System.currentTimeMillis();
                    ((XlsWorkbookAdapter)ExcelReaderContext.this.bookLoader).setDecryptPath(str);
                    ExcelReaderContext.this.reader.setDecryptPath(str);
                }
            }
        });
        // A successful load that produced no sheet is reported as NO_SHEET, so callers never start
        // on an empty book.
        if (ErrorCode.SUCCESS == res && this.sheetStacks.size() == 0)
            res = ErrorCode.NO_SHEET;
        if (ErrorCode.SUCCESS != res)
            return res;
        this.parseQueue.start();
        this.renderManager.start();
        return ErrorCode.SUCCESS;
    }

    public void notifyReaderReady() {
        if (reader != null) {
            reader.notifyReady();
        }
    }

    /**
     * Action 104 carries canrevert, taken from the current top sheet, and modified, true if any
     * base sheet is modified.
     */
    protected void notifyRevertState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canrevert", canRevert());
        bundle.putBoolean("modified", hasModifiedSheet());
        reader.sendAction(104, bundle, null);
    }

    public void notifyAtEnd() {
        Log2.debug(TAG, "callback NOTIFY_ISATEND ...");
        reader.sendAction(14, null, null);
    }

    public void clearSheetView() {
        if (this.sheetView != null)
            this.sheetView.refresh();
    }

    /**
     * The flags are set before the progress UI so that an onSaveResumed arriving later knows a
     * thread waits on the loader.
     */
    public void beginSave() {
        this.waitingForRender = true;
        this.renderDone = false;
        reader.showProgress();
    }

    public void dismissProgress() {
        reader.dismissProgress();
    }

    public void setEditable(boolean editable) {
        this.canEdit = editable;
    }

    /**
     * Queued render tasks are dropped first so stale work is not drawn; then the controller
     * refreshes, then the view.
     */
    public void refreshView() {
        Log2.debug(TAG, "refreshView...");
        clearRenderTasks();
        this.viewController.refresh();
        clearSheetView();
    }

    /**
     * An unknown index falls back to a generated name, so position 3 gives "Sheet3".
     */
    public String getSheetNameAt(int position) {
        SheetData data = getSheet(position);
        if (data != null)
            return data.getName();
        return "Sheet" + position;
    }

    public void onEventStart() {
        this.viewController.onEventStart();
    }

    @Override
    public String getFileName() {
        return this.fileAccess.getFileName();
    }


    public void onEventEnd() {
        this.viewController.onEventEnd();
    }

    /**
     * Type 2 uses XlsxBookLoader, 1 uses XlsWorkbookAdapter and -1 uses EmptyBookLoader;
     * fileAccess is created before the type is checked.
     */
    public boolean initContext(int type) {
        this.fileAccess = new FileAccess(this);
        this.fileType = type;
        if (this.fileType == 2) {
            this.bookLoader = new XlsxBookLoader(this);
            notifyFormat("xlsx");
        } else if (this.fileType == 1) {
            this.bookLoader = new XlsWorkbookAdapter(this);
            notifyFormat("xls");
        } else {
            // Any other type returns false with the loader, render manager and parse queue left
            // unset, so openBook cannot run.
            if (this.fileType != -1)
                return false;
            this.bookLoader = new EmptyBookLoader(this);
        }
        // The view size comes from the host when there is one.
        this.renderManager = new RenderManager(this);
        if (this.reader != null)
            this.renderManager.setViewSize(this.reader.getWidth(), this.reader.getHeight());
        this.parseQueue = new ParseQueue(this);
        this.formulaCache = new FormulaCache();
        this.formulaCache.setBookLoader(this.bookLoader);
        return true;
    }

    public void onEventCancel() {
        this.viewController.onEventCancel();
    }

    /**
     * The in bundle stays empty; the out bundle carries totalpage and finish=true with action 303.
     */
    public void notifyBitmapCount(int count) {
        Log2.debug(TAG, "notifyBitmapCount count:" + count);
        Bundle inBundle = new Bundle();
        Bundle outBundle = new Bundle();
        outBundle.putInt("totalpage", count);
        outBundle.putBoolean("finish", true);
        reader.sendAction(303, inBundle, outBundle);
    }

    /**
     * An in-range preferred id wins even for a hidden sheet. Otherwise the first base sheet whose
     * visibility is "visible" or "show", in any case, is chosen, so 5 with 3 sheets triggers the
     * scan; with no sheets or no visible one it returns -1.
     */
    public synchronized int findVisibleSheet(int preferSheetId) {
       if (this.sheetStacks.size() <= 0)
            return -1;
        if (preferSheetId >= 0 && preferSheetId < this.sheetStacks.size())
            return preferSheetId;
        for (int i = 0; i < this.sheetStacks.size(); i++) {
            String str = this.sheetStacks.get(i).getLast().getVisibility();
            if (!TextUtils.isEmpty(str) && (str
                    .equalsIgnoreCase("visible") || str
                    .equalsIgnoreCase("show")))
                return i;
        }
        return -1;
    }

    public void notifyError(int errCode) {
       Bundle data = new Bundle();
        data.putInt("errcode", errCode);
        dispatchAction(310, data, null);
    }

    /**
     * Synchronized with getSheet and getSheetIndex, so readers never see the new index paired with
     * the old controller sheet.
     */
    public synchronized void switchSheet(int sheet) {
        Log2.debug(TAG, "switchSheet:" + sheet);
        if (this.renderManager != null)
            this.renderManager.clearTasks();
        Log2.debug(TAG, "clear current sheet:" + this.sheetIndex);
        // The outgoing sheet's top entry is queued for cleanup before the index changes; at start,
        // with index -1, getSheet returns null and nothing is queued.
        SheetData data = getSheet(this.sheetIndex);
        if (data != null)
            addParseTask(new ParseTask(data,
                    ParseTask.ParseTaskType.CLEANUP_SHEET));
        this.sheetIndex = sheet;
        this.viewController.setSheet(getSheet(this.sheetIndex));
        if (this.sheetView != null) {
            this.sheetView.reset();
            this.sheetView.refresh();
        }
        this.reader.sendAction(229, null, null);
    }

    public InputStream openInputStream(String path) {
        return this.fileAccess.openInputStream(path);
    }

    /**
     * Only the first non-empty text sets the title; spaces are removed and it is cut to 10 chars,
     * so "Quarterly Sales Report" becomes "QuarterlyS".
     */
    public void setTitleIfEmpty(String textContent) {
        if (TextUtils.isEmpty(this.title) &&
                !TextUtils.isEmpty(textContent)) {
            String str = textContent.replace(" ", "");
            if (!TextUtils.isEmpty(str))
                this.title = (str.length() > 10) ? str.substring(0, 10) : str;
        }
    }

    public void notifyFormat(String format) {
        this.reader.setFormat(format);
    }

    public void notifyPath(String path) {
       this.reader.setPath(path);
    }

    /**
     * Decryption is tried whenever the loader is the xls adapter. Only under XLS_ENCRYPT is a
     * success notified on the loader's monitor, which Java requires to be held, and the result
     * passed to the host.
     */
    public void onPasswordEntered(String password) {
        if (this.bookLoader != null &&
                this.bookLoader instanceof XlsWorkbookAdapter) {
            boolean decrypted = ((XlsWorkbookAdapter)this.bookLoader).decrypt(password);
            if (this.encryptType == EncryptType.XLS_ENCRYPT) {
                if (decrypted) {
                    synchronized (this.bookLoader) {
                        this.bookLoader.notify();
                    }
                }
                setConfirmed(decrypted);
            }
        }
    }

    /**
     * 是否可以undo操作
     */
    public boolean canRevert() {
        // Reflects only the current top sheet; with no sheet selected it returns false.
        SheetData currentSheet = getSheet(this.sheetIndex);
        if (currentSheet == null)
            return false;
        return currentSheet.isModified();
    }

    /**
     * The loader is locked because notify needs its monitor. Without a pending beginSave only
     * renderDone is set and no thread is woken.
     */
    public void onSaveResumed() {
        if (this.bookLoader != null) {
            synchronized (this.bookLoader) {
                this.renderDone = true;
                if (this.waitingForRender) {
                    this.waitingForRender = false;
                    this.bookLoader.notify();
                }
            }
        }
    }

    public void checkEditable()
            throws ExcelException {
        if (!this.canEdit)
            throw new ExcelException(ErrorCode.EDIT_DISABLED, "");
    }

    public void clearRenderTasks() {
        Log2.debug(TAG, "clearAllRenderTask ...");
        if (this.renderManager != null)
            this.renderManager.clearTasks();
    }

    public void clearBitmapCache() {
        this.imageCache.clear();
    }

    /**
     * Order matters: base sheets are cancelled, then the render and parse queues and the executor
     * are stopped, then sheets are closed, and the file last.
     */
    public void destroy() {
        Log2.debug(TAG, "destory ...");
        this.sheetView = null;
        int i;
        // Cancelling first stops in-progress parsing before the queues that run it are released.
        for (i = 0; i < this.sheetStacks.size(); i++) {
            SheetData currentSheet = this.sheetStacks.get(i).peekLast();
            if (currentSheet != null)
                currentSheet.cancel();
        }
        if (this.renderManager != null) {
            this.renderManager.release();
            this.renderManager = null;
        }
        if (this.parseQueue != null) {
            this.parseQueue.release();
            this.parseQueue = null;
        }
        if (this.executor != null)
            this.executor.shutdownNow();
        // Sheets are closed only after no queue or executor task can still touch them.
        for (i = 0; i < this.sheetStacks.size(); i++) {
            SheetData sheet = this.sheetStacks.get(i).peekLast();
            if (sheet != null)
                sheet.close();
        }
        this.fileAccess.close();
        Log2.debug(TAG, "destory done!!!");
    }

    //当前选中单元格的字体信息
    public Bundle getActiveCellInfo() {
        // Returns null when nothing is selected or the selection has style id -1.
        if (this.activeSelection == null || -1 == this.activeSelection.styleId) {
            return null;
        }
        // getFontInfo falls back to the workbook's default font when the style has none, so null
        // here means even that was absent.
        StyleTable.FontInfo fontInfo = getFontInfo(this.activeSelection.styleId);
        if (fontInfo == null) {
            return null;
        }
        Bundle data = new Bundle();
        if (null != fontInfo) {
            // The size is truncated before being stored as a float, so 10.5 is reported as 10.0.
            data.putFloat("size", (int) fontInfo.size);
            data.putInt("color", fontInfo.color);
            data.putBoolean("bold", fontInfo.bold);
            data.putBoolean("strike", fontInfo.strike);
            data.putBoolean("italic", fontInfo.italic);
            data.putBoolean("underline", fontInfo.underline);
        }
        Log2.debug("getActiveCellInfo", "data:" + data);
        return data;
    }

    public Point getActiveCellPos() {
        return this.activeCellPos;
    }

    /**
     * A saved sheet of 0 or more takes priority; otherwise the loader's default sheet is used.
     */
    public int getTargetSheetIndex() {
        if (this.reader.getUserSettings() != null && this.reader.getUserSettings().getSheet() >= 0)
            return this.reader.getUserSettings().getSheet();
        return this.bookLoader.getDefaultSheet();
    }

    /**
     * When no title is set yet, it is derived once from the controller's title text through
     * setTitleIfEmpty, so the 10-char cut also applies.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            String str = this.viewController.getTitleText();
            if (!TextUtils.isEmpty(str))
                setTitleIfEmpty(str);
        }
        return this.title;
    }

    public boolean isClearRevert() {
        return this.clearRevert;
    }

    /**
     * Pops placeholders from the head until a non-placeholder is on top. Only when this is the
     * current sheet is the controller rebound to that sheet and redrawn.
     */
    private void removeWrapperSheets(int sheet) {
        synchronized (this) {
            ArrayDeque<SheetData> stacks = this.sheetStacks.get(sheet);
            while (stacks.peek() instanceof PlaceholderSheet)
                stacks.pop();
        }
        if (sheet == getSheetIndex()) {
            this.viewController.setSheet(getSheet(sheet));
            clearRenderTasks();
            this.viewController.refresh();
            clearSheetView();
        }
    }

    public void setNeedSave(boolean needSave) {
        this.bookLoader.setNeedSave(needSave);
    }

    //撤销当前sheet的修改
    public void onRevert(Bundle parameter) {
        Log2.debug(TAG, "handleRevertEvent param:" + parameter);
        SheetData currentSheet = getSheet(this.sheetIndex);
        if (currentSheet != null) {
            // revertAll defaults to false, including when no bundle is given.
            boolean revertAll = (parameter != null) ? parameter.getBoolean("revertAll", false) : false;
            // Single-element arrays let the anonymous callback pass results out; each call
            // overwrites them, so the last reverted address and type win, with CONTENT as the
            // default type.
            final CellAddress[] modifiedRanges = new CellAddress[1];
            final Modification.ModificationType[] modificationType = new Modification.ModificationType[1];
            modificationType[0] = Modification.ModificationType.CONTENT;
            currentSheet.revert(revertAll, new RevertCallback() {
                @Override
                public void onReverted(CellAddress cellAddress, Modification modification) {
                    modifiedRanges[0] = cellAddress;
                    modificationType[0] = modification.getType();
                }
            });
            // If the callback never fired, nothing was reverted and no refresh or notification
            // follows.
            if (modifiedRanges[0] != null)
                onRevertDone(modifiedRanges[0], modificationType[0]);
            return;
        }
    }

    public void setZoom(float zoom) {
        // NaN, infinite or sub-0.01 zooms are ignored, so 0.005 leaves the view unchanged.
        if (Float.isNaN(zoom) || Float.isInfinite(zoom) || Float
                .compare(zoom, 0.01f) < 0)
            return;
        if (this.sheetView != null)
            this.sheetView.setZoomScale(zoom);
    }

    /**
     * If conversion throws, the cell keeps its unconverted value.
     */
    public void convertCellValue(CellValue cell) {
        try {
            cell.value = this.bookLoader.getValueConverter().convert(cell.value);
        } catch (Exception exception) {
        }
    }

    public void reportError(ErrorCode errCode, String param, Throwable exception) {
        this.reader.reportError(errCode, param, exception);
    }

    public void setPendingEvent(ReaderEvent event) {
        this.pendingEvent = event;
    }

    //处理单元格修改事件
    public void handleModification(Bundle parameter) {
        Log2.debug(TAG, "handleModificationEvent params:" + parameter.toString());
        SelectionState selectionState = viewController.getSelectionState();
        if (selectionState == null) {
            Log2.error(TAG, "handleModificationEvent failed, unexpected state!!!");
            return;
        }
        // applymodify defaults to true, so a bundle without the key applies the change at once.
        boolean applyModify = parameter.getBoolean("applymodify", true);
        Modification modification = new Modification(this, parameter);
        // Style changes ignore any target in the bundle and apply to the current sheet at the
        // selected row and column.
        if (modification.getType() == Modification.ModificationType.FONT_STYLE
                || modification.getType() == Modification.ModificationType.FILL_STYLE
                || modification.getType() == Modification.ModificationType.BORDER_STYLE) {
            modification.sheetId = this.sheetIndex;
            modification.column = selectionState.getColumn();
            modification.row = selectionState.getRow();
        }
        SheetData sheet = getSheet(modification.sheetId);
        if (sheet == null) {
            Log2.error(TAG, "handleModificationEvent failed, invalid sheetId:" + modification.sheetId);
            return;
        }
        // Preview path: nothing is applied. The modification is stored as pending only when one is
        // already pending or it is marked preview, then the view and revert state are refreshed.
        if (!applyModify) {
            if (selectionState.getPendingModification() != null || modification.preview)
                selectionState.setPendingModification(modification);
            clearSheetView();
            notifyRevertState();
            return;
        }
        // An edit's text may become the title when none is set yet.
        setTitleIfEmpty(modification.getText());
        if (sheet.applyModification(modification)) {
            // Keeps the cached style id of the active cell in step with a style edit, so
            // getActiveCellInfo reports the new font.
            if (modification.getType() != Modification.ModificationType.CONTENT &&
                    this.activeSelection != null && this.activeSelection.getRow() == modification.row &&
                    this.activeSelection.getColumn() == modification.column)
                this.activeSelection.styleId = modification.styleId;
            onModificationDone(modification.getType());
        }
    }

    public void notifyCode(String code) {
        Bundle inData = new Bundle();
        Bundle outData = new Bundle();
        inData.putString("type", "s_type_1");
        inData.putString("code", code);
        dispatchAction(3000, inData, outData);
    }

    public void reportErrorMessage(ErrorCode errCode, String msg) {
        this.reader.reportErrorMessage(errCode, msg);
    }

    public void reportErrorDetail(ErrorCode errCode, String errMsg, String errDetail) {
        this.reader.reportErrorDetail(errCode, errMsg, errDetail);
    }

    public void reportException(ErrorCode errCode, String param, Throwable exception) {
        this.reader.reportException(errCode, param, exception);
    }

    /**
     * Returns null in every case; the save result reaches the host through onSaveDone.
     */
    public String flushModification(Bundle parameter) {
        boolean changed;
        Log2.debug(TAG, "flushModification:" + parameter);

        // clearRevert is kept in the field, so a call with no bundle reuses the previous setting.
        if (parameter != null)
            this.clearRevert = parameter.getBoolean("clearRevert", true);
        Bundle data = new Bundle();
        try {
            // xls files (type 1) take the path that parses sheets before committing.
            if (this.fileType == 1) {
                synchronized (this) {
                    if (this.sheetStacks.size() > 0) {
                        changed = false;
                        for (int i = 0; i < this.sheetStacks.size(); i++) {
                            SheetData sheet = this.sheetStacks.get(i).peekLast();
                            try {
                                // A sheet that is not READY is parsed fully (SHEET_DATA) so the
                                // commit sees all its data; an ExcelException on one sheet is
                                // printed and the loop goes on to the next.
                                if (sheet != null && sheet.getState() != SheetData.SheetState.READY)
                                    sheet.parse(ParseTask.ParseTaskType.SHEET_DATA,
                                            null);
                                if (sheet.commit(null))
                                    changed = true;
                                // 处理完完清理缓存
                                if (isClearRevert())
                                    sheet.clearRevertCache();
                            } catch (ExcelException ee) {
                                ee.printStackTrace();
                            }
                        }
                    } else {
                        changed = false;
                    }
                }
            } else {
                // Other types commit each base sheet as it is, without parsing first.
                synchronized (this) {
                    if (this.sheetStacks.size() > 0) {
                        changed = false;
                        for (int i = 0; i < this.sheetStacks.size(); i++) {
                            if (this.sheetStacks.get(i).peekLast().commit(null))
                                changed = true;
                        }
                    } else {
                        changed = false;
                    }
                }
            }
            // The view refreshes only if some commit reported a change, but save runs either way.
            if (changed)
                this.viewController.refresh();
            data = this.bookLoader.save(parameter);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.reader.reportException(ErrorCode.OUT_OF_MEMORY, "flushModification OOM", e);
        } catch (Throwable t) {
            t.printStackTrace();
            this.reader.reportException(ErrorCode.FLUSH_FAILED, "flushModification", t);
        } finally {
            // In finally, onSaveDone always runs; if save failed or threw, data is still the empty
            // bundle, so errcode reads -1 and the result is "failed".
            onSaveDone(data);
        }
        return null;
    }


    /**
     * Writes cellHeight, which getRowHeight returns while it is positive.
     */
    public void setScale(float scale) {
        this.cellHeight = scale;
    }

    public int openFile(String path, boolean decrypt) {
        return this.fileAccess.open(path, decrypt);
    }

    /**
     * touch_y, default 0 and also 0 without a bundle, is stored through handleTouchUpdate before
     * the bundle is forwarded to the host.
     */
    public void updateTouch(Bundle param) {
        float offset = 0.0f;
        if (param != null)
            offset = param.getFloat("touch_y", 0.0f);
        handleTouchUpdate(offset);
        if (this.reader != null)
            this.reader.updateTouch(param);
    }

    /**
     * syncSettings runs first so the selection state read next is current; Scale is left out when
     * it is NaN.
     */
    public void fillUserSettings(Bundle param) {
        this.viewController.syncSettings();
        param.putInt("Sheet", this.sheetIndex);
        SelectionState selectionState = this.viewController.getSelectionState();
        if (selectionState != null) {
            Point point = selectionState.getPosition();
            if (point != null) {
                param.putInt("PositionY", point.y);
                param.putInt("PositionX", point.x);
            }
            if (!Float.isNaN(selectionState.getScale()))
                param.putFloat("Scale", selectionState.getScale());
            Log2.debug(TAG, "fillUserSettings:" + param);
        }
    }

    /**
     * The style table lookup falls back to the default font when the style id is unknown or its
     * entry has no font.
     */
    public StyleTable.FontInfo getFontInfo(int styleId) {
        StyleTable.StyleEntry slot = this.viewController.getWorkbook().getStyleTable().getStyle(styleId);
        if (slot != null && slot.getFont() != null)
            return slot.getFont();
        return this.viewController.getWorkbook().getStyleTable().getDefaultFont();
    }

    /**
     * Returns the head of the deque, which is the newest placeholder or the base sheet; an unknown
     * index, such as -1 before any switch, gives null.
     */
    public synchronized SheetData getSheet(int sheet) {
        ArrayDeque<SheetData> sheetStack = this.sheetStacks.get(sheet);
        if (sheetStack != null)
            return sheetStack.peek();
        return null;
    }

    //轻触事件
    public void onSingleTap(float offsetX, float offsetY, int left, int top, float zoom) {
        // The host gets raw pixels truncated to ints, and the controller gets them divided by
        // zoom, so offsetX 300 at zoom 1.5 becomes 200.
        this.reader.onSingleTap((int) offsetX, (int) offsetY);
        this.viewController.handleGesture(offsetX / zoom, offsetY / zoom, left / zoom, top / zoom, Selection.GestureType.SINGLE_TAP);

    }

    /**
     * Stores the touch y offset in scale, which getScale returns.
     */
    public void handleTouchUpdate(float touchY) {
        this.scale = touchY;
    }

    private void onSaveDone(Bundle param) {
        Log2.debug(TAG, "onProcessSaveModificationDone:" + param);
        Bundle data = new Bundle();
        int errcode = param.getInt("errcode", -1);
        String filename = param.getString("filename", "");

        // Success needs errcode 0 and a non-empty file name: 0 with "report.xls" succeeds, 0 with
        // an empty name fails.
        data.putString("saveresult", (errcode == 0 && !TextUtils.isEmpty(filename)) ? "success" : "failed");
        data.putInt("errCode", errcode);
        data.putString("updatefile", filename);
        // errcode 10 adds a user-facing errmsg string to the result.
        if (10 == errcode) {
            data.putString("errmsg", "文档保存失败, 请清理手机存储空间后再试。");
        }
        this.reader.postAction(221, null, data);
        notifyRevertState();
    }

    public void setActiveCellPos(int left, int top) {
        Log2.debug(TAG, "setActiveCellPos left:" + left + " top:" + top);
        this.activeCellPos.set(left, top);
    }

    public void onScroll(float x, float y) {
        if (this.sheetView == null)
            return;
        this.sheetView.scrollToPosition(x, y);
    }

    protected void onModificationDone(Modification.ModificationType type) {
        Log2.debug(TAG, "onProcessModificationDone ...");
        this.viewController.onModified();
        // A content edit clears cached formula values, and a ChangeRecordBuilder for the workbook
        // is queued on the single-thread executor.
        if (type == Modification.ModificationType.CONTENT) {
            this.formulaCache.clear();
            executeTask(new ChangeRecord.ChangeRecordBuilder(this.viewController.getWorkbook()));
        }
        notifyRevertState();
        refreshView();
    }

    public Bitmap getCachedBitmap(String uri) {
        return this.imageCache.get(uri);
    }

    public void onScaleBegin(float scale) {
        if (this.reader != null)
            this.reader.onScaleBegin(scale);
    }

    @Override
    public double[] getCachedValues(String key) {
        // On a miss the value is requested and null is returned now; a later call finds it once
        // the cache is filled.
        double[] values = this.formulaCache.get(key, true);
        if (values == null)
            this.formulaCache.request(key);
        return values;
    }

    /**
     * Pushing at the head makes getSheet return this sheet, while the loaded base stays at the
     * tail.
     */
    private void addSheetToStack(SheetData sheet) {
        synchronized (this) {
            ArrayDeque<SheetData> sheetStack = this.sheetStacks.get(sheet
                    .getIndex());
            sheetStack.push(sheet);
        }
        this.viewController.setSheet(sheet);
    }

    /**
     * After the usual modification handling, a simulated selection on the reverted cell is queued
     * as a render task so that area redraws.
     */
    private void onRevertDone(CellAddress range, Modification.ModificationType type) {
        Log2.debug(TAG, "onProcessRevertDone ColRowNumber:" + range);
        onModificationDone(type);
        Selection selection = new Selection(null, Selection.GestureType.SIMULATE);
        selection.target = range;
        addRenderTask(new RenderTask(this.viewController, selection));
    }

    public void setCellWidth(float width) {
        this.cellWidth = width;
    }

    public void setSheetView(SheetView sheetView) {
        this.sheetView = sheetView;
    }

    public void draw(Canvas canvas, float viewLeft, float viewTop, float scale) {
        viewController.draw(canvas, viewLeft, viewTop, scale);
    }

    /**
     * 长按事件
     */
    public void onLongPress(float x, float y, float offsetY, int left, int top, float zoom) {
        // The values are saved for onSelectionChanged. y has the offset removed before scaling, so
        // y 500, offset 100 and zoom 2 give 200.
        this.touchOffsetY = offsetY;
        this.touchLeft = left;
        this.touchTop = top;
        this.touchZoom = zoom;
        this.viewController.handleGesture(x / zoom, (y - this.touchOffsetY) / zoom, left / zoom, top / zoom,
                Selection.GestureType.LONG_PRESSED);
    }

    public void onDoubleClick(float offsetX, float offsetY, int left, int top, float zoom) {
        this.viewController.handleGesture(offsetX / zoom, offsetY / zoom, left / zoom, top / zoom,
                Selection.GestureType.DOUBLE_CLICK);
    }

    //单元格选中事件
    public void onSelectionChanged(Selection selection) {
        if (this.reader.isSelectionMenuEnabled()) {
            Bundle inBundle = new Bundle();

            // Sheet coordinates shifted by the default header size are mapped back to view pixels:
            // left 100, zoom 2 and touchLeft 50 give (100+45)*2-50 = 240.
            inBundle.putInt("left", (int)(
                    ((selection.bounds.left + getDefaultColumnWidth()) *touchZoom-touchLeft)
            ));
            inBundle.putInt("top", (int)
                    ((selection.bounds.top + getDefaultRowHeight()) *touchZoom -touchTop + touchOffsetY));
            inBundle.putInt("right", (int)(
                    ((selection.bounds.right + getDefaultColumnWidth())*touchZoom -touchLeft)
            ));
            inBundle.putInt("bottom", (int)
                    ((selection.bounds.bottom + getDefaultRowHeight())*touchZoom - touchTop + touchOffsetY));

            // A toast bar sends action 306 with the rectangle only; otherwise action 20 also
            // carries edit support, onlyCopy (the opposite of editable) and the selected text.
            if (selection.showToastbar) {
                 this.reader.sendAction(306, inBundle, null);
            } else {
                  inBundle.putBoolean("supportedit", this.reader.isEditable());
                   inBundle.putBoolean("onlyCopy", !this.reader.isEditable());
                   inBundle.putBoolean("getCopyNeedRequest", false);
                  inBundle.putString("selectContent", selection.content);
                  this.reader.sendAction(20, inBundle, null);
            }
        }
        // The gesture action goes to the host whether or not the selection menu is enabled.
        Bundle data = new Bundle();
        data.putInt("action_type", selection.getGesture().getValue());
        this.reader.onGestureAction(data);
    }

    public void onTouchUp(float x, float y, int offset, int top, float zoom) {
         this.reader.sendAction(21, null, null);
    }

    //设置选中范围
    public void setSelection(Selection selection) {
        this.activeSelection = selection;
        // A single tap passes its activated flag and reports a gesture only when activated; a
        // double click is always activated and reported; other gestures are passed as not
        // activated.
        if (selection.isGesture(Selection.GestureType.SINGLE_TAP)) {
            this.reader.onSelection(selection,
                        selection.activated);
            if (selection.activated) {
                Bundle inBundle = new Bundle();
                inBundle.putInt("action_type", selection.getGesture().getValue());
                this.reader.onGestureAction(inBundle);
            }
        } else if (selection.isGesture(Selection.GestureType.DOUBLE_CLICK)) {
            this.reader.onSelection(selection, true);

            Bundle inBundle = new Bundle();
            inBundle.putInt("action_type", selection.getGesture().getValue());
            this.reader.onGestureAction(inBundle);
        } else {
            this.reader.onSelection(selection, false);
        }
    }

    public void onScrollEnd(float x, float y) {
        if (this.reader != null) {
            this.reader.onScrollEnd(1.0f);
        }
    }

    // 336: 初始化筛选列; 337: 应用筛选; 338: 移除筛选后的sheet
    public void onRequestEvent(int eventType, Object param) {
        // Every filter event is ignored unless ReaderConfig.filterEnabled is set.
        if (!(ReaderConfig.filterEnabled))
            return;
        // 336 drops existing wrappers first, so column initialization runs on the base sheet.
        if (336 == eventType) {
            removeWrapperSheets(getSheetIndex());
            addParseTask(new ParseTask(
                    getSheet(getSheetIndex()),
                    ParseTask.ParseTaskType.INIT_FILTER_COLUMN));
        } else if (337 == eventType) {
            int errorCode = -1;
            try {
                // 337 applies only when the bundle names the current sheet; the filter runs on a
                // placeholder wrapper, which onParseDone later pushes.
                if (param instanceof Bundle &&
                        ((Bundle)param).getInt("sheet", -1) == getSheetIndex()) {
                    SheetData wrapper = wrapCurrentSheet();
                    addParseTask(new ParseTask(wrapper,
                            ParseTask.ParseTaskType.APPLY_FILTER, (Bundle)param));
                    errorCode = 0;
                    // The return still passes through finally, but errorCode is 0 there, so no
                    // error is sent; a wrong sheet or non-Bundle param sends notifyError(-1).
                    return;
                }
            } finally {
                if (errorCode != 0)
                    notifyError(errorCode);
            }
        } else if (338 == eventType &&
                param instanceof Bundle) {
            // 338 removes the wrappers of the sheet named in the bundle, which need not be the
            // current one.
            removeWrapperSheets(((Bundle)param).getInt("sheet"));
        }
    }

    public void addParseTask(ParseTask task) {
        Log2.debug(TAG, "addParseTask ...");
        parseQueue.addTask(task);
    }

    /**
     * Rejection after destroy's shutdownNow, or any other exception here, is printed and the task
     * is dropped.
     */
    public void executeTask(Runnable run) {
        try {
            Log2.debug(TAG, "executeTask ...");
            this.executor.execute(run);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false when no render manager exists, before initContext or after destroy.
     */
    public boolean addRenderTask(RenderTask task) {
        Log2.debug(TAG, "addRenderTask ...");
        if (this.renderManager != null)
            return this.renderManager.addTask(task);
        return false;
    }

    public void onScrollBegin(float x, float y) {
        if (this.reader != null)
            this.reader.onScrollBegin(1.0f);
    }

    public void setConfirmed(boolean confirmed) {
        this.reader.onPasswordResult(confirmed);
    }

    public void openImage(String uri, ImageLoader.ImageCallback callback) {
        this.viewController.loadImage(uri, callback);
    }

    public void notifyBitmapLoaded(int position, int type, boolean res, Bitmap bitmap) {
        Bundle inBundle = new Bundle();
        inBundle.putBoolean("ret", res);
        // idx joins type and position, so type 3 at position 7 gives "3_7".
        inBundle.putString("idx", new StringBuilder().append(type).append("_").append(position).toString());
        this.reader.sendAction(302, inBundle, bitmap);
    }

    public void onScaleEnd(float scale) {
        if (this.reader != null)
            this.reader.onScaleEnd(scale);
    }

    public void notifyBitmap(Bitmap bitmap) {
        Bundle inBundle = new Bundle();
        inBundle.putString("type", "bitmap");
        this.reader.sendAction(307, inBundle, bitmap);
    }

    public void onSheetEvent(int event, boolean flag, float x, int position,int number) {
        this.viewController.onSheetEvent(event, flag, x, position,number);
    }

    public void fillSheetState(Bundle inBundle, Bundle outBundle) {
        this.viewController.fillSheetState(inBundle, outBundle);
    }

    public void cacheBitmap(String id, Bitmap bitmap) {
        this.imageCache.put(id, bitmap);
    }

    /**
     * Results for a sheet other than the current one are dropped, so a placeholder finished after
     * a sheet switch is never pushed.
     */
    public void onParseDone(SheetData data) {
        Log2.debug(TAG, "onParseDone...:" + data.getTag());
        if (data.getIndex() != this.sheetIndex)
            return;

        if (data instanceof PlaceholderSheet)
            addSheetToStack(data);
        // A FAILED parse skips the ready notice and the redraw.
        if (data.getState() != SheetData.SheetState.FAILED) {
            notifyReaderReady();
            clearRenderTasks();
            this.viewController.onParseDone();
            this.viewController.refresh();
            clearSheetView();
        }
    }

    /**
     * Only the current sheet's render result clears pending tasks and reaches the controller.
     */
    public void onRenderDone(SheetData sheet) {
        if (sheet.getIndex() != this.sheetIndex)
            return;
        clearRenderTasks();
        this.viewController.onRenderDone(sheet);
    }

    /**
     * Compares identity with the current top sheet, so an error from a base sheet hidden under a
     * placeholder, or from another sheet, is ignored.
     */
    public void onSheetError(SheetData data, ErrorCode code) {
        if (getSheet(this.sheetIndex) != data)
            return;

        // A placeholder error goes out as action 310 with -1; other errors go as action 19 with
        // the code as extras.
        if (data instanceof PlaceholderSheet)
            dispatchAction(310, Integer.valueOf(-1), null);
        else
            dispatchAction(19, null, code);
    }

    public void onSheetScroll(SheetData sheet, float x, float y) {
        if (getSheet(this.sheetIndex) != sheet)
            return;
        this.viewController.scrollTo(x, y);
    }

    /**
     * Actions are dropped when there is no host.
     */
    public void dispatchAction(int type, Object param, Object extras) {
        if(this.reader != null) {
            this.reader.sendAction(type, param, extras);
        }
    }

    /**
     * Returns -1 for any input.
     */
    public int getPosition(float f) {
        return -1;
    }

}
