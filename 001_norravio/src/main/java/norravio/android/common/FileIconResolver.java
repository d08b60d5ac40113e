package norravio.android.common;

/**
 * The file-type icons under the name most screens use; the mapping is MIMEIconIdMap's.
 */
public class FileIconResolver extends MIMEIconIdMap {

    public FileIconResolver() {
        super();
    }

    public static FileIconResolver getInstance() {
        return InstanceHolder.sharedInstance;
    }

    /** The icon of a file at path. */
    public int getIcon(NorravioPath path) {
        return getIconIdFromNorravioPath(path);
    }

    public int getIconRes(NorravioPath path) {
        return getIconIdFromNorravioPath(path);
    }

    public int getIconResId(NorravioPath path) {
        return getIconIdFromNorravioPath(path);
    }

    public int getIconResource(NorravioPath path) {
        return getIconIdFromNorravioPath(path);
    }

    public int getIconResource(boolean isDir, NorravioPath path) {
        return getIconIdFromNorravioPath(isDir, path);
    }

    public MIMEIcon resolveIcon(boolean isDir, NorravioPath path) {
        return getIconFromNorravioPath(isDir, path);
    }

    /** The icon of a MIME type, or of the extension's type when the MIME type is unknown. */
    public int getIconId(String mimeType, String fileExtension) {
        String mime = mimeType != null ? mimeType : NSMimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        return getIconIdFromMIME(mime);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String resolveUrl(Object s) {
        return (String) s;
    }
}
