/*
 * Callback contract that signals readiness and delivers a found object.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioObject;

public interface ObjectCallback {
  void onReady();

  void onObjectFound(NorravioObject obj);
}
