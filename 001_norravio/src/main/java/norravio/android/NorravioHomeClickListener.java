/*
 * Click handler that calls NorravioHome.access$4900 with the home activity and the fixed value 5.
 */
package norravio.android;

import android.view.View;

class NorravioHomeClickListener implements View.OnClickListener {
    final NorravioHome home;

    NorravioHomeClickListener(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        NorravioHome.access$4900(home, 5);
    }
}
