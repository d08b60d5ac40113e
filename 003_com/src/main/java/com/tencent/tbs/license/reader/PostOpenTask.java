/*
 * Logs the opened file's path, layers and layouts, using the values captured by its
 * OpenReaderTask.
 */
package com.tencent.tbs.license.reader;

class PostOpenTask implements Runnable {
	final OpenReaderTask owner;

	PostOpenTask(OpenReaderTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ReaderImpl.logFileInfo(owner.sessionId, owner.path, owner.layers, owner.layoutStatus);
	}
}
