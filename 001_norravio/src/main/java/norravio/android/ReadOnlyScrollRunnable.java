/*
 * When run, smoothly scrolls the text viewer to the x,y position its history holds under the open
 * file's URI string.
 */
package norravio.android;

class ReadOnlyScrollRunnable implements Runnable {
    final TextFileLoadTask holder;

    ReadOnlyScrollRunnable(TextFileLoadTask textFileLoadTask) {
        this.holder = textFileLoadTask;
    }

    @Override
    public void run() {
        int[] xy = holder.editor.history.getXY(holder.editor.fileUri.toString());
        holder.editor.viewerScroll.smoothScrollTo(xy[0], xy[1]);
    }
}
