/*
 * Smoothly scrolls the host's scroll view to the x and y coordinates that its position layout
 * reports for the string form of the selected key.
 */
package norravio.android;

class ScrollToPositionRunnable2 implements Runnable {
    final ScrollPositionHolder holder;

    ScrollToPositionRunnable2(ScrollPositionHolder scrollPositionHolder) {
        this.holder = scrollPositionHolder;
    }

    @Override
    public void run() {
        int[] xy = this.holder.host.positionLayout.getXY(this.holder.host.selectedKey.toString());
        this.holder.host.scrollView.smoothScrollTo(xy[0], xy[1]);
    }
}
