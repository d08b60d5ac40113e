/*
 * Background job that fetches a folder listing from the server into the provider's
 * pendingDirectory, then notifies the URI its loading cursor watches so the picker re-queries and
 * shows the stored result.
 */
package norravio.android.provider;

import android.net.Uri;

import norravio.android.common.NorravioPath;
import norravio.android.delegate.DataManager;

class DirectoryLoadTask
  implements Runnable
{
  final NorravioCloudProvider provider;
  final NorravioPath path;
  final Uri uri;
  
  DirectoryLoadTask(NorravioCloudProvider provider, NorravioPath path, Uri uri)
  {
    this.provider = provider;
    this.path = path;
    this.uri = uri;
  }
  
  @Override
  public void run()
  {
    this.provider.pendingDirectory = DataManager.listNsObjectsFromServer(this.path, true);
    try
    {
      // An interrupt only cuts the pause short; the notification still goes out.
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
      // notify anyway
    }
    this.provider.getContext().getContentResolver().notifyChange(this.uri, null);
  }
}
