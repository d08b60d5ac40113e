/*
 * Contract for adding and removing media files and for listing photos and videos, given a
 * last-uploaded path, as Rx streams.
 */
package norravio.android.v2.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import rx.Observable;

public interface MediaFilesDataSource {

    void insertMediaFile(File file) throws FileNotFoundException;

    int deleteMediaFile(File file);

    Observable<List<NorravioImage>> listAllPhotos(String lastUploadedPhotoPath);

    Observable<List<NorravioVideo>> listAllVideos(String lastUploadedVideoPath);
}
