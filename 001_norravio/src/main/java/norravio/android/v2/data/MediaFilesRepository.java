/*
 * Passes every media-file call straight to the local data source it wraps, and adds two readers
 * that turn the stored last-uploaded taken times into numbers.
 */
package norravio.android.v2.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import norravio.android.dao.SystemPropertyDao;

import rx.Observable;

public class MediaFilesRepository implements MediaFilesDataSource {
    private static final String TAG = "MediaFilesRepository";
    /**
     * Receives every insert, delete and list call unchanged, including any exception it throws.
     */
    private MediaFilesDataSource mMediaFilesLocalDataSource;

    public MediaFilesRepository(MediaFilesDataSource mediaFilesLocalDataSource) {
        mMediaFilesLocalDataSource = mediaFilesLocalDataSource;
    }

    @Override
    public void insertMediaFile(File file) throws FileNotFoundException {
        mMediaFilesLocalDataSource.insertMediaFile(file);
    }

    @Override
    public int deleteMediaFile(File file) {
        return mMediaFilesLocalDataSource.deleteMediaFile(file);
    }

    @Override
    public Observable<List<NorravioImage>> listAllPhotos(String folderPath) {
        return mMediaFilesLocalDataSource.listAllPhotos(folderPath);
    }

    @Override
    public Observable<List<NorravioVideo>> listAllVideos(String folderPath) {
        return mMediaFilesLocalDataSource.listAllVideos(folderPath);
    }

    public Long getLastUploadedPhotoTakenTime() {
        // Long.parseLong throws NumberFormatException on a null, empty or non-numeric value, so a
        // missing property yields 0 instead of an error. For example, a stored 1700 returns 1700,
        // and abc returns 0.
        String lastPhotoUploadTime = SystemPropertyDao.getPropertyValue("last_uploaded_photo_taken_time");
        try {
            return Long.parseLong(lastPhotoUploadTime);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public Long getLastUploadedVideoTakenTime() {
        // Uses the same fallback as the photo reader: any absent or unparsable value becomes 0.
        String lastVideoUploadTime = SystemPropertyDao.getPropertyValue("last_uploaded_video_taken_time");
        try {
            return Long.parseLong(lastVideoUploadTime);

        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
