/*
 * Page action that casts the given view to PageView and recycles it. The view must implement
 * PageView or the cast fails.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class RecycleAction extends PageAction {
  final PdfReaderFragment view;

  RecycleAction(PdfReaderFragment view) {
    this.view = view;
  }

  @Override
  void perform(View view) {
    ((PageView) view).recycle();
  }
}
