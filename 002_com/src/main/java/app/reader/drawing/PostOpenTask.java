package app.reader.drawing;

/** Logs the opened file's layers and layouts, off the UI thread. */
class PostOpenTask implements Runnable {
    final ReaderOpenTask owner;

    PostOpenTask(ReaderOpenTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReaderImpl.logFileInfo(owner.session, owner.path, owner.layers, owner.status);
    }
}
