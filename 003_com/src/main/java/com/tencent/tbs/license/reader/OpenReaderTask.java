/*
 * Runs on the UI thread after a drawing has opened successfully, and installs the new reader and
 * its data into the owning ReaderImpl. The reader is released instead if the owner already holds
 * one or if the session it was opened under is no longer current. Otherwise the task copies layers
 * and layout status, swaps in a fresh ReaderView, schedules PostOpenTask to log the file, and
 * reports the open result with code 19.
 */
package com.tencent.tbs.license.reader;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.oda.reader.export.DrawingReader;
import com.tencent.mtt.oda.reader.export.LayoutStatus;
import com.tencent.mtt.oda.reader.export.OdaSdkManager;

import java.util.List;

import org.json.JSONObject;

class OpenReaderTask implements Runnable {
	final ReaderImpl owner;
	final DrawingReader reader;
	final int sessionId;
	final List layers;
	final LayoutStatus layoutStatus;
	final boolean hasUnsupportedEntities;
	final String path;

	OpenReaderTask(ReaderImpl owner, DrawingReader reader, int sessionId, List layers,
				   LayoutStatus layoutStatus, boolean hasUnsupportedEntities, String path) {
		this.owner = owner;
		this.reader = reader;
		this.sessionId = sessionId;
		this.layers = layers;
		this.layoutStatus = layoutStatus;
		this.hasUnsupportedEntities = hasUnsupportedEntities;
		this.path = path;
	}

	@Override
	public void run() {
		if (owner.reader != null) {
			OdaSdkManager.getLogAdapter().i("ReaderImpl", "A reader is already present!");
			owner.showError(10003, "Call to finish first before open another file.");
			reader.release();
			return;
		}

		// b() and a() both increment the counter, so an open started under session 3 that finishes
		// after a newer open or a close (counter now 4) is dropped here.
		if (sessionId != owner.sessionIdCounter.get()) {
			OdaSdkManager.getLogAdapter().i("ReaderImpl", "Current session is out of date.");
			reader.release();
			return;
		}

		// The owner's list is refilled in place because setLayerOffStatus reads it by index.
		owner.layers.clear();
		owner.layers.addAll(layers);

		owner.layoutStatus = layoutStatus;
		owner.reader = reader;
		owner.reader.setInfoListener(owner);

		owner.detachView();
		owner.readerView = new ReaderView(OdaSdkManager.getAppContext());
		owner.readerView.setRenderCallback(owner);
		owner.applyMargins();
		owner.attachView();

		JSONObject result = ResultFactory.openResult(layers, layoutStatus,
				reader.viewCanRotate(), hasUnsupportedEntities);
		UiThreadHelper.getExecutor().execute(new PostOpenTask(this));

		IReaderCallbackListener l = owner.callbackListener;
		if (l != null) {
			l.callbackAction(19, result, 0);
		}
	}
}
