/*
 * On click, selects menu item index 5 on the home activity.
 */
package norravio.android;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
  final NorravioHome home;

  HomeClickListener(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void onClick(View v) {
    home.selectMenuItem(5);
  }
}
