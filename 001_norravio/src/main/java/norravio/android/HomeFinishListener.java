/*
 * Calls finish on the given NorravioHome whenever an item is selected, ignoring the selected id
 * and file.
 */
package norravio.android;

import norravio.android.fragment.SelectionListener2;

class HomeFinishListener implements SelectionListener2 {

    final NorravioHome home;

    HomeFinishListener(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void onItemSelected(int id, String file) {
        home.finish();
    }
}
