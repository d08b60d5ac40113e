/*
 * RxJava callback that receives each PubObject and takes no action on it.
 */
package norravio.android;

import norravio.android.v2.data.PubObject;

import rx.functions.Action1;

class PubObjectIgnoreAction implements Action1<PubObject> {
  final NorravioObjectListActivity activity;

  PubObjectIgnoreAction(NorravioObjectListActivity me) {
    activity = me;
  }

  @Override
  public void call(PubObject pubObject) {
  }
}
