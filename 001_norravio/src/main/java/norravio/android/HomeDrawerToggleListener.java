/*
 * Toggles the navigation drawer on each click, and each time it opens the drawer it also starts a
 * UserMeteringTask.
 */
package norravio.android;

import android.view.View;

class HomeDrawerToggleListener implements View.OnClickListener {
    final NorravioHome home;

    HomeDrawerToggleListener(NorravioHome norravioHome) {
        this.home = norravioHome;
    }

    @Override
    public void onClick(View view) {
        // 8388611 is the platform's Gravity.START value, used for both the visibility check and
        // the open and close calls.
        if (this.home.drawerLayout.isDrawerVisible(8388611)) {
            this.home.drawerLayout.closeDrawer(8388611);
            return;
        }
        this.home.drawerLayout.openDrawer(8388611);
        new UserMeteringTask(this.home).execute(new Void[0]);
    }
}
