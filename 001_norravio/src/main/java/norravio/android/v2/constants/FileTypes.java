package norravio.android.v2.constants;

/**
 * Type labels that tell a directory entry from a file entry.
 */
public class FileTypes {
    public static final String directoryType = "directory";
    public static final String fileType = "file";
}
