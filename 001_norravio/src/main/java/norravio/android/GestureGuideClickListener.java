/*
 * Hides the gallery's gesture guide on a tap and records this in shared preferences under
 * "is_gesture_guide_showed". apply writes to disk asynchronously, so the click does not wait for
 * storage.
 */
package norravio.android;

import android.content.SharedPreferences;
import android.view.View;

class GestureGuideClickListener implements View.OnClickListener {
  final NorravioGallery gallery;
  final SharedPreferences preferences;

  GestureGuideClickListener(NorravioGallery gallery, SharedPreferences preferences) {
    this.gallery = gallery;
    this.preferences = preferences;
  }

  @Override
  public void onClick(View v) {
    gallery.gestureGuide.setVisibility(View.GONE);
    preferences.edit()
        .putBoolean("is_gesture_guide_showed", true)
        .apply();
  }
}
