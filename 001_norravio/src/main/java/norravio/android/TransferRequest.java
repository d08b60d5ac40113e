/*
 * Bundles a callback, an object list and a checked flag for a transfer.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.ActivityAsyncTask;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;
import norravio.android.wxapi.KeyStrings;

class TransferRequest {
  final boolean checked;
  final ActivityAsyncTask callback;
  final List<NorravioObject> objects;

  public TransferRequest(ActivityAsyncTask callback, List<NorravioObject> objects, boolean checked) {
    this.callback = callback;
    this.objects = objects;
    this.checked = checked;
    // Requires a non-null object list whenever checked is true. An unchecked request may carry a
    // null list.
    Preconditions2.checkArgument(!checked || objects != null, KeyStrings.decodeString(""));
  }
}
