/*
 * Connects a host reader to a CHM document. a(String,String) stores the file path and loads the
 * native library, and b opens the file and reads one entry off the main thread.
 * a(int,Object,Object) answers navigation queries by writing results into the caller's Bundle. The
 * activity, listener and library flag are static, so every instance shares them. b must run before
 * the navigation commands, because they use the document that b creates.
 */
package com.CyvoFen;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.c;

import dalvik.system.DexClassLoader;

import java.io.IOException;

public class CyvoFenPlugin implements c {
	static Handler mainHandler = new Handler();
	static Activity activity = null;
	static IReaderCallbackListener callbackListener = null;
	/**
	 * Static, so System.load runs at most once per process; a libDir passed in a later call is
	 * stored but never loaded.
	 */
	static boolean libLoaded = false;
    String chmPath = null;
    String libDir = null;
    ChmDocument document = null;

	@Override
	public String getVersion() {
		return null;
	}

	// Stores the host activity.
	@Override
	public void a(Activity activity) {
		this.activity = activity;
	}

	// Opens the CHM file and reads the given entry in the background,
	// reporting the result through the callback listener.
	@Override
	public void b(final String path, String url) {
		if (document == null)
			document = new ChmDocument();
		// chmPath is set only by a(String,String), so that call has to come before this one.
		document.open(chmPath);
		new AsyncTask<Object, Integer, boolean[]>() {
			private String content = null;

			@Override
			protected boolean[] doInBackground(Object... arg0) {
				int event = 0;
				// Returning here publishes no progress, so the listener is never called for this
				// request.
				if (document == null || path == null)
					return null;
				try {
					content = document.getContent(path);
				} catch (IOException e) {
					content = null;
					event = ChmConstants.READ_ERROR;
					publishProgress(event);
					return null;
				}
				// onProgressUpdate ignores event and looks only at whether content is null, so a
				// null result from getContent is also reported as a read error.
				publishProgress(event);
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// 回调方法在主线程中调用。
				if (callbackListener == null)
					return;
				if (content != null) {
					callbackListener.callbackAction(19, content, 0);
				} else {
					callbackListener.callbackAction(19, null,
							ChmConstants.READ_ERROR);
				}
			}
		}.execute();
	}

	// Stores the callback listener.
	@Override
	public void a(IReaderCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	@Override
	public void a(DexClassLoader ClassLoader,
			String thirdPartDocClassName) {

	}

	// Remembers the paths and loads the native CHM library once.
	@Override
	public void a(String libDir, String chmPath) {
		this.chmPath = chmPath;
		this.libDir = libDir;
		if (!libLoaded) {
			System.load(this.libDir + "/libchmlib.so");
			libLoaded = true;
		}

	}

	@Override
	public boolean isDocumentTop() {
		return false;
	}

	@Override
	public void a(boolean focus) {

	}

	// Handles host commands; results are written back into the Bundle.
	@Override
	public void a(int msgId, Object msg1, Object msg2) {
		// Results are written into the Bundle, so callers must pass one as msg2; an unknown msgId
		// leaves it unchanged.
		if (msg2 == null || !(msg2 instanceof Bundle))
			return;
		Bundle params = (Bundle) msg2;
		switch (msgId) {
		case 10000:
			params.putString("version", "1.8");
			break;
		case 10001:
			params.putString("name", "CyvoFen");
			break;
		case 302:
			String url = params.getString("chmUrl");
			document.gotoUrl(url);
			break;
		case 301:
			url = params.getString("chmUrl");
			url = document.resolveUrl(url);
			params.putString("urlResult", url);
			break;
		case 303:
			params.putBoolean("canGoPrev", document.canGoPrev());
			break;
		case 304:
			params.putBoolean("canGoNext", document.canGoNext());
			break;
		case 305:
			params.putString("prev_url", document.getPrevUrl());
			break;
		case 306:
			params.putString("next_url", document.getNextUrl());
			break;
		}
	}

	@Override
	public void a(View v) {

	}

	@Override
	public void b(View v) {

	}
	
	// Drops the current document.
	@Override
	public void a() {
		// The next call to b creates a fresh document, and the navigation commands rely on that
		// call having happened.
		this.document = null;
	}
}
