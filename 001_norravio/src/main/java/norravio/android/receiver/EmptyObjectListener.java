/*
 * Object callback whose readiness and found-object notifications do nothing; none of its methods
 * read the Context it stores.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.dao.NorravioObject;

public class EmptyObjectListener implements ObjectCallback {
  private Context context;

  protected EmptyObjectListener(Context context) {
    this.context = context;
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onObjectFound(NorravioObject obj) {
  }
}
