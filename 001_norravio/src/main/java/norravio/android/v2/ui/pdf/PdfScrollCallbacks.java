/*
 * Forwards reader scroll events to PdfReaderFragment. It stores the visible range, reports the
 * current page and toggles the app bar of a hosting PDFActivity. App bar work is skipped for any
 * other host activity. The fragment's appBarShown tracks the last show or hide request.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class PdfScrollCallbacks implements OnScrollListener {
  final PdfReaderFragment fragment;

  PdfScrollCallbacks(PdfReaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    fragment.firstVisibleItem = firstVisibleItem;
    fragment.visibleItemCount = visibleItemCount;
    // Page reporting happens before the activity check, so it runs whatever activity hosts the
    // fragment.
    fragment.onPageChanged(fragment.readerView.getCurrentPage());
    if (!(fragment.getActivity() instanceof PDFActivity)) {
      return;
    }
    boolean isHidden = false;
    // Hides the bar when the negated visible count reaches appBarThreshold; otherwise it shows the
    // bar only at the first item. appBarShown is set either way.
    if (-visibleItemCount >= fragment.appBarThreshold) {
      isHidden = ((PDFActivity) fragment.getActivity()).hideAppBar();
      fragment.appBarShown = false;
    } else if (firstVisibleItem == 0) {
      isHidden = ((PDFActivity) fragment.getActivity()).showAppBar();
      fragment.appBarShown = true;
    }
    // onAppBarToggled runs only when the hide or show call returned true.
    if (isHidden) {
      fragment.onAppBarToggled();
    }
  }

  @Override
  public void onViewAttached(View child) {
    if (!(fragment.getActivity() instanceof PDFActivity)) {
      return;
    }
    // Attaching a child flips the bar, stores the returned state and notifies the fragment
    // unconditionally.
    fragment.appBarShown = ((PDFActivity) fragment.getActivity()).toggleAppBar();
    fragment.onAppBarToggled();
  }

  @Override
  public void onScrollStateChanged(int scrollState, int visibleItemCount, int totalItemCount) {
    // Only scroll state 1 starts the fragment's scroll handling; every other state is ignored.
    if (scrollState == 1) {
      fragment.onScrollStarted();
    }
  }
}
