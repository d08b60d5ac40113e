/*
 * Connects a host reader interface to a drawing engine. Host calls such as queueOpen, doAction and
 * the gesture posts become messages for a Handler on a lazily started command thread, and
 * handleMessage passes them to the DrawingReader and GlRenderer. Replies and errors go back to the
 * IReaderCallbackListener through runnables posted with TaskRunner. Opening happens in two stages:
 * openDrawingReader opens the file on the command thread, and a ReaderOpenTask then installs the
 * reader, layers, layouts and a new DrawingView, whose surface creates the renderer. sessionId
 * goes up on every openBook and close, so stale open results and progress reports are dropped.
 * close hands the reader and renderer to a final release message that stops the command thread.
 */
package app.reader.drawing;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.oda.api.DrawingInfoListener;
import com.tencent.mtt.oda.api.LogAdapter;
import com.tencent.mtt.oda.reader.export.DrawingReader;
import com.tencent.mtt.oda.reader.export.Layer;
import com.tencent.mtt.oda.reader.export.Layout;
import com.tencent.mtt.oda.reader.export.LayoutStatus;
import com.tencent.mtt.oda.reader.export.OdaSdkManager;
import com.tencent.mtt.oda.reader.export.ReaderInfoListener;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import app.reader.drawing.message.ClickMessage;
import app.reader.drawing.message.LayerMessage;
import app.reader.drawing.message.LayoutMessage;
import app.reader.drawing.message.OrbitMessage;
import app.reader.drawing.message.TranslateMessage;
import app.reader.drawing.reply.ReplyBuilder;
import app.reader.drawing.progress.ErrorListener;
import app.reader.drawing.progress.FakeProgress;
import app.reader.drawing.render.CommandThread;
import app.reader.drawing.render.DrawingView;
import app.reader.drawing.render.GlRenderer;
import app.reader.drawing.render.RenderCallback;
import app.reader.drawing.session.ProgressListener;
import app.reader.drawing.session.SessionManager;
import app.reader.drawing.task.TaskRunner;

public class ReaderImpl
        implements IReader, ReaderInfoListener, Handler.Callback, RenderCallback, ProgressListener, ErrorListener
{
    private static final String LOG_TAG = "ReaderImpl";

    /**
     * The "what" codes that handleMessage dispatches on. Their values must stay distinct, because
     * removeMessages(MSG_DRAW_RESET) drops queued messages by this code alone.
     */
    private static final int MSG_PREVIEW = 24;
    private static final int MSG_SIZE = 7;
    private static final int MSG_TRANSLATE = 28;
    private static final int MSG_ORBIT = 32;
    private static final int MSG_ZOOM = 37;
    private static final int MSG_ROTATE = 43;
    private static final int MSG_VIEW_INITIALIZATION = 3;
    private static final int MSG_OPEN_BOOK = 1;
    private static final int MSG_LAYER = 15;
    private static final int MSG_LAYOUT = 19;
    private static final int MSG_REGENERATE = 47;
    private static final int MSG_PASSWORD = 53;
    private static final int MSG_EDIT_MODE = 55;
    private static final int MSG_DRAW_RESET = 11;
    private static final int MSG_CLICK_POINT = 59;
    /**
     * close clears the queue before it sends this code, so it is the last message the command
     * thread handles for a session.
     */
    private static final int MSG_RELEASE_SESSION = 20211104;

    /**
     * Shared by all instances, so each reader gets its own index for its reader tag and command
     * thread name.
     */
    private static final AtomicInteger SESSION_COUNTER = new AtomicInteger(0);
    private final int sessionIndex = SESSION_COUNTER.getAndIncrement();

    private final String readerTag = "DrawingReader" + sessionIndex;
    /**
     * Its looper backs messageHandler. getMessageHandler starts it on first use, and
     * releaseSession quits it, as does any message that arrives after release.
     */
    private final CommandThread commandThread = new CommandThread("DrawingCmdThread-" + sessionIndex);

    /**
     * Volatile so that the unlocked first read in getMessageHandler sees a Handler that another
     * thread finished creating.
     */
    private volatile Handler messageHandler;
    /**
     * Written only by releaseSession on the command thread. Once it is set, handleMessage ignores
     * every further message.
     */
    private boolean released = false;

    /**
     * Set by ReaderOpenTask and cleared by close. Methods copy it into a local before use so it
     * cannot become null between the check and the call.
     */
    public DrawingReader drawingReader;
    private DrawingInfoListener drawingInfoListener;
    IReaderCallbackListener callbackListener;
    DrawingView drawingView;
    private GlRenderer glRenderer;
    private FrameLayout container;

    private int viewWidth;
    private int viewHeight;
    private int extraTitleHeight = 0;
    private int extraBottomHeight = 0;
    /**
     * Makes the bottom-margin default in handleExtraHeights apply only to the first Bundle that
     * carries either height key.
     */
    private boolean extraHeightsSet = false;

    /**
     * A reader object that is waiting for password.
     */
    private DrawingReader pendingReader;
    /**
     * Used with pendingSession so that MSG_PASSWORD can rerun openDrawingReader on the same file
     * and session once the host gives a password.
     */
    private String pendingPath;
    private int pendingSession;

    /**
     * Replaced each time openBook runs, and stopped by releaseFakeProgress on error, render finish
     * or close.
     */
    private FakeProgress fakeProgress;

    /**
     * Set together with layerList by ReaderOpenTask. While it is null, handleSetLayout rejects
     * every index.
     */
    LayoutStatus layoutStatus;

    // Used to guard access to the messageHandler.
    private final Lock handlerLock = new ReentrantLock();

    /**
     * onProgress forwards progress to the host only while this is true. setCallbackListener sets
     * it.
     */
    private boolean progressSupported = false;
    /**
     * Incremented by openBook and close. ReaderOpenTask and onProgress compare their session
     * number against it and discard anything older.
     */
    final AtomicInteger sessionId = new AtomicInteger();
    /**
     * Refilled by ReaderOpenTask. Host layer indexes are bounds-checked against its size before a
     * message is queued.
     */
    final List<Layer> layerList = new ArrayList<Layer>(0);

    /**
     * Makes the -600 notice in onReaderError go to the host at most once for each instance.
     */
    private AtomicBoolean errorShown = new AtomicBoolean(false);

    /**
     * Runs on the command thread. Reader and renderer work in this switch is therefore serialized,
     * while the host-facing methods only build and queue messages.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Any message that reaches the thread after releaseSession only quits the looper again and
        // touches nothing else.
        if (released) {
            commandThread.quit();
            return true;
        }

        switch (msg.what) {
            case MSG_LAYER: {
                LayerMessage layerMessage = (LayerMessage) msg.obj;
                handleLayerChange(layerMessage);
                break;
            }
            case MSG_LAYOUT: {
                LayoutMessage layoutMessage = (LayoutMessage) msg.obj;
                handleLayoutChange(layoutMessage);
                break;
            }
            case MSG_PREVIEW:
                handleViewType(msg.arg1);
                break;
            case MSG_EDIT_MODE:
                setEditMode(msg.arg1);
                break;
            case MSG_TRANSLATE:
                handleTranslate((TranslateMessage) msg.obj);
                break;
            case MSG_ORBIT:
                handleOrbit((OrbitMessage) msg.obj);
                break;
            case MSG_ZOOM:
                handleZoom((Float) msg.obj);
                break;
            case MSG_ROTATE:
                applyRotate((Float) msg.obj);
                break;
            case MSG_VIEW_INITIALIZATION: {
                final GlRenderer lastRender;
                // The renderer exists only after onSurfaceAvailable, and the view only after
                // ReaderOpenTask. Initialization waits for both.
                if (glRenderer == null || (lastRender = glRenderer) == null || drawingView == null) {
                    break;
                }
                // Any non-zero result from initContext is reported to the host and stops
                // initialization, so no size or redraw message is queued.
                int res = lastRender.initContext();
                if (res != 0) {
                    reportError(res, "initGLContext error");
                    break;
                }
                // The view size is read in a TaskRunner runnable. A width and height already
                // stored by updateViewSize skip the query and lead straight to a redraw.
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawingView == null) {
                            return;
                        }
                        if (viewWidth > 0 && viewHeight > 0) {
                            // Size already known: just redraw.
                            getMessageHandler().sendEmptyMessage(MSG_DRAW_RESET);
                        } else {
                            // Take the size from the view and pass it to the renderer.
                            viewWidth = drawingView.getWidth();
                            viewHeight = drawingView.getHeight();
                            postSizeMessage(viewWidth, viewHeight);
                        }
                    }
                });
                break;
            }
            // An arg1 of 1 comes from refreshDrawing(true), as used after a layout change or a
            // destroyRenderer action, and empties the renderer cache before redrawing.
            case MSG_DRAW_RESET:
                GlRenderer renderer = glRenderer;
                if (renderer != null) {
                    if (msg.arg1 == 1) {
                        renderer.clearCache();
                        renderer.redraw();
                    } else {
                        renderer.redraw();
                    }
                }
                break;
            // arg1 and arg2 carry the width and height set by postSizeMessage.
            case MSG_SIZE:
                if (glRenderer != null) {
                    glRenderer.resize(msg.arg1, msg.arg2);
                }
                break;
            case MSG_REGENERATE:
                regenerateDrawing();
                break;
            // The reader kept from an earlier open attempt gets the password, and the open reruns
            // with the stored session and path.
            case MSG_PASSWORD:
                if (pendingReader != null) {
                    pendingReader.setPassword((String) msg.obj);
                    openDrawingReader(pendingSession, pendingPath);
                } else {
                    reportError(25000, "This is a BUG! OpeningDwgReader when set password!");
                }
                break;
            // arg1 carries the flags value given to queueOpen, and it is used here as the session
            // number. ReaderOpenTask keeps the result only if that number equals sessionId.
            case MSG_OPEN_BOOK:
                int currentSession = msg.arg1;
                String path = (String) msg.obj;
                openDrawingReader(currentSession, path);
                break;
            // The array built by close, holding the reader and the renderer it detached, either of
            // which may be null.
            case MSG_RELEASE_SESSION:
                Object[] objs = (Object[]) msg.obj;
                releaseSession((DrawingReader) objs[0], (GlRenderer) objs[1]);
                break;
            case MSG_CLICK_POINT:
                ClickMessage clickMessage = (ClickMessage) msg.obj;
                handleClickPoint(clickMessage);
                break;
        }

        return false;
    }

    @Override
    public String getVersion() {
        return String.valueOf(29);
    }

    @Override
    public void onActivityAttached(Activity activity) {}

    @Override
    public void onPluginLoaded(DexClassLoader dexClassLoader, String loadPluginPath) {}

    @Override
    public void onViewAttached(View view) {}

    @Override
    public boolean isDocumentTop() {
        return false;
    }

    @Override
    public void onExtraData(String key, String value) {}

    @Override
    public void onFlagChanged(boolean flag) {}

    /**
     * Negative types are errors, which onReaderError maps. Other types are forwarded to
     * drawingInfoListener through TaskRunner. Events from any reader other than the installed one
     * are ignored, so a pending or replaced reader cannot reach the host. The listener is captured
     * before posting, so clearing it later does not cancel a runnable already posted.
     */
    @Override
    public void onInfo(DrawingReader reader, int type, Object data) {
        if (type < 0) {
            if (reader == drawingReader) {
                onReaderError(type, data);
            }
        } else {
            DrawingInfoListener listener = drawingInfoListener;
            if (listener != null && reader == drawingReader) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInfo(type, data);
                    }
                });
            }
        }
    }

    /**
     * Reads {"index", "isOff"} from a JSONObject. Other argument types keep the default of -1 and
     * fail. For example, with three layers, index 3 gets a failed layer reply, type 700, on the
     * caller's thread, and nothing is queued.
     */
    private void setLayerOffStatus(Object object) {
        int layerIndex = -1;
        boolean isOff = false;
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            layerIndex = json.optInt("index", -1);
            isOff = json.optBoolean("isOff", false);
        }

        if (layerIndex < 0 || layerIndex >= layerList.size()) {
            String msg = "Cannot find layer#" + layerIndex;
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(700, ReplyBuilder.buildLayerReply(false, layerIndex, isOff), msg);
            return;
        }

        // The renderer may not exist yet, or may not report itself ready. Either way, the request
        // is refused rather than queued.
        if (isRendererNotReady()) {
            String msg = "Cannot setLayerOffStatus in vectorization.";
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(700, ReplyBuilder.buildLayerReply(false, layerIndex, isOff), msg);
            return;
        }

        Layer layer = layerList.get(layerIndex);
        LayerMessage layerMessage = new LayerMessage();
        layerMessage.layer = layer;
        layerMessage.off = isOff;
        layerMessage.index = layerIndex;
        Handler handler = getMessageHandler();
        // A queued redraw is dropped because handleLayerChange triggers its own refresh after the
        // change.
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_LAYER, layerMessage));
    }

    /**
     * Keeps existing FrameLayout params, or starts from MATCH_PARENT in both dimensions. It then
     * applies the host's extra title and bottom heights as top and bottom margins.
     */
    final void applyLayoutParams() {
        DrawingView view = drawingView;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        FrameLayout.LayoutParams fllp;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            fllp = (FrameLayout.LayoutParams) layoutParams;
        } else {
            fllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        fllp.topMargin = extraTitleHeight;
        fllp.bottomMargin = extraBottomHeight;
        view.setLayoutParams(fllp);
    }

    /**
     * Does nothing until setContainer has supplied a FrameLayout and ReaderOpenTask has created
     * the view.
     */
    final void attachViewToContainer() {
        FrameLayout layout = container;
        if (layout != null) {
            DrawingView view = drawingView;
            if (view != null) {
                layout.addView(view);
            }
        }
    }

    /**
     * Clears the field before it removes and releases the view, so runnables posted later see null
     * and skip the view.
     */
    final void detachView() {
        DrawingView view = drawingView;
        drawingView = null;
        FrameLayout layout = container;
        if (layout != null && view != null) {
            layout.removeView(view);
        }
        if (view != null) {
            view.release();
        }
    }

    /**
     * Double-checked creation: the first caller starts commandThread and builds the Handler on its
     * looper under handlerLock. Later callers return the volatile field without taking the lock.
     */
    private Handler getMessageHandler() {
        Handler handler = messageHandler;
        if (handler != null) {
            return handler;
        }
        try {
            handlerLock.lock();
            if (messageHandler == null) {
                commandThread.start();
                messageHandler = new Handler(commandThread.getLooper(), this);
                return messageHandler;
            } else {
                return messageHandler;
            }
        } finally {
            handlerLock.unlock();
        }
    }

    /**
     * viewRegen(false) decides whether there is anything to regenerate. Only then is the view
     * flagged as regenerating around a synchronous redraw on the command thread, with the flag set
     * and cleared through two TaskRunner posts.
     */
    private void regenerateDrawing() {
        DrawingReader tempReader = drawingReader;
        GlRenderer renderer = glRenderer;
        if (tempReader == null || renderer == null) {
            return;
        }
        if (tempReader.viewRegen(false)) {
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (drawingView != null) {
                        drawingView.setIsRegenerating(true);
                    }
                }
            });
            renderer.redraw();
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (drawingView != null) {
                        drawingView.setIsRegenerating(false);
                    }
                }
            });
        }
    }

    /**
     * True when no renderer exists yet or the renderer reports that it is not ready. Layer and
     * layout changes are refused in that state.
     */
    private boolean isRendererNotReady() {
        GlRenderer renderer = glRenderer;
        return renderer == null || !renderer.isReady();
    }

    /**
     * Safe to call repeatedly, because after the first call fakeProgress is null and only the
     * assignment runs.
     */
    private void releaseFakeProgress() {
        FakeProgress temp = fakeProgress;
        if (temp != null) {
            temp.stop();
        }
        fakeProgress = null;
    }

    /**
     * Creates the engine renderer for the given surface size. On success, it posts a type 702
     * reply to the host whose "is3d" field is viewCanRotate.
     */
    @Override
    public boolean createRenderer(int surfaceWidth, int surfaceHeight) {
        DrawingReader tempReader = drawingReader;
        if (tempReader != null) {
            long start = SystemClock.elapsedRealtime();
            boolean result = tempReader.createRenderer(surfaceWidth, surfaceHeight);
            if (result && callbackListener != null) {
                final IReaderCallbackListener listener = callbackListener;
                if (listener != null) {
                    final JSONObject reply = new JSONObject();
                    try {
                        reply.put("is3d", tempReader.viewCanRotate());
                    } catch (JSONException ignore) {
                    }
                    TaskRunner.post(new Runnable() {
                        public void run() {
                            listener.callbackAction(702, reply, null);
                        }
                    });
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Draws one frame through the installed reader. It returns false when no reader is installed,
     * as before open or after close.
     */
    @Override
    public boolean renderFrame() {
        DrawingReader tempReader = drawingReader;
        if (tempReader != null) {
            long start = SystemClock.elapsedRealtime();
            return tempReader.renderFrame();
        } else {
            return false;
        }
    }

    @Override
    public boolean canRotate() {
        DrawingReader tempReader = drawingReader;
        if (tempReader != null) {
            return tempReader.viewCanRotate();
        } else {
            return false;
        }
    }

    /**
     * Sends a type 19 reply to the host, built from the code and message, with the raw code as the
     * second argument. It then stops the fake progress through TaskRunner.
     */
    void reportError(final int errorCode, String errorMsg) {
        callbackOnUi(19, ReplyBuilder.buildErrorReply(errorCode, errorMsg), errorCode);
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                releaseFakeProgress();
            }
        });
    }

    /**
     * Takes the password from the Bundle key "pwd". A missing or empty password is ignored, so no
     * retry is queued.
     */
    private void handlePassword(Object object) {
        if (!(object instanceof Bundle)) {
            return;
        }
        String password = ((Bundle) object).getString("pwd");
        if (!TextUtils.isEmpty(password)) {
            Handler handler = getMessageHandler();
            handler.sendMessage(handler.obtainMessage(MSG_PASSWORD, password));
        }
    }

    /**
     * A null argument clears the listener. An argument of any other non-listener type leaves the
     * current listener in place.
     */
    private void setDrawingInfoListener(Object object) {
        if (!(object instanceof DrawingInfoListener)) {
            if (object == null) {
                drawingInfoListener = null;
            }
            return;
        }
        drawingInfoListener = ((DrawingInfoListener) object);
    }

    /**
     * Checks the SDK state, the path, the file's existence and its size, in that order, and
     * reports the error code of the first check that fails. The file itself is opened later, by
     * the MSG_OPEN_BOOK message from queueOpen.
     */
    @Override
    public void openBook(final String path, String data) {
        if (!OdaSdkManager.isInit()) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "Sdk not init! Reject openBook function.");
            reportError(10004, "sdk not init.");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "open book path is empty.");
            reportError(10001, "empty file path");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "Opening a " + path + " that is not existed.");
            reportError(10002, "file " + path + " not existed");
            return;
        }
        long fileSize = file.length();
        // A threshold of 0 turns the size limit off. With a threshold of 10000000, a 12000000-byte
        // file fails with 10005.
        long threshold = (long) OdaSdkManager.getParam("file_size_threshold", 0L);
        if (threshold != 0 && fileSize > threshold) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "file oversize file size" + fileSize + " threshold " + threshold);
            reportError(10005, "fileSize " + fileSize);
            return;
        }
        // Raising the session makes any open result still in flight for an older session stale in
        // ReaderOpenTask.
        final int currentSession = sessionId.incrementAndGet();
        SessionManager.getInstance().register(readerTag, currentSession, path, this);

        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // A progress started by an earlier openBook is stopped before the new one replaces
                // it.
                releaseFakeProgress();
                fakeProgress = new FakeProgress();
                Object value = OdaSdkManager.getParam("open_fake_progress_time", 17999L);
                long base = 17000L;
                boolean valid = false;
                if (value instanceof Long) {
                    base = (Long) value;
                    valid = true;
                } else if (value instanceof Integer) {
                    base = (Integer) value;
                    valid = true;
                }
                if (valid) {
                    LogAdapter logger = OdaSdkManager.getLogAdapter();
                    logger.i(LOG_TAG, "useHostTime=" + base + "ms");
                }
                // Started with the session number, so onProgress can drop reports that belong to
                // an older session.
                fakeProgress.attach(ReaderImpl.this);
                fakeProgress.start(currentSession);
            }
        });
    }

    /**
     * Unlike the other view calls, this goes straight to the reader on the caller's thread, and
     * nothing is queued.
     */
    @Override
    public void notifyViewSize(final int width, final int height) {
        DrawingReader tempReader = drawingReader;
        if (tempReader != null) {
            tempReader.onViewSizeChange(width, height);
        }
    }

    /**
     * Only a changed size is stored and sent to the renderer. The stored values also tell
     * MSG_VIEW_INITIALIZATION that a size is already known.
     */
    @Override
    public void updateViewSize(int width, int height) {
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            postSizeMessage(width, height);
        }
    }

    private void postSizeMessage(int width, int height) {
        Handler handler = getMessageHandler();
        Message sizeMessage = handler.obtainMessage(MSG_SIZE, width, height);
        handler.sendMessage(sizeMessage);
    }

    /**
     * A missing "mode" key sends mode 0. Non-JSON arguments are ignored.
     */
    private void handleEditMode(Object object) {
        if (!(object instanceof JSONObject)) {
            return;
        }
        int mode = ((JSONObject) object).optInt("mode", 0);
        getMessageHandler().obtainMessage(MSG_EDIT_MODE, mode, 0).sendToTarget();
    }

    /**
     * The host must pass a FrameLayout, or the cast throws a ClassCastException.
     */
    @Override
    public void setContainer(View container) {
        this.container = (FrameLayout) container;
    }

    /**
     * Only queues the open. The checks, session increment and progress belong to openBook.
     */
    @Override
    public void queueOpen(String startUrl, int flags, final String path) {
        Handler handler = getMessageHandler();
        LogAdapter logger = OdaSdkManager.getLogAdapter();
        logger.i(LOG_TAG, "Opening file: " + path);
        Message openMessage = handler.obtainMessage(MSG_OPEN_BOOK, flags, 0, path);
        handler.sendMessage(openMessage);
    }

    /**
     * Same flow as setLayerOffStatus, using type 701 replies. A missing index, a null layoutStatus
     * or an out-of-range index each fail before anything is queued.
     */
    private void handleSetLayout(Object object) {
        int layoutIndex = -1;
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            layoutIndex = json.optInt("index", -1);
        }

        if (layoutStatus == null || layoutIndex < 0 || layoutIndex >= layoutStatus.layouts.size()) {
            String msg = "Cannot find layout#" + layoutIndex;
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(701, ReplyBuilder.buildLayoutReply(false, layoutIndex, false), msg);
            return;
        }

        if (isRendererNotReady()) {
            String msg = "Cannot setLayout in vectorization.";
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(701, ReplyBuilder.buildLayoutReply(false, layoutIndex, false), msg);
            return;
        }

        Layout layout = layoutStatus.layouts.get(layoutIndex);
        LayoutMessage layoutMessage = new LayoutMessage();
        layoutMessage.layout = layout;
        layoutMessage.index = layoutIndex;

        Handler handler = getMessageHandler();
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_LAYOUT, layoutMessage));
    }

    /**
     * On a non-null listener, it immediately queries the host with action 322 and an output
     * Bundle, then logs the "support" value it returns.
     */
    @Override
    public void setCallbackListener(IReaderCallbackListener listener) {
        callbackListener = listener;
        if (listener != null) {
            Bundle outBundle = new Bundle(9);
            listener.callbackAction(322, null, outBundle);
            boolean support = outBundle.getBoolean("support", false);
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "QUERY_UI_OPEN_PROGRESS_SUPPORT result=" + support);
            progressSupported = true;
        }
    }

    /**
     * Removing queued resets first leaves at most one redraw pending, and only the newest flag
     * survives. For example, refreshDrawing(true) followed by refreshDrawing(false) before the
     * thread runs gives a plain redraw with no cache clear.
     */
    public void refreshDrawing(boolean needClear) {
        if (glRenderer == null) {
            return;
        }
        Handler handler = getMessageHandler();
        Message message = handler.obtainMessage(MSG_DRAW_RESET, needClear ? 1 : 0, 0);
        handler.removeMessages(MSG_DRAW_RESET);
        handler.sendMessage(message);
    }

    @Override
    public void requestRegenerate() {
        getMessageHandler().sendEmptyMessage(MSG_REGENERATE);
    }

    @Override
    public void setInVectorization(boolean b) {
        DrawingView view = drawingView;
        if (view != null) {
            view.setInVectorization(b);
        }
    }

    /**
     * Runs on the command thread. It applies the scale and then queues a redraw without clearing
     * the cache. The rotate, translate, orbit and view-type handlers work the same way.
     */
    private void handleZoom(float scale) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }
        tempReader.viewScale(scale);
        refreshDrawing(false);
    }

    /**
     * Unlike the other gesture posts, it neither cancels nor triggers a redraw.
     */
    @Override
    public void postClickPoint(float x, float y) {
        ClickMessage clickMessage = new ClickMessage();
        clickMessage.x = x;
        clickMessage.y = y;
        Handler handler = getMessageHandler();
        handler.obtainMessage(MSG_CLICK_POINT, clickMessage).sendToTarget();
    }

    /**
     * The session increment makes any ReaderOpenTask still in flight discard its reader. The
     * posted runnable detaches the reader and renderer and stops the reader's info callbacks. It
     * then empties the command queue, so the release message is handled next, and removes the
     * view.
     */
    @Override
    public void close() {
        sessionId.incrementAndGet();
        drawingInfoListener = null;
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                releaseFakeProgress();

                DrawingReader reader = drawingReader;
                drawingReader = null;
                GlRenderer renderer = glRenderer;
                glRenderer = null;

                if (null != reader) {
                    reader.setInfoListener(null);
                }

                Handler handler = getMessageHandler();
                handler.removeCallbacksAndMessages(null);
                handler.sendMessage(handler.obtainMessage(MSG_RELEASE_SESSION, new Object[]{reader, renderer}));
                detachView();
            }
        });
    }

    /**
     * A missing or non-JSON "type" sends view type 0.
     */
    private void handlePreview(Object object) {
        int viewType = 0;
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            viewType = json.optInt("type", 0);
        }
        LogAdapter logger = OdaSdkManager.getLogAdapter();
        logger.i(LOG_TAG, "Preview set, args=" + object + ", type=" + viewType);
        Handler handler = getMessageHandler();
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_PREVIEW, viewType, 0));
    }

    /**
     * Runs on the caller's thread. Each action either validates and queues work for the command
     * thread, posts through TaskRunner, or fills the host's result Bundle directly. Unknown action
     * ids only log.
     */
    @Override
    public void doAction(int actionId, final Object args, Object result) {
        LogAdapter logger = OdaSdkManager.getLogAdapter();
        // The password action carries the password in its arguments; keep it out of the log.
        logger.i(LOG_TAG, "doAction, actionType=" + actionId + ", args=" + (actionId == 309 ? "<hidden>" : args)
                + ", result=" + result);
        switch (actionId) {
            case 58:
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        handleExtraHeights(args);
                    }
                });
                break;
            case 309:
                handlePassword(args);
                break;
            case 312:
                if (result instanceof Bundle) {
                    Bundle info = (Bundle) result;
                    info.putBoolean("encryptEnabled", true);
                }
                break;
            case 347:
                if (result instanceof Bundle) {
                    Bundle info = (Bundle) result;
                    info.putBoolean("support", true);
                }
                break;
            case 13006:
                // The integer is handed straight to the command thread's enqueue, without going
                // through messageHandler.
                if (args instanceof Integer) {
                    int errorCode = (Integer) args;
                    commandThread.enqueue(errorCode);
                }
                break;
            case 13003:
                handleDestroyRenderer(args);
                break;
            case 13001:
                handleSetLayout(args);
                break;
            case 13000:
                setLayerOffStatus(args);
                break;
            case 13002:
                handlePreview(args);
                break;
            case 13007:
                handleEditMode(args);
                break;
            case 13004:
                setDrawingInfoListener(args);
                break;
        }
    }

    private void setEditMode(int mode) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }
        tempReader.setEditMode(mode);
    }

    private void applyRotate(float angle) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }
        tempReader.viewRotate(angle);
        refreshDrawing(false);
    }

    /**
     * Gesture and selection methods call this before sending their own message, because each
     * handler queues a fresh redraw after it changes the view.
     */
    public void cancelPendingRefresh() {
        getMessageHandler().removeMessages(MSG_DRAW_RESET);
    }

    /**
     * Stops the fake progress and then sends callbacks 12 and 62, but only when a host listener is
     * set.
     */
    @Override
    public void notifyRenderFinished() {
        IReaderCallbackListener listener = callbackListener;
        if (listener != null) {
            releaseFakeProgress();
            listener.callbackAction(12, null, null);
            listener.callbackAction(62, null, null);
        }
    }

    /**
     * Each gesture produces one message. Redraws queued earlier are dropped because the handler
     * redraws after applying the gesture.
     */
    @Override
    public void postTranslate(float dx, float dy) {
        Handler handler = getMessageHandler();
        TranslateMessage translateMessage = new TranslateMessage();
        translateMessage.x = dx;
        translateMessage.y = dy;
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_TRANSLATE, translateMessage));
    }

    @Override
    public void postRotate(float angle) {
        Handler handler = getMessageHandler();
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_ROTATE, angle));
    }

    @Override
    public void setGestureEnabled(final boolean enabled) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (drawingView != null) {
                    drawingView.setEnableGesture(enabled);
                }
            }
        });
    }

    @Override
    public void postOrbit(float dx, float dy) {
        Handler handler = getMessageHandler();
        OrbitMessage orbitMessage = new OrbitMessage();
        orbitMessage.x = dx;
        orbitMessage.y = dy;
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_ORBIT, orbitMessage));
    }

    @Override
    public void postZoom(float scale) {
        Handler handler = getMessageHandler();
        cancelPendingRefresh();
        handler.sendMessage(handler.obtainMessage(MSG_ZOOM, scale));
    }

    /**
     * Only the first surface creates a renderer. Later calls return at once while glRenderer is
     * set, and close clears it.
     */
    @Override
    public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
        if (glRenderer != null) {
            return;
        }
        glRenderer = new GlRenderer();
        glRenderer.setRenderCallback(this);
        glRenderer.setSurfaceTexture(surfaceTexture);

        getMessageHandler().sendEmptyMessage(MSG_VIEW_INITIALIZATION);
    }

    @Override
    public void onRenderError(int code) {
        reportError(code, "render error");
    }

    /**
     * For example, a first Bundle with extra_title_height 100 and no bottom key, at density 2.75,
     * sets the bottom margin to round(48 * 2.75) = 132. That default applies only once. Layout
     * params are re-applied only when either height actually changes.
     */
    private void handleExtraHeights(Object object) {
        if (!(object instanceof Bundle)) {
            return;
        }
        Bundle info = (Bundle) object;
        boolean hasKey = info.containsKey("extra_title_height") || info.containsKey("extra_bottom_height");
        int titleHeight = info.getInt("extra_title_height", extraTitleHeight);
        int bottomHeight = info.getInt("extra_bottom_height", extraBottomHeight);
        if (hasKey && !extraHeightsSet) {
            extraHeightsSet = true;
            if (bottomHeight <= 0) {
                bottomHeight = Math.round(48.0F
                    * OdaSdkManager.getAppContext()
                        .getResources()
                        .getDisplayMetrics()
                        .density);
            }
        }
        if (titleHeight != extraTitleHeight || bottomHeight != extraBottomHeight) {
            extraTitleHeight = titleHeight;
            extraBottomHeight = bottomHeight;
            applyLayoutParams();
        }
    }

    /**
     * Maps engine error codes: -1000 becomes render error 300012, -500 requests a plain redraw,
     * -600 sends the host's notice text with type 226, and -800 sends a validpass of true with
     * type 220. Other negative codes are ignored.
     */
    private void onReaderError(int errorCode, Object info) {
        switch (errorCode) {
            case -1000:
                onRenderError(300012);
                break;
            case -500:
                refreshDrawing(false);
                break;
            case -600:
                if (errorShown.compareAndSet(false, true)) {
                    Bundle bundle = new Bundle(9);
                    bundle.putString("errmsg", "图纸中含有非标准实体，可能无法正常显示");
                    callbackOnUi(226, bundle, bundle);
                }
                break;
            case -800:
                Bundle encryptBundle = new Bundle();
                encryptBundle.putBoolean("validpass", true);
                callbackOnUi(220, encryptBundle, null);
                break;
        }
    }

    /**
     * Reports from an older session are dropped. The rest are forwarded with action 323 only when
     * progressSupported and a listener are both set.
     */
    @Override
    public void onProgress(int sessionId, int progress) {
        IReaderCallbackListener listener = callbackListener;
        if (sessionId != this.sessionId.get()) {
            return;
        }
        if (progressSupported && listener != null) {
            Bundle bundle = new Bundle(9);
            bundle.putInt("progress", progress);
            listener.callbackAction(323, bundle, null);
        }
    }

    /**
     * Captures the listener at call time and posts the callback through TaskRunner. Nothing is
     * posted when no listener is set.
     */
    private void callbackOnUi(final int type, final Object args1, final Object args2) {
        final IReaderCallbackListener listener = callbackListener;
        if (listener != null) {
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    listener.callbackAction(type, args1, args2);
                }
            });
        }
    }

    private void handleClickPoint(ClickMessage clickMessage) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }
        tempReader.clickPoint(clickMessage.x, clickMessage.y);
    }

    /**
     * A "destroyRenderer" value of true asks for a redraw that first empties the renderer cache.
     */
    private void handleDestroyRenderer(Object object) {
        boolean destroyRenderer = false;
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            destroyRenderer = json.optBoolean("destroyRenderer", false);
        }
        refreshDrawing(destroyRenderer);
    }

    /**
     * Logs every layer and layout name for a file. The layout list is logged only when
     * currentLayoutIdx falls within the list.
     */
    static void logFileInfo(int currentSession, String path, List<Layer> layerList, LayoutStatus status) {
        LogAdapter logger = OdaSdkManager.getLogAdapter();

        logger.i(LOG_TAG, "--- Begin log file info, path=" + path + ", currentSession=" + currentSession);
        if (layerList == null || layerList.isEmpty()) {
            logger.i(LOG_TAG, "Layer list is empty.");
        } else {
            for (int index = 0; index < layerList.size(); index++) {
                Layer layer = layerList.get(index);
                logger.i(LOG_TAG, "Layer#" + index + ": " + layer);
            }
        }

        if (status == null || status.layouts.isEmpty() || status.currentLayoutIdx < 0 || status.currentLayoutIdx >= status.layouts.size()) {
            logger.i(LOG_TAG, "Layout status is invalid!");
        } else {
            logger.i(LOG_TAG, "Current layout index=" + status.currentLayoutIdx);
            for (int index = 0; index < status.layouts.size(); index++) {
                Layout layout = status.layouts.get(index);
                logger.i(LOG_TAG, "Layout#" + index + ": " + layout.layoutName);
            }
        }

        logger.i(LOG_TAG, "--- End log file info ---");
    }

    private void handleViewType(int viewType) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }
        tempReader.set3DViewType(viewType);
        refreshDrawing(false);
    }

    /**
     * Changes the layer by name. On success, it sends the host a type 700 reply and queues a
     * redraw without clearing the cache. On failure, it sends only the failed reply with a
     * message.
     */
    private void handleLayerChange(LayerMessage layerMessage) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            callbackOnUi(700, ReplyBuilder.buildLayerReply(false, -1, false), "No reader instance present");
            return;
        }
        Layer layer = layerMessage.layer;
        boolean isOff = layerMessage.off;
        int layerIndex = layerMessage.index;
        if (tempReader.setLayerOffStatus(layer.name, isOff)) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "Change layer#" + layerIndex + "(" + layer.name + ") to off(" + isOff + ")");
            callbackOnUi(700, ReplyBuilder.buildLayerReply(true, layerIndex, isOff), null);
            refreshDrawing(false);
        } else {
            String msg = "Cannot change layer#" + layerIndex + "(" + layer.name + ") to off(" + isOff + ")";
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(700, ReplyBuilder.buildLayerReply(false, layerIndex, isOff), msg);
        }
    }

    /**
     * Selects the layout by its layoutName. Success replies with viewCanRotate for the new layout
     * and queues a redraw that clears the renderer cache, because the whole view changes.
     */
    private void handleLayoutChange(LayoutMessage layoutMessage) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            callbackOnUi(701, ReplyBuilder.buildLayoutReply(false, -1, false), "No reader instance present");
            return;
        }
        int layoutIndex = layoutMessage.index;
        Layout layout = layoutMessage.layout;
        if (tempReader.setCurrentLayout(layout.layoutName)) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, "Set current layout to " + layoutIndex + "(" + layout.name + ")");
            callbackOnUi(701, ReplyBuilder.buildLayoutReply(true, layoutIndex, tempReader.viewCanRotate()), null);
            refreshDrawing(true);
        } else {
            String msg = "Fail to set current layout to " + layoutIndex + "(" + layout.name + ")";
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i(LOG_TAG, msg);
            callbackOnUi(701, ReplyBuilder.buildLayoutReply(false, layoutIndex, false), msg);
        }
    }

    private void handleTranslate(TranslateMessage translateMessage) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }

        tempReader.viewTranslate(translateMessage.x, translateMessage.y);
        refreshDrawing(false);
    }

    private void handleOrbit(OrbitMessage orbitMessage) {
        DrawingReader tempReader = drawingReader;
        if (tempReader == null) {
            return;
        }

        tempReader.viewOrbit(orbitMessage.x, orbitMessage.y);
        refreshDrawing(false);
    }

    // Only be called in MSG_RELEASE_SESSION.
    private void releaseSession(DrawingReader reader1, GlRenderer renderer1) {
        // Set first, so every message still queued behind this one only quits the thread. A reader
        // waiting for a password is released too, so none of the three objects outlives the
        // session.
        released = true;
        if (pendingReader != null) {
            pendingReader.release();
            pendingReader = null;
        }

        if (reader1 != null) {
            reader1.release();
        }
        if (renderer1 != null) {
            renderer1.release();
        }

        SessionManager.getInstance().unregister(readerTag);
        commandThread.quit();
    }

    /**
     * Reuses pendingReader when retrying after a password, and creates a new reader otherwise.
     * Until ReaderOpenTask installs the main listener, only error events are forwarded.
     */
    private void openDrawingReader(int currentSession, String path) {
        DrawingReader reader;
        if (pendingReader == null) {
            reader = new DrawingReader();
        } else {
            reader = pendingReader;
        }
        // While opening, only errors are forwarded.
        reader.setInfoListener(new ReaderInfoListener() {
            @Override
            public void onInfo(DrawingReader source, int type, Object data) {
                if (type < 0) {
                    onReaderError(type, data);
                }
            }
        });

        int openCode = reader.open(path);
        switch (openCode) {
            default:
                // Codes not handled below are offset by 20000. For example, an open result of 3 is
                // reported as 20003, and the reader is released.
                int errorCode = 20000 + openCode;
                reportError(errorCode, "Open error");
                reader.release();
                break;
            // Layers, layouts and the unsupported-entity flag are read here on the command thread.
            // Installing them is left to ReaderOpenTask.
            case 0:
                pendingReader = null;
                List<Layer> layerList1 = reader.getLayerList();
                LayoutStatus layoutStatus1 = reader.getLayoutStatus();
                boolean hasUnsupported = reader.hasUnsupportedEntities();
                TaskRunner.post(new ReaderOpenTask(this, reader, currentSession, layerList1, layoutStatus1, hasUnsupported, path));
                break;
            // Results 7000 and 7001 both keep the reader, path and session so that MSG_PASSWORD
            // can retry. 7000 reports error -100, and 7001 tells the host validpass is false.
            case 7000:
                pendingReader = reader;
                pendingPath = path;
                pendingSession = currentSession;
                reportError(-100, null);
                break;
            case 7001:
                pendingReader = reader;
                pendingPath = path;
                pendingSession = currentSession;
                Bundle encryptionBundle = new Bundle();
                encryptionBundle.putBoolean("validpass", false);
                callbackOnUi(220, encryptionBundle, null);
                break;
        }
    }

}
