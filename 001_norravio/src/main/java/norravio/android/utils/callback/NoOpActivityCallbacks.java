/*
 * Supplies one shared ActivityCallbacks implementation whose every method does nothing, for
 * callers that must pass a callbacks object but have no lifecycle work to do.
 */
package norravio.android.utils.callback;

import android.app.Activity;
import android.content.Context;

public class NoOpActivityCallbacks implements ActivityCallbacks {

  /**
   * Created eagerly when the class loads; with the constructor private, getInstance hands out this
   * same object on every call.
   */
  private static final NoOpActivityCallbacks INSTANCE =
      new NoOpActivityCallbacks();

  public static NoOpActivityCallbacks getInstance() {
    return INSTANCE;
  }

  /**
   * <p/> Private constructor to prevent instantiation.
   */
  private NoOpActivityCallbacks() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {

  }

  @Override
  public void onActivityAttached(Activity activity) {

  }

  @Override
  public void onContextAttached(Context context) {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onContextDetached(Context context) {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }
}
