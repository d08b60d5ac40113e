/*
 * Runnable that smooth-scrolls the editor's scroll view to the x and y position the history keeps
 * for the current file's URI.
 */
package norravio.android;

class ScrollToMatchRunnable implements Runnable {
    final TextFileLoadTask holder;

    ScrollToMatchRunnable(TextFileLoadTask textFileLoadTask) {
        this.holder = textFileLoadTask;
    }

    @Override
    public void run() {
        int[] xy = holder.editor.history.getXY(holder.editor.fileUri.toString());
        holder.editor.editorScroll.smoothScrollTo(xy[0], xy[1]);
    }
}
