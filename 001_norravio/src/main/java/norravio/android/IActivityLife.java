/*
 * Lists the lifecycle callbacks from creation to destruction, plus activity results and two
 * activity launches that take an options bundle, so an implementer is called at each of these
 * points.
 */
package norravio.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * The activity callbacks that a lock or close delegate follows.
 */
public interface IActivityLife {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startActivity(Intent intent, Bundle options);

    void startActivityForResult(Intent intent, int requestCode, Bundle options);
}
