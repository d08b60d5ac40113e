/*
 * Pairs a media item with the path it will be uploaded to; both are checked non-null at
 * construction.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.delegate.FileTask;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.v2.data.NorravioMedia;

class PhotoUploadItem {
    NorravioMedia media;
    NorravioPath path;

    PhotoUploadItem(NorravioMedia norravioMedia, NorravioPath norravioPath) {
        this.media = Preconditions2.checkNotNull(norravioMedia);
        this.path = Preconditions2.checkNotNull(norravioPath);
    }

    final String getFilePath() {
        return this.media.getFilePath();
    }

    final long getTakenDate() {
        return this.media.getTakenDate();
    }

    @Override
    public String toString() {
        // Builds the text from fixed prefix and separator strings, the local file path and the
        // target path string.
        return new StringBuilder().insert(0, FileTask.unscramble("")).append(this.media.getFilePath()).append(NeedSmsAuthPayload.decode("")).append(this.path.getNorravioPath()).toString();
    }
}
