/*
 * Declares Activity-style lifecycle, result, new-intent and menu callbacks for an implementer to
 * receive. onNewIntent takes an extra Bundle alongside the Intent.
 */
package norravio.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public interface LifecycleCallbacks {

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent, Bundle activityBinding);

    boolean onOptionsItemSelected(MenuItem item);

    void onDestroy();
}
