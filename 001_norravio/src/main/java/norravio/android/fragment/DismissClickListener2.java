/*
 * Click handler that simply dismisses the search dialog fragment it was built with, whatever view
 * was clicked.
 */
package norravio.android.fragment;

import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {
  DismissClickListener2(SearchDialogFragment searchDialogFragment) {
    super();
    this.fragment = searchDialogFragment;
  }

  public void onClick(View view) {
    fragment.dismiss();
  }

  final SearchDialogFragment fragment;
}
