/*
 * Shows a full-screen guide image and posts a ScenarioSubwayRunnable on it to run after one
 * second. Back leaves for the welcome screen with a slide transition and does not return to the
 * previous screen.
 */
package norravio.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import norravio.android.v2.ui.login.WelcomeActivity;
import norravio.android.widget.NSActionBarActivity;

public class ScenarioSubway extends NSActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_guide_content);

        ImageView guide = (ImageView) findViewById(R.id.guide);
        guide.setImageResource(R.drawable.scenario_subway);
        guide.postDelayed(new ScenarioSubwayRunnable(this), 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishToWelcome();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    final void finishToWelcome() {
        // overridePendingTransition follows startActivity so the slide applies to this switch.
        startActivity(new Intent(this, WelcomeActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * The empty override means no status bar setup from the base class runs for this screen.
     */
    @Override
    protected void setupStatusBar(int resultCode) {
    }
}
