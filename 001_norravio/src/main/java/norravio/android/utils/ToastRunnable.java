package norravio.android.utils;

import norravio.android.NorravioAppContext;

/**
 * Shows a toast with the application context and the stored string resource, so it can be queued
 * and run later without holding an activity.
 */
class ToastRunnable implements Runnable {

   final int messageResId;

   ToastRunnable(int i) {
      this.messageResId = i;
   }

   @Override
   public void run() {
      ToastUtils.makeToast(NorravioAppContext.appContext, this.messageResId).show();
   }
}
