/*
 * Acts as an IReader for presentation files: it picks which real reader to create, then forwards
 * calls to it. openFile checks the file and detects its type. It then opens a PptReader, or opens
 * a NativeReader for type 2, or first runs an OpenTask on the TaskQueue to inspect the file. Until
 * a delegate exists, handleCommand records opening parameters in the paramOpen fields and answers
 * a few queries itself. Each reader-creating method replays those parameters before calling
 * openFile.
 */
package com.tencent.tbs.license.reader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.external.reader.IReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PptxReaderController implements IReader {
    /**
     * delegate stays null until openAsNativeReader or openWithPassword runs. close and the
     * fallback in openAsNativeReader reset it to null.
     */
    IReader delegate = null;
    IReaderCallbackListener callbackListener = null;
    View hostView = null;
    String tempDir = "";
    String cacheDir = "";
    Activity activity = null;
    Object paramOpen3 = null;
    String filePath = "";
    TaskQueue taskQueue = null;
    /**
     * Set only by an OpenTask that finds an encrypted file; command 309 needs it to check a
     * password.
     */
    PasswordDecoder passwordDecoder = null;
    Object paramOpen7 = null;
    Object paramOpen58 = null;
    Object paramOpen15 = null;
    Object paramOpen316 = null;
    Object paramOpen31 = null;
    Object paramOpen11041 = null;
    /**
     * Holds the code from FileTypeDetector.detect, later overwritten with 4 for encrypted or
     * fallback files. It is handed to each delegate as formatType and named in error bundles as
     * realtype.
     */
    private int fileType = 1;

    @Override
    public void loadPlugin(DexClassLoader classLoader, String str) {
    }

    @Override
    public void setNightMode(boolean z) {
    }

    class OpenTask extends Task {
        String filePath = "";
        boolean detected = false;

        OpenTask() {
        }

        /**
         * Classifies the file with checkFile: 2 is encrypted, -1 a bad header, and 1 a file to
         * open natively. 3 is reported as an open failure, and any other result sends nothing.
         */
        @Override
        protected void execute() {
            PasswordDecoder passwordDecoder = new PasswordDecoder();
            int result = passwordDecoder.checkFile(new File(this.filePath));
            if (result == 2) {
                // Encrypted document: keep the decoder so a password can be checked later
                PptxReaderController.this.fileType = 4;
                PptxReaderController.this.passwordDecoder = passwordDecoder;
                if (PptxReaderController.this.callbackListener != null) {
                    Bundle bundle = new Bundle();
                    // Action 312 asks the host whether its UI supports password entry, answered
                    // through encrypt_support in the bundle. With support the host gets ENCRYPTED
                    // and can prompt. Without a listener nothing is sent, but the decoder is still
                    // kept.
                    PptxReaderController.this.callbackListener.callbackAction(312, null, bundle);
                    if (bundle.getBoolean("encrypt_support", false)) {
                        PptxReaderController.this.sendErrorCode(ErrorCode.ENCRYPTED);
                    } else {
                        PptxReaderController.this.sendErrorMessage(ErrorCode.PASSWORD_UNSUPPORTED, "ui unsupported to input pwd");
                        PptxReaderController.this.sendErrorCode(ErrorCode.PASSWORD_UNSUPPORTED);
                    }
                }
            } else if (result == -1) {
                PptxReaderController.this.sendErrorMessage(ErrorCode.OPEN_FAILED, "invalid file header:" + FileNameUtils.getFileName(PptxReaderController.this.filePath));
                PptxReaderController.this.sendErrorCode(ErrorCode.OPEN_FAILED);
            } else {
                if (result == 1) {
                    // detected is read by the openFile callback, which then creates the PptReader.
                    this.detected = true;
                    this.reportResult = true;
                } else if (result == 3) {
                    PptxReaderController.this.sendErrorMessage(ErrorCode.OPEN_FAILED, "OFFICE_OTHER_" + FileNameUtils.getFileName(PptxReaderController.this.filePath));
                    PptxReaderController.this.sendErrorCode(ErrorCode.OPEN_FAILED);
                }
            }
        }
    }

    class PasswordTask extends Task {
        String filePath = "";
        boolean valid = false;
        String realPath = "";

        PasswordTask() {
            this.reportResult = true;
        }

        /**
         * filePath here carries the password text passed from checkPassword. On success the file
         * is decrypted into cacheDir and realPath holds the new path. With no decoder, valid stays
         * false.
         */
        @Override
        protected void execute() {
            if (PptxReaderController.this.passwordDecoder != null) {
                this.valid = PptxReaderController.this.passwordDecoder.verifyPassword(this.filePath);
                if (this.valid) {
                    this.realPath = PptxReaderController.this.passwordDecoder.decryptTo(PptxReaderController.this.cacheDir);
                }
            }
        }
    }

    public PptxReaderController() {
        this.taskQueue = new TaskQueue();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setView(View view) {
        this.hostView = view;
    }

    @Override
    public void setBottomView(View view) {
    }

    @Override
    public void setCallbackListener(IReaderCallbackListener iReaderCallbackListener) {
        // Also passed to an existing delegate, so a listener set after opening still reaches the
        // active reader.
        this.callbackListener = iReaderCallbackListener;
        IReader reader = this.delegate;
        if (reader != null) {
            reader.setCallbackListener(iReaderCallbackListener);
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public boolean isDocumentTop() {
        IReader reader = this.delegate;
        return reader != null ? reader.isDocumentTop() : false;
    }

    @Override
    public void setPaths(String str, String str2) {
        this.tempDir = str;
        this.cacheDir = str2;
    }

    @Override
    public void openFile(String path, String str) {
        // A missing or empty file reports FILE_NOT_FOUND without detecting its type. Type 2 opens
        // straight through openWithPassword with no decrypted path, so the original file is used.
        // Type 1 with the pptx extension is inspected by an OpenTask first, and other type 1 files
        // go to the PptReader. Other types and any exception report OPEN_FAILED, and only when a
        // listener is set.
        this.filePath = path;
        File file = new File(this.filePath);
        if (!file.exists() || file.length() <= 0) {
            sendErrorCode(ErrorCode.FILE_NOT_FOUND);
            return;
        }
        Task.TaskCallback openCallback = new Task.TaskCallback() {
            @Override
            public int onTaskEvent(int i, Task task) {
                // Event 1 is ignored; only other events act on the task result.
                if (i == 1) {
                    return 0;
                }
                if (((OpenTask) task).detected) {
                    PptxReaderController.this.openAsNativeReader();
                }
                return 0;
            }
        };
        try {
            this.fileType = FileTypeDetector.detect(path, this.cacheDir);
            if (this.fileType == 2) {
                openWithPassword("", false);
            } else if (this.fileType == 1) {
                if (str.equalsIgnoreCase("pptx")) {
                    queueOpenTask(openCallback, path);
                } else {
                    openAsNativeReader();
                }
            } else if (this.callbackListener != null) {
                sendErrorMessage(ErrorCode.OPEN_FAILED, "open:" + FileNameUtils.getFileName(path));
                sendErrorCode(ErrorCode.OPEN_FAILED);
            }
        } catch (Throwable unused) {
            if (this.callbackListener != null) {
                sendErrorMessage(ErrorCode.OPEN_FAILED, "open:" + FileNameUtils.getFileName(path));
                sendErrorCode(ErrorCode.OPEN_FAILED);
            }
        }
    }

    void queueOpenTask(Task.TaskCallback taskCallback, String str) {
        OpenTask openTask = new OpenTask();
        openTask.filePath = str;
        openTask.callback = taskCallback;
        this.taskQueue.addTask(openTask);
    }

    void openAsNativeReader() {
        // Configures a PptReader with the stored paths, activity, listener and view. It replays
        // commands 3, 7, 58, 15 and 11041, but not 31 or 316, and then opens filePath as ppt.
        this.delegate = new PptReader(new FallbackHandler() {
            @Override
            public void onResult(int i) {
                // The native reader failed: fall back to checking the file again
                if (i == 0 && PptxReaderController.this.activity != null && PptxReaderController.this.delegate != null) {
                    PptxReaderController.this.fileType = 4;
                    PptxReaderController.this.delegate.close();
                    PptxReaderController.this.delegate = null;
                    PptxReaderController.this.queueOpenTask(null, PptxReaderController.this.filePath);
                }
            }
        });
        IReader reader = this.delegate;
        ((PptReader) reader).formatType = this.fileType;
        reader.setPaths(this.tempDir, this.cacheDir);
        this.delegate.setActivity(this.activity);
        this.delegate.setCallbackListener(this.callbackListener);
        this.delegate.setView(this.hostView);
        this.delegate.handleCommand(3, this.paramOpen3, null);
        this.delegate.handleCommand(7, this.paramOpen7, null);
        this.delegate.handleCommand(58, this.paramOpen58, null);
        this.delegate.handleCommand(15, this.paramOpen15, null);
        this.delegate.handleCommand(11041, this.paramOpen11041, null);
        this.delegate.openFile(this.filePath, "ppt");
    }

    @Override
    public void close() {
        // The listener is dropped first, so this controller sends no further callbacks. Then the
        // decoder is released, pending tasks are cleared and the delegate is closed.
        this.callbackListener = null;
        this.activity = null;
        this.hostView = null;
        PasswordDecoder decoder = this.passwordDecoder;
        if (decoder != null) {
            decoder.release();
        }
        this.taskQueue.clear();
        IReader reader = this.delegate;
        if (reader != null) {
            reader.close();
        }
        this.delegate = null;
    }

    @Override
    public void handleCommand(int i, Object obj, Object obj2) {
        // With a delegate, every command goes straight to it. Before that, 3, 7, 15, 31, 316 and
        // 11041 store obj for replay, 58 stores obj unless it is a scroll-support query, and 309
        // checks a password. 312 reports encryption support, 10000 and 10001 fill version and
        // name, and anything else is dropped.
        IReader reader = this.delegate;
        if (reader != null) {
            reader.handleCommand(i, obj, obj2);
            return;
        }
        // Without a delegate yet, parameters are kept and passed on once a reader is created
        if (i != 3) {
            if (i != 7) {
                if (i != 15) {
                    if (i != 31) {
                        boolean z = true;
                        if (i != 58) {
                            if (i != 309) {
                                if (i != 312) {
                                    if (i != 316) {
                                        if (i != 11041) {
                                            switch (i) {
                                                case 10000:
                                                    if (obj2 != null && (obj2 instanceof Bundle)) {
                                                        ((Bundle) obj2).putString("version", "9.9.9.9999");
                                                    }
                                                    return;
                                                case 10001:
                                                    if (obj2 != null && (obj2 instanceof Bundle)) {
                                                        ((Bundle) obj2).putString("name", "PPTXReader");
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        }
                                        this.paramOpen11041 = obj;
                                        return;
                                    }
                                    this.paramOpen316 = obj;
                                    return;
                                } else if (obj2 != null && (obj2 instanceof Bundle)) {
                                    ((Bundle) obj2).putBoolean("encryptEnabled", true);
                                }
                                return;
                            } else if (obj != null && (obj instanceof Bundle)) {
                                String string = ((Bundle) obj).getString("pwd");
                                // The check runs only when an OpenTask kept a decoder. Otherwise a
                                // caller that passed an output Bundle is told at once that the
                                // password is invalid.
                                if (this.passwordDecoder != null) {
                                    checkPassword(string);
                                    z = false;
                                }
                                if (obj2 != null && (obj2 instanceof Bundle) && z) {
                                    ((Bundle) obj2).putBoolean("validpass", false);
                                }
                            }
                            return;
                        }
                        // A bundle asking extra_scroll_query_support is answered with
                        // extra_supported and not stored; any other 58 payload is kept.
                        if (obj != null && (obj instanceof Bundle)
                                && ((Bundle) obj).getBoolean("extra_scroll_query_support") && obj2 != null
                                && (obj2 instanceof Bundle)) {
                            ((Bundle) obj2).putBoolean("extra_supported", true);
                            return;
                        }
                        this.paramOpen58 = obj;
                        return;
                    }
                    this.paramOpen31 = obj;
                    return;
                }
                this.paramOpen15 = obj;
                return;
            }
            this.paramOpen7 = obj;
            return;
        }
        this.paramOpen3 = obj;
    }

    void queuePasswordTask(Task.TaskCallback taskCallback, String str) {
        PasswordTask passwordTask = new PasswordTask();
        passwordTask.filePath = str;
        passwordTask.callback = taskCallback;
        this.taskQueue.addTask(passwordTask);
    }

    /**
     * When the queued PasswordTask finishes, the host receives action 220 with validpass, and a
     * valid password reopens the decrypted copy through openWithPassword.
     */
    void checkPassword(String str) {
        Task.TaskCallback passwordCallback = new Task.TaskCallback() {
            @Override
            public int onTaskEvent(int i, Task task) {
                if (i == 1) {
                    return 0;
                }
                PasswordTask passwordTask = (PasswordTask) task;
                Bundle bundle = new Bundle();
                bundle.putBoolean("validpass", passwordTask.valid);
                IReaderCallbackListener listener = PptxReaderController.this.callbackListener;
                if (listener != null) {
                    listener.callbackAction(220, bundle, null);
                }
                if (passwordTask.valid) {
                    PptxReaderController.this.openWithPassword(passwordTask.realPath, true);
                }
                return 0;
            }
        };
        queuePasswordTask(passwordCallback, str);
    }

    /**
     * Replays every stored parameter, including 31 and 316. When the stored 316 parameter is a
     * Bundle, enc is written into that same Bundle to say whether str is a decrypted copy. An
     * empty str falls back to the original filePath.
     */
    void openWithPassword(String str, boolean z) {
        this.delegate = new NativeReader();
        IReader reader = this.delegate;
        ((NativeReader) reader).formatType = this.fileType;
        reader.setPaths(this.tempDir, this.cacheDir);
        this.delegate.setActivity(this.activity);
        this.delegate.setCallbackListener(this.callbackListener);
        this.delegate.setView(this.hostView);
        this.delegate.handleCommand(3, this.paramOpen3, null);
        this.delegate.handleCommand(7, this.paramOpen7, null);
        this.delegate.handleCommand(58, this.paramOpen58, null);
        this.delegate.handleCommand(15, this.paramOpen15, null);
        this.delegate.handleCommand(11041, this.paramOpen11041, null);
        Object obj = this.paramOpen316;
        if (obj == null || !(obj instanceof Bundle)) {
            this.delegate.handleCommand(316, this.paramOpen316, null);
        } else {
            ((Bundle) obj).putBoolean("enc", z);
            this.delegate.handleCommand(316, this.paramOpen316, null);
        }
        this.delegate.handleCommand(31, this.paramOpen31, null);
        if (TextUtils.isEmpty(str)) {
            str = this.filePath;
        }
        this.delegate.openFile(str, "pptx");
    }

    /**
     * Sends a readable message as action 210 with errcode and errmsg. Each call here is followed
     * by a matching sendErrorCode.
     */
    void sendErrorMessage(ErrorCode errorCode, String str) {
        Bundle bundle = new Bundle();
        bundle.putInt("errcode", errorCode.getCode());
        bundle.putString("errmsg", str);
        IReaderCallbackListener iReaderCallbackListener = this.callbackListener;
        if (iReaderCallbackListener != null) {
            iReaderCallbackListener.callbackAction(210, bundle, null);
        }
    }

    /**
     * Builds the bundle from the ErrorCode, adds realtype from the current fileType, and sends it
     * as action 19 with the numeric code. Nothing is sent without a listener.
     */
    private void sendErrorCode(ErrorCode errorCode) {
        if (this.callbackListener != null) {
            Bundle bundle = errorCode.toBundle();
            bundle.putString("realtype", FormatNames.getTypeName(this.fileType));
            this.callbackListener.callbackAction(19, bundle, errorCode.getCode());
        }
    }
}
