/*
 * Loads a Word document for display and relays reader events to a host listener. The host supplies
 * the activity, the resource path, the cache directory and a listener. It then calls b(apath,
 * bpath), which starts a thread running openDocument. That method prepares the docreader cache
 * directory, opens the file with DocConverter and starts a load thread whose convert failures
 * become loadStatus codes. Static post methods queue messages on uiHandler, which runs on the main
 * looper and forwards them to the listener. a() tears everything down. The flags, listener,
 * handler and documentType are static, so all instances share them and the last writer wins.
 */
package com.tencent.tbs.license.reader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.converter.WordToHtmlUtils;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

public class DocReader implements com.tencent.mtt.external.reader.c {
    /**
     * Message codes that uiHandler switches on. MSG_ACTION_14 and MSG_ACTION_32 forward
     * callbackAction with codes 14 and 32.
     */
    private static final int MSG_SINGLE_TAP = 1;
    private static final int MSG_SET_DOCUMENT_TYPE = 2;
    private static final int MSG_SCROLL_BEGIN = 3;
    private static final int MSG_SCROLL = 4;
    private static final int MSG_SCROLL_END = 5;
    private static final int MSG_ACTION_14 = 6;
    private static final int MSG_ACTION_32 = 7;

    private static final String JQUERY_FILE_NAME = "jquery-1.11.0.min.js";

    private static final String RETRIEVE_SCRIPT_FILE_NAME = "retrieveContent-1.0.js";
    private static final String DOC_READER_NAME = "DOCReader";
    /**
     * Set by a() and by openDocument when it finds the reader cancelled, and cleared at the start
     * of each openDocument. It is volatile so isDestroyed sees the latest value from any thread.
     */
    private static volatile boolean destroyed = false;
    /**
     * Written through this.callbackListener in a(IReaderCallbackListener), which still targets
     * this static field, so every instance forwards to the listener set last.
     */
    static IReaderCallbackListener callbackListener = null;
    /**
     * Replaced by each constructor and set to null in a(). The post methods dereference it
     * unchecked, so they may only run after construction and before teardown.
     */
    static Handler uiHandler = null;
    // 1 while the view is at the top of the document
    static int documentType = 1;
    static final String LISTENER_TAG = "DOCReaderIReader";
    /**
     * Both thread fields are cleared and interrupted by a() inside synchronized(this), the same
     * lock openDocument holds when it creates loadThread.
     */
    private Thread loadThread = null;
    private Thread openThread = null;
    Activity activity = null;
    DocConverter converter = new DocConverter();
    String docDir = null;
    /**
     * openDocument resets it to LOADING, and the load thread overwrites it only when convert
     * throws, so a successful load leaves LOADING. It is volatile because it is written on the
     * load thread and read elsewhere.
     */
    public volatile ErrorCode loadStatus = ErrorCode.LOADING;
    /**
     * Set under the lock by a() and checked under the same lock in openDocument, so a teardown
     * during opening stops the load thread from starting.
     */
    boolean cancelled = false;
    int currentPage = 0;
    View readerView = null;
    private BaseReaderContext pageManager = new BaseReaderContext();

    static public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The handler stores arg1 into documentType only when a listener is registered. Otherwise the
     * message is dropped and isDocumentTop keeps the old value.
     */
    public static void setDocumentType(int documentType) {
        Message m2 = new Message();
        m2.what = MSG_SET_DOCUMENT_TYPE;
        m2.arg1 = documentType;
        m2.arg2 = 0;
        uiHandler.sendMessage(m2);
    }

    public static void postSingleTap(int presedX, int presedY) {
        Message m2 = new Message();
        m2.what = MSG_SINGLE_TAP;
        m2.arg1 = presedX;
        m2.arg2 = presedY;
        uiHandler.sendMessage(m2);
    }

    /**
     * Always delivers 1 as the onScrollEnd argument, whatever value is passed in.
     */
    public static void postScrollEnd(float hscroll) {
        Message m2 = new Message();
        m2.what = MSG_SCROLL_END;
        m2.arg1 = 1;
        m2.arg2 = 0;
        uiHandler.sendMessage(m2);
    }

    public DocReader() {
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // posted the message. Each construction replaces the shared static handler.
        uiHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                IReaderCallbackListener callback;
                switch (msg.what) {
                    case MSG_SINGLE_TAP:
                        callback = callbackListener;
                        if (callback != null) {
                            callback.onSingleTap(msg.arg1, msg.arg2);
                        }
                        break;
                    case MSG_SET_DOCUMENT_TYPE:
                        callback = callbackListener;
                        if (callback != null) {
                            documentType = msg.arg1;
                        }
                        break;
                    case MSG_SCROLL_BEGIN:
                        callback = callbackListener;
                        if (callback != null) {
                            callback.onScrollBegin(msg.arg1);
                        }
                        break;
                    case MSG_SCROLL:
                        callback = callbackListener;
                        if (callback != null) {
                            callback.onScroll(msg.arg1);
                        }
                        break;
                    case MSG_SCROLL_END:
                        callback = callbackListener;
                        if (callback != null) {
                            callback.onScrollEnd(msg.arg1);
                        }
                        break;

                    case MSG_ACTION_14:
                        if (callbackListener != null) {
                            callbackListener.callbackAction(14, null, null);
                        }
                        break;
                    case MSG_ACTION_32:
                        if (callbackListener != null) {
                            callbackListener.callbackAction(32, null, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void a(int cmd, Object obj, Object obj2) {
        // Commands are matched by value. 1 puts scale=true into a Bundle in obj2. 43 copies a
        // Boolean obj into WordToHtmlUtils.IS_EMAIL_TEL_CHECK_ENABLE. 10000 puts a version string
        // and 10001 the name DOCReader into a Bundle in obj2. Other codes, or arguments of the
        // wrong type, are ignored.
        if (cmd != 1) {
            if (cmd != 43) {
                if (cmd != 10000) {
                    if (cmd == 10001 && obj2 != null && (obj2 instanceof Bundle)) {
                        ((Bundle) obj2).putString("name", DOC_READER_NAME);
                        return;
                    }
                    return;
                }
                if (obj2 != null && (obj2 instanceof Bundle)) {
                    ((Bundle) obj2).putString("version", "9.9.9.9999");
                }
            } else if (obj != null && (obj instanceof Boolean)) {
                WordToHtmlUtils.IS_EMAIL_TEL_CHECK_ENABLE = (Boolean) obj;
            }
        } else if (obj2 != null && (obj2 instanceof Bundle)) {
            ((Bundle) obj2).putBoolean("scale", true);
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void b(String apath, String bpath) {
        // pageManager receives the path and is prepared on the calling thread, before the open
        // thread starts.
        pageManager.setFilePath(apath);
        pageManager.prepare();
        String msg = "openBook is begin apath = " + apath;

        // A thread still in state NEW has never been started and is reused. Any other thread is
        // replaced, so start below never runs on an already started thread, which would throw
        // IllegalThreadStateException.
        if (this.openThread == null || this.openThread.getState() != Thread.State.NEW) {
            this.openThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        openDocument(apath, bpath);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
        this.openThread.setName("main-thread");
        this.openThread.start();
    }

    @Override
    public void a(DexClassLoader dexClassLoader, String pluginFile) {
    }

    @Override
    public boolean isDocumentTop() {
        return documentType == 1;
    }

    @Override
    public void a(View view) {
        this.readerView = view;
    }

    /**
     * Goes through activity.runOnUiThread instead of uiHandler, and does nothing before
     * a(Activity) is given a non-null activity or after teardown clears it.
     */
    public void dispatchSingleTap(final int presedX, final int presedY) {
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IReaderCallbackListener callback;
                callback = callbackListener;

                if (callback != null) {
                    callback.onSingleTap(presedX, presedY);
                }
            }
        });
    }

    @Override
    public void a(Activity activity) {
        // A null activity is stored here, but DocConverter.activity and pageManager keep whatever
        // they held before.
        this.activity = activity;
        if (activity == null) {
            return;
        }
        DocConverter.activity = activity;
        pageManager.setActivity(activity);
    }

    @Override
    public void a(IReaderCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void a(String resourcePath, String cacheDir) {
        if (cacheDir.endsWith("/")) {
            docDir = cacheDir + "docreader";
        } else {
            docDir = cacheDir + "/docreader";
        }
        pageManager.setResourcePath(resourcePath);
    }

    @Override
    public void b(View view) {
    }

    @Override
    public void a() {
        destroyed = true;
        if (WordToHtmlConverter.processThread != null) {
            WordToHtmlConverter.processThread.interrupt();
            WordToHtmlConverter.processThread = null;
        }

        synchronized (this) {
            if (loadThread != null) {
                loadThread.interrupt();
                loadThread = null;
            }

            if (openThread != null) {
                openThread.interrupt();
                openThread = null;
            }

            documentType = 1;
            this.cancelled = true;
        }
        if (this.converter != null) {
            this.converter.release();
            this.converter = null;
        }
        uiHandler = null;
        if (callbackListener != null) {
            callbackListener.callbackAction(5, null, null);
        }

        activity = null;
    }

    @Override
    public void a(boolean flag) {

    }

    /**
     * Runs on the open thread started by b. It resets the status flags so a reader reused after
     * teardown can load again.
     */
    public void openDocument(final String apath, final String bpath) {
        this.loadStatus = ErrorCode.LOADING;
        this.cancelled = false;
        destroyed = false;

        String basepath = this.docDir;

        // Empties the converter's shared queue so nothing from a previous document carries over.
        WordToHtmlConverter.getq().clear();
        File baseDir = new File(this.docDir);
        // Makes sure docDir is a directory. If it is missing it is created, and if a regular file
        // sits at that path it is deleted and replaced. mkdir creates only the last path
        // component.
        if (!baseDir.exists()) {
            baseDir.mkdir();
        } else {
            if (baseDir.isFile()) {
                baseDir.delete();
                baseDir.mkdir();
            }
        }

        if (basepath != null) {
            this.converter.setBasePath(basepath);
            this.converter.setOutputPath(basepath);
            String msg = "basepath:" + basepath;
        }

        String msg = "openBook Begin path= " + apath;

        // When opening fails, the listener is told and no load thread starts, so loadStatus stays
        // LOADING.
        this.converter.open(apath);
        if (this.converter.openFailed) {
            if (callbackListener != null) {
                callbackListener.openBookFailed();
            }
            return;
        }

        String cssFilePath = this.docDir + "/" + JQUERY_FILE_NAME;
        this.converter.setBaseUrl("file://" + this.docDir);
        synchronized (this) {
        // Teardown while opening: keep it torn down and start no load thread.
        if (this.cancelled || Thread.currentThread().isInterrupted()) {
            destroyed = true;
            return;
        }
        loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Conversion runs on its own thread, so openDocument, and with it the open
                    // thread, returns at once.
                    converter.convert();
                } catch (Throwable t) {
                    String msg = "run:" + t.toString();
                    // FileNotFoundException is tested inside the IOException branch because it is
                    // a subclass. Checking IOException alone would turn a missing file into
                    // READ_ERROR. Catching Throwable also maps Errors to LOAD_FAILED.
                    if (t instanceof EncryptedDocumentException) {
                        loadStatus = ErrorCode.ENCRYPTED_FILE;
                    } else if (t instanceof IOException) {
                        if (t instanceof FileNotFoundException) {
                            loadStatus = ErrorCode.FILE_NOT_FOUND;
                        } else {
                            loadStatus = ErrorCode.READ_ERROR;
                        }
                    } else if (t instanceof OfficeXmlFileException) {
                        loadStatus = ErrorCode.OFFICE_XML_FILE;
                    } else if (t instanceof IllegalArgumentException) {
                        loadStatus = ErrorCode.READ_ERROR;
                    } else {
                        loadStatus = ErrorCode.LOAD_FAILED;
                    }
                }
            }
        });
        loadThread.setName("load-thread");
        loadThread.start();
        }
    }

    /**
     * Returns 1 and copies the file to docDir/docreader.html when its first 512 bytes contain a
     * marker: html, HTML, rtf, xml, PDF, or a MIME-Version header together with a text/html
     * Content-Type. Otherwise it returns 0 and writes nothing. Matching is case-sensitive, so a
     * file starting with {\rtf1 matches and "Html" does not. An empty file returns 0.
     */
    public int copyHtmlFile(String filename) throws Exception {
        int flag = 0;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            String msg = "docreader copyHtmlFile filename = " + filename;
            in = new BufferedInputStream(new FileInputStream(filename));
            byte[] buffer = new byte[512];
            int len = in.read(buffer);
            if (len != -1) {
                String msg1 = "docreader copyHtmlFile 222,len = " + len;
                // Decodes the whole 512-byte buffer, so a shorter file leaves zero bytes at the
                // end of the string. These cannot create a match.
                String firststr = new String(buffer, "UTF-8");
                String msg2 = "docreader copyHtmlFile 222,string firststr = " + firststr;
                if ((firststr.indexOf("html") != -1)
                        || (firststr.indexOf("HTML") != -1)
                        || (firststr.indexOf("MIME-Version: 1.0") != -1
                            && firststr.indexOf("Content-Type: text/html") != -1)
                        || (firststr.indexOf("rtf") != -1)
                        || (firststr.indexOf("xml") != -1)
                        || (firststr.indexOf("PDF") != -1)) {
                    flag = 1;
                    String docfromChild = this.docDir + "/" + "docreader.html";
                    out = new BufferedOutputStream(new FileOutputStream(docfromChild));
                    // The probe chunk was already consumed from the stream, so it is written first
                    // to keep the copy byte-for-byte complete.
                    out.write(buffer, 0, len);
                    byte[] buffer2 = new byte[5120];
                    int len2 = -1;
                    while ((len2 = in.read(buffer2)) != -1) {
                        out.write(buffer2, 0, len2);
                    }
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "docreader copyHtmlFile FileNotFoundException filename = " + filename;
            // Any failure, including a bad path or a write error, becomes a FileNotFoundException
            // without a message.
            throw new FileNotFoundException();
        } finally {
            // An exception thrown while closing replaces any exception already pending from the
            // try block.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "docreader copyHtmlFile close  FileNotFoundException filename = " + filename;
                throw new FileNotFoundException();
            }
        }
        return flag;
    }

    /**
     * Copies a classpath resource to targetFile. Under Class.getResourceAsStream rules, srcFile is
     * resolved relative to this class's package unless it starts with "/". Every failure is
     * rethrown as a bare FileNotFoundException.
     */
    public void copyScriptFile(String targetFile, String srcFile) throws FileNotFoundException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            InputStream in0 = DocReader.class.getResourceAsStream(srcFile);
            in = new BufferedInputStream(in0);
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buffer = new byte[5120];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "docreader writeFile FileNotFoundException LoadFileNotExist targetFile = " + targetFile;
            throw new FileNotFoundException();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "docreader copyJSFile close LoadFileNotExist targetFile = " + targetFile;
                throw new FileNotFoundException();
            }
        }
    }

    /**
     * Writes fileContent as UTF-8 and truncates any existing file. Exceptions are printed and
     * rethrown unchanged, and closing bw flushes the text before the stream closes.
     */
    public void writeFile(String fileContent, String filePath) throws IOException {
        File file = null;
        FileOutputStream fileOutputStream = null;
        BufferedWriter bw = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"));
            bw.write(fileContent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String msg = "docreader writeFile LoadFileNotExist path = " + filePath;
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Like postScrollBegin and postScrollEnd, this ignores hscroll and sends 1 as the callback
     * argument.
     */
    public static void postScroll(float hscroll) {
        Message m2 = new Message();
        m2.what = MSG_SCROLL;
        m2.arg1 = 1;
        m2.arg2 = 0;
        uiHandler.sendMessage(m2);
    }

    public static void postScrollBegin(float hscroll) {
        Message m2 = new Message();
        m2.what = MSG_SCROLL_BEGIN;
        m2.arg1 = 1;
        m2.arg2 = 0;
        uiHandler.sendMessage(m2);
    }

    /**
     * The handler forwards this message as callbackAction(14, null, null) when a listener is set.
     * postAction32 does the same with code 32.
     */
    public static void postAction14() {
        Message m2 = new Message();
        m2.what = MSG_ACTION_14;

        uiHandler.sendMessage(m2);
    }

    public static void postAction32() {
        Message m2 = new Message();
        m2.what = MSG_ACTION_32;

        uiHandler.sendMessage(m2);
    }
}
