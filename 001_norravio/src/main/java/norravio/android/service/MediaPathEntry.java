/*
 * Pairs a media item with the path it belongs to. The file path and taken date are read straight
 * from the media item.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.CrashReport2;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.v2.data.NorravioMedia;

class MediaPathEntry {

    NorravioMedia media;
    NorravioPath path;

    MediaPathEntry(NorravioMedia media, NorravioPath path) {
        // Both arguments pass through Preconditions2.checkNotNull, and its return value is what
        // gets stored.
        this.media = Preconditions2.checkNotNull(media);
        this.path = Preconditions2.checkNotNull(path);

    }

    final String getFilePath() {
        return media.getFilePath();
    }

    final long getTakenDate() {
        return media.getTakenDate();
    }

    @Override
    public String toString() {
        // The text alternates literal pieces with the media file path and the target path.
        return new StringBuilder()
                .append(NeedSmsAuthPayload.decodeString(""))
                .append(media.getFilePath())
                .append(CrashReport2.convertText((Object)""))
                .append(path.getNorravioPath())
                .toString();
    }
}
