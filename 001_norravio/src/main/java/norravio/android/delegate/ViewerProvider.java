/*
 * Exposes the FileOpenHelper that an implementing component uses to open files.
 */
package norravio.android.delegate;

public interface ViewerProvider {
    public FileOpenHelper getViewer();
}
