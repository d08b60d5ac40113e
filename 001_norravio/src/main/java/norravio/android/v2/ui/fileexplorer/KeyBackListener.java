/*
 * Back-key listener for the explorer view: on key release it moves the fragment one directory up
 * through navigate. It returns false, letting the event pass on, when the home activity intercepts
 * back or the child fragment manager has already saved state.
 */
package norravio.android.v2.ui.fileexplorer;

import android.view.KeyEvent;
import android.view.View;

import norravio.android.NorravioHome;

class KeyBackListener implements View.OnKeyListener {

    final FileExplorerFragment fragment;

    KeyBackListener(FileExplorerFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.getActivity() instanceof NorravioHome &&
                    ((NorravioHome) fragment.getActivity()).isBackKeyIntercepted()) {
                return false;
            }
            if (fragment.fragmentManager.isStateSaved()) {
                return false;
            }
            fragment.navigate(null, FileExplorerFragment.MODE_GO_UP);
            return true;
        }
        return false;
    }
}
