/*
 * Loads a binary workbook from the host's document stream, exposes its sheets and styles, runs the
 * password flows and saves through XlsWriter. loadContent walks the buffer record by record, hands
 * the workbook section to WorkbookParser and builds a sheet object for each sheet section,
 * reporting each one to the listener. Password input crosses threads: a thread waits on this
 * object's monitor, and verifyPassword stores the entered password and calls notify to wake it. A
 * sheet's data task is submitted on the first getSheetAt call for that sheet.
 */
package com.tencent.tbs.license.reader;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 工作簿适配层。
 *
 */
public class XlsWorkbookAdapter extends WorkbookBase implements BookLoader {
    
    /**
     * decryptStream tries this first, and when the stream accepts it, decryption goes ahead
     * without waiting for a user password.
     */
    public static final String DEFAULT_PASSWORD = "VelvetSweatshop";
    
    ExcelReaderContext host = null;
    /**
     * Only worksheets are added here. Chart and macro sheets are reported to the listener but not
     * kept.
     */
    public ArrayList<Worksheet> sheets = new ArrayList<Worksheet>();
    private StyleHelper styleHelper = null;
    /**
     * verifyPassword writes this under this object's monitor, and decryptStream reads it after
     * being woken.
     */
    private String password = null;
    private boolean readOnly = false;
    private boolean closed = false;
    /**
     * Set at the end of every saveFile call, whether or not the save succeeded.
     */
    private boolean saved = false;

    /**
     * 构造工作簿适配层对象。
     */
    public XlsWorkbookAdapter( ExcelReaderContext aContext ) {
        host = aContext;
        // recordManager is inherited. It is initialised with the host here and reset at the start
        // of each loadContent.
        recordManager.init(host);
        styleHelper = new StyleHelper(aContext);
    }
    
    /**
     * Load content
     */
    @Override
    public ErrorCode loadContent(final BookLoadListener listener) throws ReaderException {
        recordManager.reset();
        ExcelReaderContext context = this.host;
        DocumentStream stream = context.getFileAccess().getStream();
        // A stream that reports itself encrypted is not scanned. The listener is told and
        // ENCRYPTED is returned.
        if (stream.isEncrypted()) {
            listener.onEncryptDetected(ExcelReaderContext.EncryptType.XLSX_ENCRYPT);
            return ErrorCode.ENCRYPTED;
        }
        this.buffer = stream.getBuffer();
        this.bufferSize = stream.getLength();
        System.out.println("loadContent BUFSIZE: " + this.bufferSize);
        int position = 0;
        // Each record starts with a 2-byte id and a 2-byte unsigned length, followed by its body.
        // A record at offset 0 with length 16 is followed by the next one at 0 + 4 + 16 = 20.
        while (position < this.bufferSize) {
            short recordId;
            int recordSize;
            int result = 0;
            try {
                recordId = ByteReader.readShort(this.buffer, position);
                recordSize = ByteReader.readUShort(this.buffer, position + 2);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
            if (recordId == 2057) {
                // The sub-type sits two bytes into the record body, at position + 6, and chooses
                // which kind of section starts here.
                short subType = ByteReader.readShort(this.buffer, position + 4 + 2);
                if (subType == 5) {
                    LogUtil.debug("CFWorkBookAdapter", "BOF_ST_WORKBOOK offset: " + position);
                    this.workbook = new WorkbookParser();
                    // The value returned by WorkbookParser becomes the next scan offset when it is
                    // non-zero, so the parser can consume many records at once. A result of zero
                    // falls back to the normal record step.
                    result = workbook.parse(host, this, new EncryptionHandler.Callback() {

                        @Override
                        public void onPasswordRequired() {
                            listener.onEncryptDetected(ExcelReaderContext.EncryptType.XLS_ENCRYPT);
                            // Parsing blocks on this adapter's monitor until another thread calls
                            // notify on it. An interrupt is kept as the thread's interrupt status.
                            synchronized (XlsWorkbookAdapter.this) {
                                try {
                                    XlsWorkbookAdapter.this.host.beginSave();
                                    XlsWorkbookAdapter.this.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }, position);
                    this.styleHelper.setStyles(this.workbook.styles);
                } else if (subType == 16) {
                    // Sheet details may already be known from the workbook section. If they
                    // aren't, a fresh entry is created so the sheet still loads.
                    RecordManager.SheetInfo sheetInfo = this.recordManager.findSheetInfo((long) position);
                    if (sheetInfo == null) {
                        sheetInfo = this.recordManager.createSheetInfo((long) position);
                    }
                    LogUtil.debug("CFWorkBookAdapter", " SHEET_INFO_DEBUG BOF_ST_WORKSHEET offset: " + position +
                            " idx:" + sheetInfo.index + " state:" + sheetInfo.state + " name:" + sheetInfo.name);

                    Worksheet sheet = new Worksheet(host, sheetInfo.index, position);
                    // The sheet is added both to sheetList, which decides NO_SHEET, and to sheets,
                    // which the index-based getters use.
                    this.sheetList.add(sheet);
                    sheet.name = sheetInfo.name;
                    sheet.applyState(sheetInfo.state);
                    listener.onSheetLoaded(sheet);
                    this.sheets.add(sheet);
                } else if (subType == 32) {
                    // A chart or macro section is skipped without notice when no sheet info
                    // matches its offset.
                    RecordManager.SheetInfo sheetInfo = this.recordManager.findSheetInfo((long) position);
                    if (sheetInfo != null) {
                        LogUtil.debug("CFWorkBookAdapter"," SHEET_INFO_DEBUG BOF_ST_CHART offset: " + position +
                                " idx:" + sheetInfo.index + " state:" + sheetInfo.state + " name:" + sheetInfo.name);
                        ChartSheet sheet = new ChartSheet(this.host, sheetInfo.index, position);
                        sheet.name = sheetInfo.name;
                        sheet.applyState(sheetInfo.state);
                        listener.onSheetLoaded(sheet);
                    }
                } else if (subType == 64) {
                    RecordManager.SheetInfo sheetInfo = this.recordManager.findSheetInfo((long) position);
                    if (sheetInfo != null) {
                        MacroSheet sheet = new MacroSheet(this.host, sheetInfo.index, position);
                        sheet.name = sheetInfo.name;
                        sheet.applyState(sheetInfo.state);
                        listener.onSheetLoaded(sheet);
                        LogUtil.debug("CFWorkBookAdapter","SHEET_INFO_DEBUG BOF_ST_MACRO offset: " + position + " idx:" + sheetInfo.index);
                    }
                }
            } else if (recordId == 10) {
                System.out.println("loadContent EOF");
            }
            if (result != 0) {
                position = result;
            } else {
                position = position + 4 + recordSize;
            }
        }
        // Within this scan only worksheets go into sheetList, so a file holding just chart or
        // macro sheets returns NO_SHEET.
        if (this.sheetList.isEmpty()) {
            return ErrorCode.NO_SHEET;
        }
        return ErrorCode.SUCCESS;
    }
    
    /**
     * 提供格式信息。
     * @return 格式信息。
     */
    @Override
    public PageRange getFormats() {
        return workbook.formats;
    }

    @Override
    public int getActiveSheetIndex() {
        // The loop returns on its first pass, so only the first WindowInfo counts. With none,
        // sheet 0 is returned.
        if (workbook != null && workbook.windowInfos != null && !workbook.windowInfos.isEmpty()) {
            Iterator<WindowInfo> sheetIterator = this.workbook.windowInfos.iterator();
            while (sheetIterator.hasNext()) {
                return sheetIterator.next().activeSheetIndex;
            }
        }
        return 0;
    }

    @Override
    public boolean verifyPassword(String pwd) {
        ExcelReaderContext context = this.host;
        try {
            DocumentStream stream = context.getFileAccess().getStream();
            //新加密
            if (stream != null && stream.isEncrypted()) {
                synchronized (this) {
                    this.password = pwd;
                    notify();
                }
                return false;
            }
            //旧加密
            return primaryVerifier != null ? primaryVerifier.getVerifier().verify(pwd) : fallbackVerifier != null && fallbackVerifier.verify(pwd);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getNumberOfSheets() {
        return this.sheets != null ? this.sheets.size() : 0;
    }

    @Override
    public SheetData getSheetAt(int idx) {
        try {
            SheetData sheet2 = this.sheets.get(idx);
            // The first request for a sheet in INIT state marks it PARSING and submits its data
            // task, so later calls return it without submitting again.
            if (sheet2.getState() == SheetData.SheetState.INIT) {
                sheet2.setState(SheetData.SheetState.PARSING);
                sheet2.submitTask(ParseTask.ParseTaskType.SHEET_DATA, null);
            }
            return sheet2;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (ReaderException e3) {
            e3.printStackTrace();
        }
        // An out-of-range index, a null list or a failed submit is printed, and the method returns
        // null.
        return null;
    }

    @Override
    public String getSheetName(int idx) {
        if (idx >= 0 && idx < this.sheets.size()) {
            // The cast holds because loadContent adds only Worksheet objects to sheets.
            return ((Worksheet) this.sheets.get(idx)).name;
        }
        return null;
    }

    @Override
    public StyleHelper getStyleContext() {
        return this.styleHelper;
    }

    @Override
    public void decryptStream(String targetPwd) {
        DocumentStream stream = this.host.getFileAccess().getStream();
        try {
            // The finally block still runs on this return and releases the stream if there is one.
            if (stream == null || !stream.isEncrypted()) {
                return;
            }
            // When the default password opens the stream, decryption uses targetPwd and no user is
            // asked.
            if (stream.checkPassword(DEFAULT_PASSWORD)) {
                stream.decrypt(targetPwd);
                this.readOnly = stream.isReadOnly();
                return;
            }
            // 等待用户输入密码，直到密码正确或渲染结束
            synchronized (this) {
                host.beginSave();
                wait();
            }
            boolean _isDecrypt = stream.checkPassword(password);
            // Each wrong password is reported with notifyModified(false) before the thread waits
            // for the next one. The loop ends when a password checks out, or returns early if
            // rendering finished during the wait.
            while (!_isDecrypt) {
                synchronized (this) {
                    host.notifyModified(false);
                    wait();
                }
                if (host.renderDone) {
                    return;
                }
                _isDecrypt = stream.checkPassword(this.password);
            }
            // Success is reported before decrypting, and readOnly is read from the stream
            // afterwards.
            host.notifyModified(true);
            stream.decrypt(targetPwd);
            this.readOnly = stream.isReadOnly();
        } catch (IOException e) {
            this.host.reportException(ErrorCode.DECRYPT_ERROR, "|decryptXlsxStream", e);
            e.printStackTrace();
        } catch (InterruptedException e2) {
            // An interrupted wait is reported as a decrypt error, and the stream is still
            // released.
            host.reportException(ErrorCode.DECRYPT_ERROR, "|decryptXlsxStream", e2);
            e2.printStackTrace();
        } finally {
            if (stream != null) {
                stream.release();
            }
        }
    }

    @Override
    public PageRange getStyleProvider() {
        return this.styleHelper;
    }

    @Override
    public Bundle saveFile(Bundle bundle) {
        int errcode;
        String orgPath = host.docInfo.getPath();
        String filePwd = host.docInfo.getPassword();
        // Options come from the bundle: destfile, backupfile and replaceorg, which defaults to
        // true.
        String destfile = bundle.getString("destfile", "");
        String backupfile = bundle.getString("backupfile", "");
        boolean bReplaceOrg = bundle.getBoolean("replaceorg", true);
        XlsWriter writter = new XlsWriter(host);
        Bundle result = new Bundle();
        String newFilepath;
        try {
            writter.init(orgPath, this, filePwd);
            writter.build();
            writter.writeAll();
            String tmpfilepath = writter.saveToTemp();
            // An empty temp path means the write produced no file, which is reported as errcode
            // -1.
            if (TextUtils.isEmpty(tmpfilepath)) {
                errcode = -1;
                result.putInt("errcode", errcode);
                return result;
            }
            // With a destination, the original is backed up if a backup path is given, and the
            // temp file is delivered to the destination. FileHelper.deliver fills the result, and
            // the original is not replaced.
            if (!TextUtils.isEmpty(destfile)) {
                if (!TextUtils.isEmpty(backupfile))
                    FileHelper.backup(orgPath, backupfile);
                FileHelper.deliver(tmpfilepath, destfile, result);
                return result;
            }
            // Without a destination, the temp file goes to FileHelper.replace with bReplaceOrg,
            // and the returned path is reported as filename with errcode 0.
            newFilepath = FileHelper.replace(orgPath, writter.getTempFile(), bReplaceOrg);
            errcode = 0;
            result.putInt("errcode", errcode);
            result.putString("filename", newFilepath);
            return result;
        } catch (ReaderException e) {
            e.printStackTrace();
            result.putInt("errcode", -1);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            result.putInt("errcode", -1);
            return result;
        } finally {
            // Runs on every exit, so saved becomes true and the writer is closed even after a
            // failure.
            saved = true;
            writter.close();
        }
    }

    @Override
    public int indexOfSheet(String sheetName) {
        // Names are compared without case, and the first matching sheet wins. Null, empty or
        // unmatched names give -1.
        if (this.sheets != null && !this.sheets.isEmpty() && !TextUtils.isEmpty(sheetName)) {
            for (int i = 0; i < this.sheets.size(); i++) {
                if (this.sheets.get(i).getName().equalsIgnoreCase(sheetName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Deprecated
    public String saveModifiedFile(String orgPath, String filePwd, boolean bReplaceOrg) {
        String destpath = "";
        XlsWriter writer = new XlsWriter(this.host);
        try {
            writer.init(orgPath, this, filePwd);
            writer.build();
            writer.writeAll();
            writer.saveToTemp();

            destpath = FileHelper.replace(orgPath, writer.getTempFile(), bReplaceOrg);
            // An empty path from replace is reported to the host as SAVE_ERROR and is still
            // returned.
            if (TextUtils.isEmpty(destpath)) {
                this.host.reportErrorMessage(ErrorCode.SAVE_ERROR, "saveModifiedFile failed!");
            }
            return destpath;
        } catch (ReaderException e) {
            e.printStackTrace();
            return destpath;
        } catch (IOException e2) {
            e2.printStackTrace();
            return destpath;
        } finally {
            writer.close();
        }
    }

    @Override
    public boolean isExtendedFormat() {
        return false;
    }
}
