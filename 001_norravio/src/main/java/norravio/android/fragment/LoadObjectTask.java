/*
 * Refreshes a NorravioObject through DelegateStrings off the main thread, then passes the
 * refreshed object to the fragment's selection listener on the main thread.
 */
package norravio.android.fragment;

import android.os.AsyncTask;

import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DelegateStrings;

class LoadObjectTask extends AsyncTask<Void, Void, Void> {
   private NorravioObject object;

   final NorravioObjectFragment fragment;

   public LoadObjectTask(NorravioObjectFragment fragment, NorravioObject object) {
      super();
      this.fragment = fragment;
      this.object = object;
   }

   @Override
   protected Void doInBackground(Void... params) {
      object = DelegateStrings.refreshObject(object);
      return null;
   }

   @Override
   protected void onPostExecute(Void aVoid) {
      // Skips delivery once the fragment is no longer attached to an activity, so the listener is
      // not called after detach.
      if (fragment.getActivity() == null) {
         return;
      }
      if (fragment.objectSelectedListener != null) {
         fragment.objectSelectedListener.onObjectSelected(object);
      }
   }
}
