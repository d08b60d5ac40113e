/*
 * Publishes a cloud object and passes its share link, or the file itself, to a channel the user
 * picked. publishNorravioObject sends attachments to DownloadTask, opens the share-options screen
 * for ACTION_SETTINGS, and hands every other action to a PublishTask. PublishTask shows a
 * cancelable progress dialog on the UI thread. In the background it asks the server for the
 * object's publish info, gets a thumbnail or a MIME icon image for Weixin and QQ, and maps errors
 * to PublishResult codes. onPostExecute then sends the link to email, SMS, the clipboard, Weixin
 * or QQ, or shows the error. All parts share the one activity given to the constructor.
 */
package norravio.android.delegate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.text.ClipboardManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import norravio.android.NorravioGlobalHelper;
import norravio.android.NorravioSettingsShareOptions;
import norravio.android.R;
import norravio.android.cache.CacheType;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.DownloadFileDialogFragment;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;
import norravio.android.wxapi.QQShareHelper;
import norravio.android.wxapi.WeChatApi;

/**
 * Delegate to help share an object to others. The entry of sharing is
 * {@link #publishNorravioObject(int, NorravioObject, boolean)}.
 */
public class PublishObjDelegate {

    private static final String TAG = PublishObjDelegate.class.getName();

    /**
     * Fragment tag used by every download dialog that DownloadTask shows, whether for a directory
     * or for a file with no local copy.
     */
    private static final String DOWNLOAD_FILE_DIALOG = "tag_download_file_dialog";

    /**
     * Action codes for publishNorravioObject. ACTION_ATTACHMENT and ACTION_SETTINGS never reach
     * PublishTask. Every other value becomes PublishTask.action_, so an unknown code still makes
     * the server request and only then reaches the FatalException default in onPostExecute.
     */
    public static final int ACTION_EMAIL        = 1;
    public static final int ACTION_SMS          = 2;
    public static final int ACTION_COPY         = 3;
    public static final int ACTION_ATTACHMENT   = 4;
    public static final int ACTION_WX_MSG       = 5;
    public static final int ACTION_WX_TIMELINE  = 6;
    public static final int ACTION_QQ_MSG       = 7;
    public static final int ACTION_SETTINGS     = 8;

    /**
     * Every dialog, string lookup, toast and startActivity call in this class uses this activity,
     * including those in both task classes.
     */
    private FragmentActivity mActivity;


    /**
     * {@link PublishObjDelegateHolder} gives access to the
     * {@link PublishObjDelegate} of its owner.
     */
    public interface PublishObjDelegateHolder {
        public PublishObjDelegate getPublishObjDelegate();
    }

    /**
     * Wraps the object being published; an object that is not a NorravioDirectory is treated as a
     * file.
     */
    private static class PublishParam {
        /**
         * Its runtime type decides isDir, and that in turn decides whether the object is later
         * cast to NorravioFile.
         */
        NorravioObject pubObject;

        public PublishParam(NorravioObject no) {
            pubObject = no;
        }

        /**
         * The path is both the key sent to the server and the source of the object name shown in
         * share titles and descriptions.
         */
        public NorravioPath getCurrentPubPath() {
            return pubObject.getPath();
        }

        public boolean isDir() {
            return pubObject instanceof NorravioDirectory;
        }

        public long getVersion() {
            return pubObject.getVersion();
        }

        public long getSize() {
            // Directories report size 0; any other object is cast to NorravioFile.
            if (isDir()) return 0;
            return ((NorravioFile) pubObject).getSize();
        }

        public NorravioObject getPubObject() {
            return pubObject;
        }
    }

    /**
     * Carries the outcome from doInBackground to onPostExecute on the UI thread. pubInfo is set
     * only on success. requestParam is also kept for RESULT_SANDBOX_DENIED, and thumbFile is set
     * only for Weixin and QQ successes.
     */
    private static class PublishResult {
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_NO_NETWORK = 2;
        public static final int RESULT_AUTH_FAILED = 3;
        public static final int RESULT_EMPTY_DIR = 4;
        public static final int RESULT_TOO_MANY_OBJ = 5;
        public static final int RESULT_SANDBOX_DENIED = 6;
        public static final int RESULT_NOT_FOUND = 7;
        private final int result_;
        private final PublishedObjectInfo pubInfo_;
        private final PublishParam requestParam_;
        private final File thumbFile_;

        public PublishResult(int result, PublishedObjectInfo pubInfo,
                PublishParam requestParam) {
            this(result, pubInfo, requestParam, null);
        }

        /**
         * Full constructor, used only on success. The shorter constructors pass null for the
         * thumbnail, publish info or parameter.
         */
        public PublishResult(int result, PublishedObjectInfo pubInfo,
                PublishParam requestParam, File thumbFile) {
            this.result_ = result;
            this.pubInfo_ = pubInfo;
            this.requestParam_ = requestParam;
            this.thumbFile_ = thumbFile;
        }

        /**
         * Used for failures where onPostExecute needs nothing but the code.
         */
        public PublishResult(int result) {
            this(result, null, null);
        }

        public int getResult() {
            return result_;
        }

        public PublishedObjectInfo getPubInfo() {
            return pubInfo_;
        }

        public PublishParam getPublishParam() {
            return requestParam_;
        }

        public File getThumb() {
            return thumbFile_;
        }
    }

    public PublishObjDelegate(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Checks the object for null before any task starts. nsUserOnly is passed only to PublishTask,
     * so the attachment and settings paths ignore it.
     */
    public void publishNorravioObject(int action, NorravioObject no, boolean nsUserOnly) {
        Preconditions.checkNotNull(no);
        if (action == ACTION_ATTACHMENT) {
            new DownloadTask().execute(no);
        } else if(action == ACTION_SETTINGS) {
            NorravioSettingsShareOptions.start(mActivity, no);
        } else {
            new PublishTask(action, nsUserOnly).execute(new PublishParam(no));
        }
    }

    /** Asynchronous task for publishing. */
    private class PublishTask extends AsyncTask<PublishParam, Void, PublishResult>{

        private final int action_;
        private boolean nsUserOnly_;

        /**
         * Set in onPreExecute on the UI thread before doInBackground runs, and read in
         * onPostExecute. This order keeps it non-null whenever a result arrives.
         */
        private AlertDialog progressDialog_;

        public PublishTask(int action, boolean nsUserOnly) {
            action_ = action;
            nsUserOnly_ = nsUserOnly;
        }

        @Override
        protected void onPreExecute () {
            // Indeterminate and cancelable. Cancelling calls cancel(false), which does not
            // interrupt the running request: it finishes, and the isCancelled check below then
            // returns null.
            progressDialog_ = ProgressDialog.show(mActivity, null,
                    mActivity.getString(R.string.publish_progress),
                    true, true, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel(false);
                        }

                    });
        }

        @Override
        protected PublishResult doInBackground(PublishParam... params) {
            // Only the first parameter is read; publishNorravioObject always passes exactly one.
            PublishParam param = params[0];
            NorravioPath nsPath = param.getCurrentPubPath();
            PublishedObjectInfo pubInfo = null;
            File thumbFile = null;
            try {
                pubInfo = NorravioRequestHelper.getPublishObject(nsPath);

                // Thumbnails are fetched only for QQ and Weixin file shares. Directories skip
                // this, because the NorravioFile cast would fail for them.
                if ((isQQAction() || isWeixinAction()) && !param.isDir()) {
                    thumbFile = downloadThumb((NorravioFile) param.getPubObject());
                }
            } catch (RequestException e) {
                // Errors are checked in this order: authorization, then sandbox denial (the
                // parameter is kept), then a missing object, then any HTTP status of 500 or more.
                // A 503, for example, is reported the same way as a lost connection. Any other
                // request error is rethrown out of doInBackground.
                if (e.isUnthorized()) {
                    return new PublishResult(PublishResult.RESULT_AUTH_FAILED);
                }
                if (e.isSandboxDenied()) {
                    return new PublishResult(PublishResult.RESULT_SANDBOX_DENIED,
                            null, param);
                }

                // getPublishObject already publishes an object that has no link yet, so this code
                // means the object itself is gone from the server: there is no link to share.
                if (e.getErrorCode().equals("ObjectNotFound")) {
                    LogUtils.v(TAG, "No publish info for: " + nsPath);
                    return new PublishResult(PublishResult.RESULT_NOT_FOUND);
                } else if (e.getHttpStatus() >= 500) {
                    LogUtils.i(TAG, "Server error", e);
                    return new PublishResult(PublishResult.RESULT_NO_NETWORK);
                } else {
                    throw e;
                }
            } catch (ConnectionException e) {
                LogUtils.d(TAG, "network error", e);
                return new PublishResult(PublishResult.RESULT_NO_NETWORK);
            }

            // For Weixin and QQ the local MIME icon file is used only when no thumbnail was
            // downloaded. It can still be null when external storage is unavailable.
            if ((isWeixinAction() || isQQAction()) && thumbFile == null) {
                thumbFile = getLocalFileIconPath(param.getCurrentPubPath(), param.isDir());
            }

            // Cancellation is checked only after all the work is done, so a cancelled task still
            // does the network and file work but returns null.
            return (isCancelled()) ? null : new PublishResult(PublishResult.RESULT_SUCCESS,
                    pubInfo, param, thumbFile);
        }

        /**
         * Returns the absolute path only when the file still exists on disk; otherwise it returns
         * null.
         */
        private String getThumbPath(File thumbFile) {
            if (thumbFile != null && thumbFile.exists()) {
                return thumbFile.getAbsolutePath();
            }
            return null;
        }

        /**
         * Download file thumbnail from server.
         *
         * @return The thumbnail file on success. Otherwise
         *         <code>null</code> will be returned.
         */
        private File downloadThumb(NorravioFile nsFile) {
            // Files without a server thumbnail return null without any network call, so the caller
            // falls back to the MIME icon file.
            if(!nsFile.hasThumbnail()) return null;

            File thumb = null;
            // Asks for the THUMB_CROP_MEDIUM cache variant. A ProcessAbortException, or a result
            // that is missing or absent on disk, gives null, which again leads to the icon
            // fallback.
            RemoteFileDownloader downloader = new RemoteFileDownloader(
                    nsFile, CacheType.THUMB_CROP_MEDIUM, null, this);
            InputStream is = null;
            try {
                thumb = downloader.run();
                if (thumb != null && thumb.exists()) {
                    return thumb;
                }
            } catch (ProcessAbortException e) {
            } finally {
                if (is != null) IOUtils.closeQuietly(is);
            }
            return null;
        }

        /**
         * Sizes the buffer from available() and expects a single read to fill it; a 4096-byte file
         * gives a 4096-byte buffer. A short read or an IOException becomes a FatalException on the
         * UI thread.
         */
        private byte[] getThumbByteArray(File thumbFile) {
            InputStream is = null;
            try {
                is = new FileInputStream(thumbFile);
                byte[] buffer = new byte[is.available()];
                if (is.read(buffer) != buffer.length) {
                    throw new FatalException("read size not match");
                }
                return buffer;
            } catch (IOException e) {
                throw new FatalException(e);
            } finally {
                if (is != null) IOUtils.closeQuietly(is);
            }
        }

        /**
         * Both Weixin targets share one thumbnail and icon path; only the scene argument passed to
         * shareWebpage differs.
         */
        private boolean isWeixinAction() {
            return action_ == ACTION_WX_MSG || action_ == ACTION_WX_TIMELINE;
        }

        private boolean isQQAction() {
            return action_ == ACTION_QQ_MSG;
        }

        @Override
        protected void onPostExecute(PublishResult result) {
            // A null result means the task was cancelled, so nothing is shown or dismissed here.
            if (result != null) {
                if (progressDialog_.isShowing()) {
                    progressDialog_.dismiss();
                }
                switch (result.getResult()) {
                case PublishResult.RESULT_SUCCESS:
                    // Every success is built with the publish info, so a null here means the
                    // result code and payload disagree.
                    Preconditions.checkNotNull(result.getPubInfo());
                    String url = result.getPubInfo().getUrl();
                    PublishParam publishParam = result.getPublishParam();
                    NorravioPath nsPath = publishParam.getCurrentPubPath();
                    switch (action_) {
                    case ACTION_EMAIL:
                        // The subject is the object name in the title template. The body is the
                        // message template filled with the localized word for folder or file,
                        // followed by the URL.
                        String title = String.format(mActivity
                                .getString(R.string.pub_email_title_prefix), nsPath.getObjectName());
                        String text = new StringBuilder()
                                .append(String.format(mActivity.getString(R.string.pub_email_message_prefix),
                                		publishParam.isDir() ? mActivity.getString(R.string.folder)
                                		        : mActivity.getString(R.string.file)))
                                .append(url).toString();
                        // No recipient and no attachment are given: the user fills in the address
                        // in the mail app.
                        Intent intent = IntentUtils.makeSendMailIntent(null, title, text, null);
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.d(TAG, "Can not send email, no email app found");
                            UIUtils.showToast(mActivity, R.string.no_email_sender);
                        }
                        break;
                    case ACTION_SMS:
                        // The SMS body is just the link, with no name or prefix.
                        intent = IntentUtils.makeSendSMSIntent(url);
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.d(TAG, "Can not send short message, no short message app found");
                            UIUtils.showToast(mActivity, R.string.no_sms_sender);
                        }
                        break;
                    case ACTION_COPY:
                        // Puts the URL on the clipboard as plain text, then confirms with a toast.
                        ClipboardManager clipboardManager = (ClipboardManager) mActivity
                                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(url);
                        UIUtils.showToast(mActivity, R.string.pub_link_copy_success);
                        break;
                    case ACTION_WX_MSG:
                    case ACTION_WX_TIMELINE:
                        // The title is a fixed share string from the global context; the
                        // description is the object name.
                        title = NorravioGlobalHelper.context()
                                .getString(R.string.norravio_share);
                        String desc = nsPath.getObjectName();
                        byte[] thumbByte = null;
                        // Directories, and files with no thumbnail file, use the raw MIME icon
                        // resource bytes. Otherwise the file is read; this may be the downloaded
                        // thumbnail or the icon copy written by getLocalFileIconPath.
                        if(publishParam.isDir() || result.getThumb() == null) {
                            thumbByte = getFileIconByteArray(result);
                        } else {
                            thumbByte = getThumbByteArray(result.getThumb());
                        }
                        WeChatApi wxApi = WeChatApi.getInstance();
                        // Scene 0 is used for ACTION_WX_MSG and 1 for the timeline. On failure,
                        // the installed check picks between a "not installed" toast and a generic
                        // send-failure toast.
                        if (!wxApi.shareWebpage(url, title,
                                desc, thumbByte,
                                action_ == ACTION_WX_MSG ? 0 : 1)) {
                            if (!wxApi.isWeChatInstalled()) {
                                UIUtils.showToast(mActivity,
                                        R.string.weixin_app_is_not_installed);
                            } else {
                                UIUtils.showToast(mActivity,
                                        R.string.send_to_weixin_failed);
                            }
                        }
                        break;
                    case ACTION_QQ_MSG:
                        title = NorravioGlobalHelper.context()
                                .getString(R.string.norravio_share);
                        desc = nsPath.getObjectName();

                        // QQ gets a file path instead of bytes. The path is null when no thumbnail
                        // or icon file exists, for example when external storage was unmounted.
                        File thumbFile = result.getThumb();
                        String thumbPath = null;
                        if (thumbFile != null && thumbFile.exists()) {
                            thumbPath = getThumbPath(result.getThumb());
                        }
                        QQShareHelper.getInstance().shareWebPage(mActivity, url, title,
                                desc, thumbPath);

                        break;
                    default:
                        // Reached only by action codes other than those handled above, and only
                        // after a successful server request.
                        throw new FatalException("Unknown publish action: " + action_);
                    }

                    break;
                case PublishResult.RESULT_NO_NETWORK:
                    mActivity.showDialog(11911);
                    break;
                case PublishResult.RESULT_AUTH_FAILED:
                    // Authorization failures are handed to AccountUtils.
                    AccountUtils.authFailed(mActivity);
                    break;
                // No branch of doInBackground produces this code or RESULT_TOO_MANY_OBJ, yet each
                // still has an alert here.
                case PublishResult.RESULT_EMPTY_DIR:
                    UIUtils.buildAlert(mActivity, R.string.publish_failed,
                            R.string.no_content_in_pub_dir).show();
                    break;
                case PublishResult.RESULT_TOO_MANY_OBJ:
                    UIUtils.buildAlert(mActivity, R.string.publish_failed,
                            R.string.too_many_object_in_pub_dir).show();
                    break;
                case PublishResult.RESULT_SANDBOX_DENIED:
                    UIUtils.showToast(mActivity, R.string.no_permission_to_finish_the_operation);
                    break;
                case PublishResult.RESULT_NOT_FOUND:
                    UIUtils.showToast(mActivity, R.string.requested_file_not_found);
                    break;
                default:
                    // Any result code outside the constants declared in PublishResult ends here.
                    throw new FatalException("Unknown publish result: " + result.getResult());
                }
            }
        }

    }

    // Sends the object as an email attachment, asking to download it first when no local copy exists
    private class DownloadTask extends
            AsyncTask<NorravioObject, Void, Void> {

        @Override
        protected Void doInBackground(NorravioObject... params) {
                // Directories always go to the download dialog. Files try a local favorite copy
                // first, then the ORIGINAL cache entry, and only then fall back to the download
                // dialog.
                NorravioObject no = params[0];
                if (no instanceof NorravioDirectory) {
                    DownloadFileDialogFragment.newInstance(no, 3)
                            .show(mActivity.getSupportFragmentManager(),
                                    DOWNLOAD_FILE_DIALOG);
                } else {
                    NorravioFile nsFile = (NorravioFile) no;
                    if (FavoriteManager.isContainInFavorite(no.getPath())) {
                        File attachment = FavoriteManager
                                .getLocalFile(nsFile);
                        makeAttachmentIntent(no, attachment);
                    } else {
                        CachedNorravioFile cachefile = ObjectCacheMgr
                                .instance().getCachedFile(nsFile,
                                        CacheType.ORIGINAL);
                        if (cachefile != null) {
                            File attachment = cachefile.getCachePath();
                            makeAttachmentIntent(no, attachment);
                        } else {
                            DownloadFileDialogFragment
                                    .newInstance(
                                            nsFile,
                                            3)
                                    .show(mActivity
                                            .getSupportFragmentManager(),
                                            DOWNLOAD_FILE_DIALOG);
                        }
                    }
                }
            return null;
        }
    }

    /**
     * Public so a finished download can call it again with the local file. The subject reuses the
     * link-email template, and the body names the object in the attachment template.
     */
    public void makeAttachmentIntent(NorravioObject no, File attachment) {
        NorravioPath nsPath = no.getPath();
        String title = String.format(mActivity.getString(R.string.pub_email_title_prefix),
                nsPath.getObjectName());
        String text = String.format(mActivity.getString(R.string.pub_attachment_message_prefix),
                nsPath.getObjectName());
        Intent intent = IntentUtils
                .makeSendMailIntent(null, title, text, attachment);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "Can not send email, no email app found");
            UIUtils.showToast(mActivity, R.string.no_email_sender);
        }
    }

    /**
     * Picks the icon resource from the directory flag and the path, and reads the whole raw
     * resource into memory. An IOException becomes a FatalException.
     */
    private static byte[] getFileIconByteArray(PublishResult result) {
        PublishParam publishParam = result.getPublishParam();
        int iconId = MIMEIconIdMap
                .getSingleton()
                .getIconIdFromNorravioPath(publishParam.isDir(),
                        publishParam.getCurrentPubPath());
        InputStream is = null;
        try {
            is = NorravioGlobalHelper.context().getResources()
                    .openRawResource(iconId);
            return IOUtils.toByteArray(is);
        } catch (IOException e) {
            throw new FatalException(e);
        } finally {
            if (is != null)
                IOUtils.closeQuietly(is);
        }
    }

    /**
     * Returns null when external storage is not mounted or the thumb directory cannot be created.
     * Otherwise it returns the icon file, copying it from resources only when it is not already on
     * disk.
     */
    private static File getLocalFileIconPath(NorravioPath nsPath, boolean isDir) {
        // check SD card
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        Context context = NorravioGlobalHelper.context();
        // The icon cache lives in a "thumb" folder under the app's external pictures directory.
        // mkdir creates only that last folder level.
        File iconDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "thumb");
        if (!iconDir.exists()) {
            if (!iconDir.mkdir()) {
                return null;
            }
        }

        MIMEIconIdMap.MIMEIcon mimeIcon = MIMEIconIdMap.getSingleton().getIconFromNorravioPath(
                isDir, nsPath);
        File iconFile = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try{
            is = context.getResources().openRawResource(mimeIcon.getIconId());
            // The file name comes from the MIME icon, so files of the same type share one cached
            // icon copy.
            iconFile = new File(iconDir, mimeIcon.getIconPath());
            // An existing file is returned as it is, without being rewritten, so each icon is
            // copied only once while the file remains on disk.
            if (iconFile != null && !iconFile.exists()) {
                bis = new BufferedInputStream(is);
                fos = new FileOutputStream(iconFile);
                int numRead = 0;
                // Copies in 1024-byte chunks until read returns -1. For a 2500-byte icon that is
                // reads of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while((numRead = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, numRead);
                }
                fos.flush();
            }
        } catch (IOException e) {
            throw new FatalException(e);
        } finally {
            // Each stream is closed on its own, writer first, so a failure while copying still
            // releases the resource stream and the file handle.
            if (fos != null) IOUtils.closeQuietly(fos);
            if (bis != null) IOUtils.closeQuietly(bis);
            if (is != null) IOUtils.closeQuietly(is);
        }
        return iconFile;
    }
}
