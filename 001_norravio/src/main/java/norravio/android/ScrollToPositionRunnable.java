/*
 * Smoothly scrolls the owner's scroll view to the x,y position that the path bar reports for the
 * current path.
 */
package norravio.android;

class ScrollToPositionRunnable implements Runnable {
  final ScrollToPathTask scroller;

  ScrollToPositionRunnable(ScrollToPathTask scroller) {
    this.scroller = scroller;
  }

  @Override
  public void run() {
    int[] xy = scroller.owner.pathBar.getXY(scroller.owner.currentPath.toString());
    scroller.owner.scrollView.smoothScrollTo(xy[0], xy[1]);
  }
}
