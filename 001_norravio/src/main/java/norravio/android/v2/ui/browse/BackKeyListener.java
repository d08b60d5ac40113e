/*
 * Handles the back key on the browse view. On key release it leaves the event to the system when
 * the hosting NorravioHome activity's isBackHandled() returns true or the fragment manager has
 * already saved state. Otherwise it calls BrowseFragment.switchPage with a null page and 1, and
 * consumes the event.
 */
package norravio.android.v2.ui.browse;

import android.view.KeyEvent;
import android.view.View;

import norravio.android.NorravioHome;

class BackKeyListener implements View.OnKeyListener {
  final BrowseFragment fragment;

  BackKeyListener(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int i, KeyEvent keyEvent) {
    if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_BACK)) {
      if ((fragment.getActivity() instanceof NorravioHome) &&
          ((NorravioHome) fragment.getActivity()).isBackHandled()) {
        return false;
      } else if (fragment.fragmentManager.isStateSaved()) {
        return false;
      } else {
        BrowseFragment.switchPage(fragment, null, 1);
        return true;
      }
    } else {
      return false;
    }
  }
}
