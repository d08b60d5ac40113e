/*
 * Callbacks that report a selected page and a scrolled page, each as an int page number.
 */
package norravio.android.v2.ui.pdf;

public interface OnPageChangedListener {
  void onPageSelected(int page);
  void onPageScrolled(int page);
}
