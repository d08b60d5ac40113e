package norravio.android;

class ScrollToMatchRunnable implements Runnable {
    final TextFileLoadTask holder;

    ScrollToMatchRunnable(TextFileLoadTask textFileLoadTask) {
        this.holder = textFileLoadTask;
    }

    @Override
    public void run() {
        int[] xy = holder.editor.textView.getXY(holder.editor.keyword.toString());
        holder.editor.scrollView.smoothScrollTo(xy[0], xy[1]);
    }
}
