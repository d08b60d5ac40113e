package norravio.android.utils.callback;

import android.app.Activity;
import android.content.Context;

/**
 * Callbacks for lifecycle events of an {@link Activity} or a {@link Context}.
 */
public interface ActivityCallbacks {
  void onStart();
  void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults);
  void onActivityAttached(Activity activity);
  void onContextAttached(Context context);
  void onStop();
  void onContextDetached(Context context);
  void onPause();
  void onResume();
}
