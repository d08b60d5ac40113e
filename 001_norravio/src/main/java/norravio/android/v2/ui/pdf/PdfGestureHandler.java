/*
 * Routes reader gestures to the owning PdfReaderFragment and writes its scroll and menu state
 * directly. A scroll records the offset, refreshes progress and, inside PDFActivity, hides or
 * shows the menu. A tap toggles the menu, and leaving page 1 refreshes page state.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class PdfGestureHandler implements PdfGestureListener {

    private final PdfReaderFragment fragment;

    PdfGestureHandler(PdfReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int x, int y) {
        // With any non-zero rotation, scroll tracking and menu auto-hide are skipped entirely.
        if (fragment.rotation != 0)
            return;
        fragment.lastScrollX = x;
        fragment.lastScrollY = y;
        fragment.updateProgress(fragment.readerView.getCurrentPage());
        if (!(fragment.getActivity() instanceof PDFActivity))
            return;
        boolean autoHideMenu = false;
        // A negative y at least menuHideDistance in size hides the menu, so y = -50 against 40
        // hides it; otherwise the menu is shown only when x is exactly 0.
        if (-y >= fragment.menuHideDistance) {
            autoHideMenu = ((PDFActivity) fragment.getActivity()).hideMenu();
            fragment.menuHidden = true;
        } else if (x == 0) {
            autoHideMenu = ((PDFActivity) fragment.getActivity()).showMenu();
            fragment.menuHidden = false;
        }
        // The fragment redraws its menu only when the activity's hide or show call returned true.
        if (autoHideMenu) {
            fragment.updateMenu();
        }
    }

    @Override
    public void onTap(View view) {
        if (!(fragment.getActivity() instanceof PDFActivity))
            return;
        fragment.menuHidden = ((PDFActivity) fragment.getActivity()).toggleMenu();
        fragment.updateMenu();
    }

    @Override
    public void onPageChanged(int oldPage, int newPage, int totalPage) {
        if (oldPage == 1) {
            fragment.refreshPageState();
        }
    }
}
