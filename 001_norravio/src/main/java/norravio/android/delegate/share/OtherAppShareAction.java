/*
 * Sends the downloaded local file to an app the user picks from a chooser. The send intent is
 * typed by the file's MIME type and carries the file as a stream URI.
 */
package norravio.android.delegate.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.ToastUtils;

/** Downloads the object, then hands the local file to another app. */
public class OtherAppShareAction extends DownloadShareAction {

    public OtherAppShareAction(NorravioObject object, FragmentActivity activity) {
        super(object, activity);
    }

    @Override
    public void performAction() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileUtils2.getMimeType(getFile()));
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils2.getUriForFileCompat(getFile()));
        // The read-permission flag lets the receiving app open the URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_send_file)));
        } catch (ActivityNotFoundException e) {
            // If no app can take the intent, a toast tells the user the file cannot be opened.
            ToastUtils.showToast(activity, R.string.can_not_open_file);
        }
    }
}
