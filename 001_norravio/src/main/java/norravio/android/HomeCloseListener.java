/*
 * Closes the home screen whenever an indexed string is chosen. The index and id are ignored.
 */
package norravio.android;

import norravio.android.fragment.IndexedStringListener;

class HomeCloseListener implements IndexedStringListener {
    final NorravioHome home;

    HomeCloseListener(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void onIndexedString(int index, String id) {
        home.finish();
    }
}
