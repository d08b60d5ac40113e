/*
 * Background job that refreshes the sandbox list from the server, stores the outcome in the
 * provider's sandboxResult, pauses briefly and notifies the watched URI so the picker re-queries
 * querySandboxes.
 */
package norravio.android.provider;

import android.net.Uri;

import norravio.android.delegate.DataManager;

class SandboxRefreshTask
  implements Runnable
{
  final NorravioCloudProvider provider;
  final Uri uri;
  
  SandboxRefreshTask(NorravioCloudProvider provider, Uri uri)
  {
    this.provider = provider;
    this.uri = uri;
  }
  
  @Override
  public void run()
  {
    this.provider.sandboxResult = DataManager.listSandboxesFromServer();
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
      // notify anyway
    }
    this.provider.getContext().getContentResolver().notifyChange(this.uri, null);
  }
}
