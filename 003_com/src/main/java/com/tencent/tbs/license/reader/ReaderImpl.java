/*
 * Drives a drawing viewer: host calls arrive on any thread, are checked, and are turned into
 * messages for one command thread whose handler does all DrawingReader and EglRenderer work.
 * openFile queues the open; openReader runs it on that thread and hands a successful reader to
 * OpenReaderTask on the UI thread, while a password-protected file parks its reader in
 * pendingReader until a password message retries the open. A per-instance session counter stamps
 * opens and progress so that superseded results are dropped. View changes, progress and host
 * callbacks are posted to the UI thread, and closing hands reader and renderer to the command
 * thread for release before it quits.
 */
package com.tencent.tbs.license.reader;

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

public class ReaderImpl implements com.tencent.mtt.external.reader.c, ReaderInfoListener,
		Handler.Callback, RenderListener, ReaderLifecycle, PairListener {
	private static final String LOG_TAG = "ReaderImpl";
	/**
	 * Process-wide counter that gives each instance a distinct number for readerName and the
	 * command thread's name.
	 */
	private static final AtomicInteger sessionCounter = new AtomicInteger(0);
	IReaderCallbackListener callbackListener;
	private int viewWidth;
	private int viewHeight;
	private FrameLayout container;
	ReaderView readerView;
	private EglRenderer renderer;
	public DrawingReader reader;
	/**
	 * Holds a reader between a password-required open result and the retry; openPath and
	 * pendingSession keep what that retry needs.
	 */
	private DrawingReader pendingReader;
	private String openPath;
	private int pendingSession;
	private ProgressAnimator progressTimer;
	/**
	 * Per-instance open session: b() and a() increment it, and OpenReaderTask and onPair compare
	 * against it to ignore work from earlier opens.
	 */
	final AtomicInteger sessionIdCounter = new AtomicInteger();

	final List<Layer> layers = new ArrayList<Layer>();
	private final int sessionId = sessionCounter.getAndIncrement();
	private final String readerName = "DrawingReader" + sessionId;

	private final CommandThread commandThread = new CommandThread("DrawingCmdThread-" + sessionId);

	/**
	 * Created lazily by getHandler; volatile so the unlocked fast path sees a fully built Handler.
	 */
	private volatile Handler handler;
	/**
	 * Set by releaseAll on the command thread; after that, any message still delivered quits the
	 * thread instead of being handled.
	 */
	private boolean released = false;
	private int topMargin = 0;
	private int bottomMargin = 0;
	/**
	 * Makes the 48dp bottom fallback in applyExtraHeights apply only the first time heights are
	 * supplied.
	 */
	private boolean extraHeightApplied = false;
	private final Lock lock = new ReentrantLock();
	private boolean progressSupported = false;
	private DrawingInfoListener infoListener;
	/**
	 * Limits the unsupported-entity warning to once per instance.
	 */
	private AtomicBoolean invalidFormatWarned = new AtomicBoolean(false);
	LayoutStatus layoutStatus;

	@Override
	public String getVersion() {
		return String.valueOf(29);
	}

	/**
	 * Runs on the command thread and dispatches on msg.what; it returns true only after release,
	 * when the thread is being quit.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (released) {
			// Quit the commandThread soon.
			commandThread.quit();
			return true;
		} else {
			switch (msg.what) {
				// arg1 is used as the session id and obj as the path.
				case 1:
					// open file
					openReader(msg.arg1, (String) msg.obj);
					break;
				case 3: {
					// init render context
					EglRenderer r = renderer;
					// The context is initialised on the command thread, which also renders. On
					// success the UI thread either measures and sends the view size when none is
					// known yet, or just requests a frame.
					if (r != null && readerView != null) {
						int result = r.initialize();
						if (result == 0) {
							UiThreadHelper.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (readerView == null) {
										return;
									}
									if (viewWidth <= 0 || viewHeight <= 0) {
										viewWidth = readerView.getWidth();
										viewHeight = readerView.getHeight();
										sendViewSize(viewWidth, viewHeight);
									} else {
										// The size was already sent, so only a redraw is needed.
										getHandler().sendEmptyMessage(11);
									}
								}
							});
						} else {
							showError(result, "initGLContext error");
						}
					}
					break;
				}
				case 7: {
					// set size
					EglRenderer r = renderer;
					if (r != null) {
						r.setSize(msg.arg1, msg.arg2);
					}
					break;
				}
				case 11: {
					// refresh view
					EglRenderer r = renderer;
					if (r != null) {
						// arg1 is 1 only from refreshView(true), which resumes the renderer before
						// drawing, as after a layout switch.
						if (msg.arg1 == 1) {
							r.resume();
						}
						r.renderFrame();
					}
					break;
				}
				case 43:
					applyRotation((Float) msg.obj);
					break;
				case 32:
					applyOrbit((OrbitParams) msg.obj);
					break;
				case 28:
					applyTranslate((TranslateParams) msg.obj);
					break;
				case 59:
					clickPoint((ClickParams) msg.obj);
					break;
				case 37:
					applyScale((Float) msg.obj);
					break;
				case 15:
					applyLayerOff((LayerOffParams) msg.obj);
					break;
				case 19:
					applyLayout((LayoutSwitchParams) msg.obj);
					break;
				case 55:
					applyEditMode(msg.arg1);
					break;
				case 47:
					regenerateView();
					break;
				case 24:
					apply3DViewType(msg.arg1);
					break;
				// Retries the open with the reader, path and session saved when the open reported
				// that a password was needed.
				case 53: {
					// set password
					DrawingReader pending = pendingReader;
					if (pending != null) {
						String pwd = (String) msg.obj;
						pending.setPassword(pwd);
						openReader(pendingSession, openPath);
					} else {
						showError(25000, "This is a BUG! OpeningDwgReader when set password!");
					}
					break;
				}
				// Sent by a() with the reader and renderer it detached, in that array order.
				case 20211104:
					// release all
					Object[] items = (Object[]) msg.obj;
					releaseAll((DrawingReader) items[0], (EglRenderer) items[1]);
					break;
			}
		}
		return false;
	}

	@Override
	public boolean isDocumentTop() {
		return false;
	}

	/**
	 * Negative codes are render events handled on the calling thread; other codes go to the host's
	 * info listener on the UI thread. Both are ignored unless they come from the installed reader,
	 * so a pending or released reader cannot reach the host this way.
	 */
	@Override
	public void onInfo(final DrawingReader reader, final int what, final Object obj) {
		if (what < 0) {
			if (reader == this.reader) {
				handleRenderEvent(what, obj);
			}
			return;
		}
		final DrawingInfoListener listener = infoListener;
		if (listener != null && reader == this.reader) {
			UiThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onInfo(what, obj);
				}
			});
		}
	}

	/**
	 * Checks a host request {index, isOff} against the layer list and the renderer state before
	 * queueing it, and reports failures at once with code 700; for example, index 5 with 3 layers
	 * yields "Cannot find layer#5".
	 */
	private void setLayerOffStatus(Object args) {
		int index = -1;
		boolean isOff = false;
		if (args instanceof JSONObject) {
			index = ((JSONObject) args).optInt("index", -1);
			isOff = ((JSONObject) args).optBoolean("isOff", false);
		}

		if (index < 0 || index >= layers.size()) {
			String msg = "Cannot find layer#" + index;
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(700, ResultFactory.layerResult(false, index, isOff), msg);
			return;
		}

		if (isRendererNotReady()) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "Cannot setLayerOffStatus in vectorization.");
			callbackAction(700,
					ResultFactory.layerResult(false, index, isOff), "Cannot setLayerOffStatus in vectorization.");
			return;
		}

		LayerOffParams marker = new LayerOffParams();
		marker.layer = layers.get(index);
		marker.off = isOff;
		marker.index = index;
		Handler h = getHandler();
		// Queued redraws are dropped because applying the change queues its own refresh.
		cancelPendingRefresh();
		h.sendMessage(h.obtainMessage(15, marker));
	}

	/**
	 * Reuses existing FrameLayout params, or else makes params that fill the parent (-1 is
	 * MATCH_PARENT), then applies the stored margins.
	 */
	final void applyMargins() {
		FrameLayout view = readerView;
		if (view == null) {
			return;
		}

		FrameLayout.LayoutParams params;
		ViewGroup.LayoutParams current = view.getLayoutParams();
		if (current instanceof FrameLayout.LayoutParams) {
			params = (FrameLayout.LayoutParams) current;
		} else {
			params = new FrameLayout.LayoutParams(-1, -1);
		}
		params.topMargin = topMargin;
		params.bottomMargin = bottomMargin;
		view.setLayoutParams(params);
	}

	final void attachView() {
		FrameLayout cont = container;
		if (cont != null) {
			ReaderView view = readerView;
			if (view != null) {
				cont.addView(view);
			}
		}
	}

	/**
	 * The field is cleared before the view is removed and released, so UI-thread callbacks that
	 * check readerView see null rather than a released view.
	 */
	final void detachView() {
		ReaderView view = readerView;
		readerView = null;
		FrameLayout cont = container;
		if (cont != null && view != null) {
			cont.removeView(view);
		}
		if (view != null) {
			view.release();
		}
	}

	/**
	 * Double-checked lazy start: the lock makes sure the thread is started and the Handler built
	 * once, even with several first callers.
	 */
	private Handler getHandler() {
		Handler h = handler;
		if (h != null) {
			return h;
		}
		try {
			lock.lock();
			if (handler == null) {
				commandThread.start();
				handler = new Handler(commandThread.getLooper(), this);
			}
			return handler;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * viewRegen(false) must return true before anything is drawn. The view is flagged as
	 * regenerating around the frame, and both flag changes are posted to the UI thread while the
	 * drawing stays on the command thread.
	 */
	private void regenerateView() {
		DrawingReader reader = this.reader;
		EglRenderer renderer = this.renderer;
		if (reader != null && renderer != null && reader.viewRegen(false)) {
			UiThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (readerView != null) {
						readerView.setIsRegenerating(true);
					}
				}
			});
			renderer.renderFrame();
			UiThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (readerView != null) {
						readerView.setIsRegenerating(false);
					}
				}
			});
		}
	}

	private boolean isRendererNotReady() {
		// The renderer suspends itself once a frame is drawn; until then (or with no renderer) the
		// drawing is still being vectorized.
		return !(renderer != null && renderer.isSuspended());
	}

	/**
	 * Called on the UI thread, where progressTimer is also created and replaced.
	 */
	private void cancelProgress() {
		ProgressAnimator timer = progressTimer;
		if (timer != null) {
			timer.cancel();
		}
		progressTimer = null;
	}

	/**
	 * Called by the renderer. On success it tells the host, on the UI thread with code 702,
	 * whether the drawing can rotate (is3d).
	 */
	@Override
	public boolean createRenderer(final int width, final int height) {
		DrawingReader r = reader;
		if (r != null) {
			long start = SystemClock.elapsedRealtime();
			final boolean result = r.createRenderer(width, height);
			if (DebugConfig.enabled) {
				long time = SystemClock.elapsedRealtime() - start;
				String msg = "createRender(" + width + ",  " + height + ") time="
						+ time + "ms";
			}
			final IReaderCallbackListener listener = this.callbackListener;
			if (result && listener != null) {
				final JSONObject json = new JSONObject();
				// The key is non-null, so this put does not throw here.
				try {
					json.put("is3d", r.viewCanRotate());
				} catch (JSONException ignored) {
				}
				UiThreadHelper.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.callbackAction(702, json, null);
					}
				});
			}
			return result;
		} else {
			return false;
		}
	}

	@Override
	public boolean renderFrame() {
		DrawingReader r = reader;
		if (r != null) {
			long start = SystemClock.elapsedRealtime();
			boolean result = r.renderFrame();
			if (DebugConfig.enabled) {
				long time = SystemClock.elapsedRealtime() - start;
				String msg = "renderFrame time=" + time + "ms";
			}
			return result;
		} else {
			return false;
		}
	}

	@Override
	public boolean canRotate() {
		DrawingReader r = reader;
		return r != null && r.viewCanRotate();
	}

	/**
	 * Reports the error as an open result (code 19) and passes the code again as the result value,
	 * then stops the progress animation on the UI thread.
	 */
	void showError(int code, String message) {
		callbackAction(19, ResultFactory.errorResult(code, message), code);

		UiThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cancelProgress();
			}
		});
	}

	/**
	 * Expects a Bundle holding "pwd"; an empty or missing password is ignored, and any other
	 * password is sent to the command thread for the retry.
	 */
	private void submitPassword(Object extra) {
		if (!(extra instanceof Bundle)) {
			return;
		}

		String pass = ((Bundle) extra).getString("pwd");
		if (!TextUtils.isEmpty(pass)) {
			Handler h = getHandler();
			h.sendMessage(h.obtainMessage(53, pass));
		}
	}

	/**
	 * Any argument that is neither a listener nor null leaves the current listener unchanged.
	 */
	private void setInfoListener(Object args) {
		if (args instanceof DrawingInfoListener) {
			this.infoListener = (DrawingInfoListener) args;
		} else if (args == null) {
			this.infoListener = null;
		}
	}

	/**
	 * Opens the drawing at the given path.
	 */
	@Override
	public void b(String path, String pass) {
		// The checks run in order: SDK init, non-empty path, file existence, then size. A
		// threshold of 0 means no limit; a 60 MB file against a 50 MB threshold fails with 10005.
		// Each failure is reported through showError and ends the call.
		if (!OdaSdkManager.isInit()) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "Sdk not init! Reject openBook function.");
			showError(10004, "sdk not init.");
			return;
		}

		if (TextUtils.isEmpty(path)) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "open book path is empty.");
			showError(10001, "empty file path");
			return;
		}

		File f = new File(path);
		if (!f.exists()) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "Opening a " + path + " that is not existed.");
			showError(10002, "file " + path + " not existed");
			return;
		}

		long realFsize = f.length();
		long fsize = (Long) OdaSdkManager.getParam("file_size_threshold", 0L);
		if (fsize != 0 && realFsize > fsize) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "file oversize file size" + realFsize + " threshold " + fsize);
			showError(10005, "fileSize " + realFsize);
			return;
		}

		// The new session makes any in-flight open stale, and the same number goes to the registry
		// and to the progress timer, whose onPair ticks are matched against it.
		final int session = sessionIdCounter.incrementAndGet();
		ReaderRegistry.getInstance().register(readerName, session, path, this);
		UiThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cancelProgress();

				progressTimer = new ProgressAnimator();
				// The host may give the time as Long or Integer; any other type keeps 17000 ms.
				Object o = OdaSdkManager.getParam("open_fake_progress_time", 17999L);

				boolean useHostTime = false;
				long progressMaxTime = 17000L;
				if (o instanceof Long) {
					progressMaxTime = (Long) o;
					useHostTime = true;
				} else if (o instanceof Integer) {
					progressMaxTime = (Integer) o;
					useHostTime = true;
				}

				if (useHostTime) {
					String msg = "useHostTime=" + progressMaxTime + "ms";
					OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
				}
				progressTimer.setListener(ReaderImpl.this);
				progressTimer.start(session);
			}
		});
	}

	private void sendViewSize(int w, int h) {
		Handler handler = getHandler();
		handler.sendMessage(handler.obtainMessage(7, w, h));
	}

	/**
	 * Sends the size only when it changed, so repeated layout passes with the same size queue no
	 * work.
	 */
	@Override
	public void setViewSize(int w, int h) {
		if (viewWidth != w || viewHeight != h) {
			viewWidth = w;
			viewHeight = h;
			sendViewSize(w, h);
		}
	}

	/**
	 * Sets the container the reader view is added to.
	 */
	@Override
	public void a(View view) {
		// The cast means the host must pass a FrameLayout; attachView adds the reader view to it.
		container = (FrameLayout) view;
	}

	/**
	 * Only a JSONObject is accepted, and a missing mode defaults to 0.
	 */
	private void setEditMode(Object args) {
		if (!(args instanceof JSONObject)) {
			return;
		}
		int mode = ((JSONObject) args).optInt("mode", 0);
		Message m = getHandler().obtainMessage(55, mode, 0);
		m.sendToTarget();
	}

	@Override
	public void a(boolean isVisible) {
		// Nothing to do
	}

	/**
	 * Queues the open on the command thread; type travels in arg1 and openReader uses it as the
	 * session id.
	 */
	@Override
	public void openFile(String key, int type, String file) {
		Handler handler = getHandler();
		OdaSdkManager.getLogAdapter().i(LOG_TAG, "Opening file: " + file);
		handler.sendMessage(handler.obtainMessage(1, type, 0, file));
	}

	/**
	 * Works like setLayerOffStatus but for layouts, reporting failures with code 701; a null
	 * layoutStatus, before anything is opened, also fails.
	 */
	private void setLayout(Object args) {
		int index = -1;
		if (args instanceof JSONObject) {
			index = ((JSONObject) args).optInt("index", -1);
		}
		LayoutStatus status = layoutStatus;

		if (status == null || index < 0 || index >= status.layouts.size()) {
			String msg = "Cannot find layout#" + index;
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(701, ResultFactory.layoutResult(false, index, false), msg);
			return;
		}

		if (isRendererNotReady()) {
			OdaSdkManager.getLogAdapter().i(LOG_TAG, "Cannot setLayout in vectorization.");
			callbackAction(701, ResultFactory.layoutResult(false, index, false), "Cannot setLayout in vectorization.");
			return;
		}

		LayoutSwitchParams marker = new LayoutSwitchParams();
		marker.layout = layoutStatus.layouts.get(index);
		marker.index = index;
		Handler h = getHandler();
		cancelPendingRefresh();
		h.sendMessage(h.obtainMessage(19, marker));
	}

	/**
	 * Sets the host callback listener and queries whether the host shows open progress.
	 */
	@Override
	public void a(IReaderCallbackListener l) {
		// The host answers the probe synchronously by filling the Bundle's "support" flag.
		this.callbackListener = l;
		if (l != null) {
			Bundle progressProbe = new Bundle(9);
			l.callbackAction(322, null, progressProbe);
			boolean result = progressProbe.getBoolean("support", false);
			String msg = "QUERY_UI_OPEN_PROGRESS_SUPPORT result=" + result;
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			progressSupported = true;
		}
	}

	/**
	 * Only the first surface creates a renderer; later ones are ignored until a() clears it.
	 * Setting up the render context is queued on the command thread.
	 */
	@Override
	public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
		if (renderer != null) {
			// Ignored
			return;
		}
		renderer = new EglRenderer();
		renderer.setCallback(this);
		renderer.setSurfaceTexture(surfaceTexture);
		Handler h = getHandler();
		h.sendEmptyMessage(3);
	}

	@Override
	public void regenerate() {
		getHandler().sendEmptyMessage(47);
	}

	/**
	 * 渲染错误回调。
	 * @param code 错误码
	 */
	@Override
	public void onRenderError(int code) {
		showError(code, "render error");
	}

	/**
	 * Removing before sending leaves at most one refresh queued, carrying the latest restart flag.
	 */
	public void refreshView(boolean restart) {
		if (renderer != null) {
			Handler handler = getHandler();
			Message m = handler.obtainMessage(11, restart ? 1 : 0, 0);
			handler.removeMessages(11);
			handler.sendMessage(m);
		}
	}

	@Override
	public void setInVectorization(boolean b) {
		ReaderView view = readerView;
		if (view != null) {
			view.setInVectorization(b);
		}
	}

	@Override
	public void a(final Activity host) {
		// Nothing to do
	}

	/**
	 * Not supported currently
	 * @param dexClsLoader    DexClassLoader
	 * @param dexClsLoaderTag String
	 */
	@Override
	public void a(DexClassLoader dexClsLoader, String dexClsLoaderTag) {
		// Nothing to do
	}

	/**
	 * Not supported currently
	 * @param eventName String
	 * @param data      String
	 */
	@Override
	public void a(String eventName, String data) {
		// Nothing to do
	}

	/**
	 * Queued like the other gestures, but without cancelling pending refreshes.
	 */
	@Override
	public void click(float x, float y) {
		ClickParams marker = new ClickParams();
		marker.x = x;
		marker.y = y;
		getHandler().obtainMessage(59, marker).sendToTarget();
	}

	/**
	 * Closes the current document and releases the reader and renderer.
	 */
	@Override
	public void a() {
		// The session is bumped first so that an open still in flight is discarded by
		// OpenReaderTask.
		sessionIdCounter.incrementAndGet();
		this.infoListener = null;
		UiThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cancelProgress();
				DrawingReader r = reader;
				reader = null;
				EglRenderer renderer = ReaderImpl.this.renderer;
				ReaderImpl.this.renderer = null;

				if (r != null) {
					r.setInfoListener(null);
				}
				Handler h = getHandler();
				// All queued work is dropped before the release message, so no gesture or render
				// message runs against the released reader or renderer.
				h.removeCallbacksAndMessages(null);
				h.sendMessage(h.obtainMessage(20211104, new Object[]{r, renderer}));
				detachView();
			}
		});
	}

	/**
	 * The gesture appliers run on the command thread; with no reader the change is dropped,
	 * otherwise a redraw is queued.
	 */
	private void applyScale(float scale) {
		DrawingReader r = reader;
		if (r == null) {
			return;
		}
		r.viewScale(scale);
		refreshView(false);
	}

	/**
	 * A missing or non-JSON argument selects type 0.
	 */
	private void setPreviewTypeArgs(Object args) {
		int type = 0;
		if (args instanceof JSONObject) {
			type = ((JSONObject) args).optInt("type", 0);
		}
		String msg = "Preview set, args=" + args + ", type=" + type;
		OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);

		Handler h = getHandler();
		cancelPendingRefresh();
		h.sendMessage(h.obtainMessage(24, type, 0));
	}

	private void apply3DViewType(int type) {
		DrawingReader r = reader;
		if (r == null) {
			return;
		}
		r.set3DViewType(type);
		refreshView(false);
	}

	/**
	 * Each gesture entry point cancels queued redraws first, because applying the gesture queues
	 * its own, which keeps the queue short during rapid input.
	 */
	@Override
	public void translate(float dx, float dy) {
		Handler handler = getHandler();
		TranslateParams marker = new TranslateParams();
		marker.dx = dx;
		marker.dy = dy;
		cancelPendingRefresh();
		handler.sendMessage(handler.obtainMessage(28, marker));
	}

	@Override
	public void rotate(float angle) {
		Handler handler = getHandler();
		cancelPendingRefresh();
		handler.sendMessage(handler.obtainMessage(43, angle));
	}

	@Override
	public void orbit(float dx, float dy) {
		Handler handler = getHandler();
		OrbitParams marker = new OrbitParams();
		marker.dx = dx;
		marker.dy = dy;
		cancelPendingRefresh();
		handler.sendMessage(handler.obtainMessage(32, marker));
	}

	@Override
	public void scale(float scale) {
		Handler h = getHandler();
		cancelPendingRefresh();
		h.sendMessage(h.obtainMessage(37, scale));
	}

	/**
	 * Goes straight to the reader on the calling thread, not through the command thread.
	 */
	@Override
	public void onViewSizeChanged(int width, int height) {
		DrawingReader reader = this.reader;
		if (reader != null) {
			reader.onViewSizeChange(width, height);
		}
	}

	/**
	 * Handles an action sent by the host.
	 */
	@Override
	public void a(int type, Object args, Object result) {
		// Codes 312 and 347 answer host queries by filling the result Bundle; the other codes are
		// passed to the matching handlers.
		String msg = "doAction, actionType=" + type + ", args=" + args + ", result=" + result;
		OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
		switch (type) {
			// Margin changes touch views, so they run on the UI thread.
			case 58:
				// 宿主设置标题栏和底部栏高度
				UiThreadHelper.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyExtraHeights(args);
					}
				});
				break;
			case 13000:
				setLayerOffStatus(args);
				break;
			case 13001:
				setLayout(args);
				break;
			case 13002:
				setPreviewTypeArgs(args);
				break;
			case 13003:
				handleDestroyRenderer(args);
				break;
			case 13004:
				setInfoListener(args);
				break;
			case 13006:
				if (args instanceof Integer) {
					commandThread.setPriority((Integer) args);
				}
				break;
			case 13007:
				setEditMode(args);
				break;
			case 312:
				if (result instanceof Bundle) {
					((Bundle) result).putBoolean("encryptEnabled", true);
				}
				break;
			case 347:
				if (result instanceof Bundle) {
					((Bundle) result).putBoolean("support", true);
				}
				break;
			case 309:
				submitPassword(args);
				break;
		}
	}

	private void applyEditMode(int mode) {
		DrawingReader r = reader;
		if (r != null) {
			r.setEditMode(mode);
		}
	}

	private void applyRotation(float angle) {
		DrawingReader reader = this.reader;
		if (reader == null) {
			return;
		}
		reader.viewRotate(angle);
		refreshView(false);
	}

	/**
	 * Removes only queued redraws; through getHandler it also starts the command thread if it is
	 * not running yet.
	 */
	public void cancelPendingRefresh() {
		getHandler().removeMessages(11);
	}

	/**
	 * Stops progress and notifies the listener directly on the calling thread, not through
	 * callbackAction.
	 */
	@Override
	public void onRenderFinished() {
		IReaderCallbackListener l = callbackListener;
		if (l != null) {
			cancelProgress();
			l.callbackAction(12, null, null);
			l.callbackAction(62, null, null);
		}
	}

	@Override
	public void b(View view) {

	}

	@Override
	public void setGestureEnabled(final boolean enabled) {
		UiThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (readerView != null) {
					readerView.setEnableGesture(enabled);
				}
			}
		});
	}

	/**
	 * Captures the listener at call time and posts the call to the UI thread; with no listener
	 * nothing is sent.
	 */
	private void callbackAction(final int code, final Object args, final Object result) {
		final IReaderCallbackListener l = callbackListener;
		if (l != null) {
			UiThreadHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					l.callbackAction(code, args, result);
				}
			});
		}
	}

	/**
	 * destroyRenderer=true becomes a restart refresh, which resumes the renderer before drawing.
	 */
	private void handleDestroyRenderer(Object args) {
		boolean destroyRenderer = false;
		if (args instanceof JSONObject) {
			destroyRenderer = ((JSONObject) args).optBoolean("destroyRenderer", false);
		}
		refreshView(destroyRenderer);
	}

	/**
	 * Static so that PostOpenTask can call it with values captured at open time; layout names are
	 * logged only when the current index lies inside the list.
	 */
	static void logFileInfo(final int currentSession, final String path,
							final List<Layer> layers, final LayoutStatus layoutStatus) {
		LogAdapter logger = OdaSdkManager.getLogAdapter();
		logger.i(LOG_TAG, "--- Begin log file info, path=" + path + ", currentSession=" + currentSession);
		if (layers == null || layers.isEmpty()) {
			logger.i(LOG_TAG, "Layer list is empty.");
		} else {
			for (int i = 0; i < layers.size(); ++i) {
				logger.i(LOG_TAG, "Layer#" + i + ": " + layers.get(i));
			}
		}
		if (layoutStatus == null
				|| layoutStatus.layouts.isEmpty()
				|| layoutStatus.currentLayoutIdx < 0
				|| layoutStatus.currentLayoutIdx >= layoutStatus.layouts.size()) {
			logger.i(LOG_TAG, "Layout status is invalid!");
		} else {
			logger.i(LOG_TAG, "Current layout index=" + layoutStatus.currentLayoutIdx);
			for (int i = 0; i < layoutStatus.layouts.size(); ++i) {
				logger.i(LOG_TAG, "Layout#" + i + ": " + layoutStatus.layouts.get(i).layoutName);
			}
		}
		logger.i(LOG_TAG, "--- End log file info ---");
	}

	private void clickPoint(ClickParams object) {
		DrawingReader reader = this.reader;
		if (reader != null) {
			reader.clickPoint(object.x, object.y);
		}
	}

	/**
	 * Runs on the command thread and reuses pendingReader when retrying with a password. Until
	 * OpenReaderTask installs the reader, its listener forwards only negative render events.
	 * Result 0 hands the data to the UI thread. 7000 and 7001 keep the reader for a retry and
	 * report -100 or ask the host with code 220. Any other result is reported as 20000 plus the
	 * result (5 becomes 20005), and the reader is released.
	 */
	private void openReader(final int session, final String path) {
		DrawingReader reader = pendingReader;
		if (reader == null) {
			reader = new DrawingReader();
		}

		reader.setInfoListener(new ReaderInfoListener() {
			@Override
			public void onInfo(DrawingReader reader, int what, Object obj) {
				if (what < 0) {
					handleRenderEvent(what, obj);
				}
			}
		});
		int result = reader.open(path);
		if (result == 0) {
			// Open success
			pendingReader = null;
			final List<Layer> layers = reader.getLayerList();
			final LayoutStatus layoutStatus = reader.getLayoutStatus();
			final boolean hasUnsupportedEntities = reader.hasUnsupportedEntities();
			UiThreadHelper.runOnUiThread(new OpenReaderTask(this, reader, session, layers, layoutStatus, hasUnsupportedEntities, path));
		} else if (result == 7000) {
			pendingReader = reader;
			this.openPath = path;
			this.pendingSession = session;
			showError(-100, null);
		} else if (result == 7001) {
			pendingReader = reader;
			this.openPath = path;
			this.pendingSession = session;
			// need auth
			Bundle data = new Bundle();
			data.putBoolean("validpass", false);
			callbackAction(220, data, null);
		} else {
			// Fail to open
			showError(result + 20000, "Open error");
			pendingReader = null;
			reader.release();
		}
	}

	/**
	 * The reader identifies the layer by name; on success code 700 reports the new state and a
	 * redraw is queued.
	 */
	private void applyLayerOff(LayerOffParams marker) {
		DrawingReader reader = this.reader;
		if (reader == null) {
			String msg = "No reader instance present";
			callbackAction(700, ResultFactory.layerResult(false, -1, false), msg);
			return;
		}

		Layer layer = marker.layer;
		boolean isOff = marker.off;
		int index = marker.index;
		// Submit change
		if (reader.setLayerOffStatus(layer.name, isOff)) {
			String msg = "Change layer#" + index + "(" + layer.name + ") to off(" + isOff + ")";
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(700, ResultFactory.layerResult(true, index, isOff), null);
			refreshView(false);
		} else {
			String msg = "Cannot change layer#" + index + "(" + layer.name + ") to off(" + isOff + ")";
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(700, ResultFactory.layerResult(false, index, isOff), msg);
		}
	}

	/**
	 * Switches by layoutName; on success it reports whether the new layout can rotate and restarts
	 * rendering through refreshView(true).
	 */
	private void applyLayout(LayoutSwitchParams object) {
		DrawingReader reader = this.reader;
		if (reader == null) {
			String msg = "No reader instance present";
			callbackAction(701, ResultFactory.layoutResult(false, -1, false), msg);
			return;
		}

		int index = object.index;
		Layout layout = object.layout;
		if (reader.setCurrentLayout(layout.layoutName)) {
			String msg = "Set current layout to " + index + "(" + layout.name + ")";
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(701, ResultFactory.layoutResult(true, index, reader.viewCanRotate()), null);
			refreshView(true);
		} else {
			String msg = "Fail to set current layout to " + index + "(" + layout.name + ")";
			OdaSdkManager.getLogAdapter().i(LOG_TAG, msg);
			callbackAction(701, ResultFactory.layoutResult(false, index, false), msg);
		}
	}

	private void applyTranslate(TranslateParams marker) {
		DrawingReader reader = this.reader;
		if (reader == null) {
			return;
		}
		reader.viewTranslate(marker.dx, marker.dy);
		refreshView(false);
	}

	private void applyOrbit(OrbitParams marker) {
		DrawingReader reader = this.reader;
		if (reader == null) {
			return;
		}
		reader.viewOrbit(marker.dx, marker.dy);
		refreshView(false);
	}

	/**
	 * Runs as the last message on the command thread. It also releases a reader parked for a
	 * password, unregisters the instance and quits the thread. released is set first so that
	 * handleMessage quits on anything delivered later.
	 */
	private void releaseAll(DrawingReader reader, EglRenderer renderer) {
		released = true;
		DrawingReader pendingReader = this.pendingReader;
		if (pendingReader != null) {
			pendingReader.release();
			this.pendingReader = null;
		}
		if (reader != null) {
			reader.release();
		}
		if (renderer != null) {
			renderer.release();
		}
		ReaderRegistry.getInstance().unregister(readerName);
		commandThread.quit();
	}

	/**
	 * Shared by onInfo and the listener set in openReader; -1000 becomes render error 300012 and
	 * -500 a redraw.
	 */
	void handleRenderEvent(final int what, final Object arg3) {
		switch (what) {
			case -1000:
				onRenderError(300012);
				break;

			case -500:
				refreshView(false);
				break;

			case -800:
				// PasswordDwgReader password ok
				Bundle infoRet = new Bundle();
				infoRet.putBoolean("validpass", true);
				callbackAction(220, infoRet, null);
				break;

			case -600:
				// 有不支持的实体
				if (invalidFormatWarned.compareAndSet(false, true)) {
					Bundle infoRet2 = new Bundle(9);
					infoRet2.putString("errmsg", "图纸中含有非标准实体，可能无法正常显示");
					callbackAction(226, infoRet2, infoRet2);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * A key missing from the Bundle keeps the current margin. The first time either key is
	 * present, a bottom of zero or less becomes 48dp in pixels; density 3.0 gives 144. Margins are
	 * reapplied only when a value differs.
	 */
	private void applyExtraHeights(Object args) {
		if (!(args instanceof Bundle)) {
			return;
		}

		Bundle data = (Bundle) args;
		boolean changed = data.containsKey("extra_title_height") || data.containsKey("extra_bottom_height");
		int title = data.getInt("extra_title_height", topMargin);
		int bottom = data.getInt("extra_bottom_height", bottomMargin);
		// 如果宿主没有传递有效的底部高度，默认使用48dp
		if (changed && !extraHeightApplied) {
			extraHeightApplied = true;
			if (bottom <= 0) {
				bottom = Math.round(OdaSdkManager.getAppContext().getResources().getDisplayMetrics().density * 48.0F);
			}
		}
		if (title != topMargin || bottom != bottomMargin) {
			topMargin = title;
			bottomMargin = bottom;
			applyMargins();
		}
	}

	/**
	 * Progress ticks come from the timer started in b(). Ticks from an older session, or with no
	 * progress support or listener, are dropped; the rest reach the host with code 323.
	 */
	@Override
	public void onPair(int typeId, int currentProgress) {
		IReaderCallbackListener cb = this.callbackListener;
		int current = sessionIdCounter.get();
		if (typeId != current || !progressSupported || cb == null) {
			return;
		}
		Bundle data = new Bundle(9);
		data.putInt("progress", currentProgress);
		cb.callbackAction(323, data, null);
	}
}
