/*
 * Loads one gallery image in the background and applies the result to its view in NorravioGallery.
 * doInBackground looks the path up in the local object store and downloads either the original or,
 * for preview-only and preview-write permissions, a medium cropped thumbnail. Each outcome becomes
 * a FetchResult code from 1 to 8. onPostExecute switches on that code to show the picture, show a
 * tip, log the user out, cancel other loads or show a dialog. It then removes the path from the
 * gallery's pendingLoads.
 */
package norravio.android;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.CacheCounterDao;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.RemoteFileDownloader;
import norravio.android.fragment.InfoDialogFragment;
import norravio.android.utils.LogUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.NetworkInfoHelper;
import norravio.android.utils.ToastUtils;

class GalleryDownloadTask extends AsyncTask<Void, Void, FetchResult> {
    final NorravioGallery galleryRef;
    private final NorravioPath path;

    public GalleryDownloadTask(NorravioGallery galleryRef, NorravioPath path) {
        this.galleryRef = galleryRef;
        this.path = path;
    }

    @Override
    protected FetchResult doInBackground(Void... params) {
        LogUtils.verbose(NorravioGallery.TAG, NetworkInfoHelper.decodeString("") + path);
        NorravioObject obj = ObjectDao.findByPath(path);
        // A missing path, or a path that resolves to a directory, falls to the else branch and is
        // reported as not found (6).
        if (obj != null && obj instanceof NorravioFile) {
            NorravioFile norravioFile = (NorravioFile) obj;
            CacheType type = CacheType.ORIGINAL;
            // Users limited to preview get a medium cropped thumbnail, never the original.
            if (norravioFile.getPath().getPermission().isPreviewOnly() || norravioFile.getPath().getPermission().isPreviewWrite()) {
                type = CacheType.THUMB_CROP_MEDIUM;
            }

            RemoteFileDownloader foreground =
                    new RemoteFileDownloader(norravioFile, type, null, this);
            Log.d(NorravioGallery.TAG, NetworkInfoHelper.decodeString("") + path + CacheCounterDao.unscramble("") + type);

            try {
                File file = foreground.run();
                LogUtils.verbose(NorravioGallery.TAG, NetworkInfoHelper.decodeString("") + path);
                // On success, the downloaded file is wrapped together with its object and cache
                // type, so the adapter knows which size it received.
                return new FetchResult(1, new CachedNorravioFile(norravioFile, file, type));
            } catch (ProcessAbortException e) {
                LogUtils.verbose(NorravioGallery.TAG, CacheCounterDao.unscramble("") + path);
                // An aborted download returns code 5, and onPostExecute then changes nothing on
                // screen.
                return new FetchResult(5);
            } catch (ConnectionException e) {
                LogUtils.verbose(NorravioGallery.TAG, NetworkInfoHelper.decodeString("") + path);
                return new FetchResult(2);
            } catch (RequestException e) {
                // The order of checks decides the code. Unauthorized comes first, then sandbox
                // denial. A 5xx status is reported as 4 even when the traffic rate is also
                // exhausted, because that check comes later.
                if (e.isUnthorized()) {
                    return new FetchResult(3);
                } else if (e.isSandboxDenied()) {
                    return new FetchResult(7);
                } else if (e.getErrorCode().equals("")) {
                    LogUtils.info(NorravioGallery.TAG, CacheCounterDao.unscramble("") + norravioFile);
                    return new FetchResult(6);
                } else if (e.getHttpStatus() >= 500) {
                    LogUtils.infoWithThrowable(NorravioGallery.TAG, NetworkInfoHelper.decodeString(""), e);
                    return new FetchResult(4);
                } else if (e.isTrafficRateExhausted()) {
                    return new FetchResult(8);
                } else {
                    // Any other request error is rethrown out of doInBackground.
                    throw e;
                }
            } catch (ServerException e) {
                LogUtils.infoWithThrowable(NorravioGallery.TAG, CacheCounterDao.unscramble(""), e);
                // Server exceptions share code 4 with 5xx request errors, so both show the same
                // connection-failed tip.
                return new FetchResult(4);
            }
        } else {
            LogUtils.info(NorravioGallery.TAG, CacheCounterDao.unscramble("") + path);
            return new FetchResult(6);
        }
    }

    @Override
    protected void onPostExecute(FetchResult result) {
        // If the activity is finishing, nothing is updated. This early return also skips removing
        // the path from pendingLoads.
        if (galleryRef.isFinishing()) return;

        java.lang.Object tag = path;
        // The item view is found by its path tag when the result arrives, not captured when the
        // task started.
        View target = galleryRef.gallery.findViewWithTag(tag);
        switch (result.getType()) {
            case 1: // success
                galleryRef.galleryAdapter.setPicInGalleryItem(target, result.getCachedFile());
                galleryRef.galleryAdapter.changeItem(result.getCachedFile(), result.getCachedFile().getPath());
                break;
            case 2: // connection exception
            case 4: // server exception
                galleryRef.galleryAdapter.setTipInGalleryItem(target, R.string.conn_failed_cannot_download_pic);
                break;
            case 3: // not authenticated
                // Losing authorization, like a sandbox denial below, cancels the other pending
                // loads first, so the gallery does not keep firing requests that will fail the
                // same way.
                galleryRef.cancelPendingLoads();
                LogoutUtils.onAccountOverdue(galleryRef);
                break;
            case 5: // process abort
                break;
            case 6: // not found
                galleryRef.galleryAdapter.setTipInGalleryItem(target, R.string.no_such_pic);
                break;
            case 7: //sandbox denied
                galleryRef.cancelPendingLoads();
                ToastUtils.showToast(galleryRef, R.string.no_permission_to_finish_the_operation);
                break;
            case 8:
                // The traffic-exhausted case shows an info dialog under the tag
                // dialog_traffic_rate_exhausted instead of changing the item.
                InfoDialogFragment.newInstance().show(galleryRef.getSupportFragmentManager(), "dialog_traffic_rate_exhausted");
                break;
            default:
                // Codes outside 1 to 8 throw a FatalException here on the UI thread.
                throw new FatalException(CacheCounterDao.unscramble("") + result.getType());
        }

        // Every handled code, including abort, clears the path from pendingLoads.
        galleryRef.pendingLoads.remove(path);
    }
}
