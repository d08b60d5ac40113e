package norravio.android.utils;

/**
 * Posted on the EventBus when a storage permission request ends.
 */
public class StoragePermissionEvent {
    private final boolean granted;

    public StoragePermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
