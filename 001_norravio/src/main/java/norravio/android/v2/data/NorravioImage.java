/*
 * Image variant of the media record; it adds nothing and passes all seven constructor values to
 * the parent.
 */
package norravio.android.v2.data;

public class NorravioImage extends NorravioMedia {
    public NorravioImage(String filePath, long addedDate, long modifiedDate, String name, String mimeType, long size, long takenDate) {
        super(filePath, addedDate, modifiedDate, name, mimeType, size, takenDate);
    }
}
