/*
 * Glide DataFetcher that opens a local file for a media item as an InputStream. It tries sources
 * in order: the big-fit thumbnail from CacheManager, then DelegateStrings.getCachedFile, then a
 * thumbnail downloaded by MediaFileDownloader when AlbumBackupUtils reports one exists. If none
 * yields a file it fails with FileNotFoundException; on success the opened stream is kept in a
 * field so cleanup can close it after Glide has read it.
 */
package norravio.android.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DelegateStrings;
import norravio.android.utils.LogUtils;
import norravio.android.utils.IoUtils;
import norravio.android.v2.data.NorravioMedia;
import norravio.android.v2.data.remote.api.NSShareACLBean;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;
import norravio.android.v2.ui.albumbackup.MediaFileDownloader;
import norravio.android.v2.ui.albumbackup.NorravioMediaRepository;

public class MediaFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "";

    private final NorravioMedia media;
    private       InputStream   stream;

    public MediaFetcher(NorravioMedia media) {
        this.media = media;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // When toFile returns null, both cache lookups are skipped and only the download path
            // remains.
            NorravioFile file = NorravioMediaRepository.INSTANCE.toFile(media);
            File cached = null;
            if (file != null) {
                CachedNorravioFile thumbnail = CacheManager.getInstance().getCachedFile(file, CacheType.THUMB_FIT_BIG);
                // A missing cache entry and an entry without a cache path both fall through to the
                // next source.
                cached = thumbnail == null ? null : thumbnail.getCachePath();
                if (cached == null) {
                    cached = DelegateStrings.getCachedFile(file);
                }
            }
            if (cached == null) {
                // The download is tried only when a thumbnail is reported; otherwise the fetch
                // fails just below.
                if (AlbumBackupUtils.INSTANCE.hasThumbnail(media)) {
                    cached = MediaFileDownloader.loadThumbnail(media);
                }
            }
            if (cached == null) {
                // The message carries the media's names and file path so the logged failure points
                // to the item.
                throw new FileNotFoundException(new StringBuilder()
                        .insert(0, DelegateStrings.decode(""))
                        .append(media.getNorravioName()).append(NSShareACLBean.decode("")).append(media.getName())
                        .append(DelegateStrings.decode("")).append(media.getFilePath()).toString());
            }
            // Opening can itself throw FileNotFoundException, which the catch handles like any
            // other IOException.
            stream = new FileInputStream(cached);
            callback.onDataReady(stream);
        } catch (IOException e) {
            LogUtils.errorWithThrowable(TAG, NSShareACLBean.decode(""), e);
            // Every failure is reported through the callback, so the request ends rather than
            // waiting forever.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        IoUtils.closeQuietly(stream);
    }

    /**
     * Does nothing, so a fetch already under way runs to completion.
     */
    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Reported as REMOTE whichever source supplied the file; Glide uses this value when
        // deciding whether to write the data to its disk cache.
        return DataSource.REMOTE;
    }
}
