package norravio.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * A part of an activity that follows the activity's lifecycle (its presenters and delegates).
 */
public interface ActivityComponent {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent, Bundle extras);

    boolean onOptionsItemSelected(MenuItem item);
}
