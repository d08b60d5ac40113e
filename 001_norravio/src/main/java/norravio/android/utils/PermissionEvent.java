package norravio.android.utils;

/**
 * The permission result as the newer screens subscribe to it; posting it also reaches the
 * {@link StoragePermissionEvent} subscribers.
 */
public class PermissionEvent extends StoragePermissionEvent {

    public PermissionEvent(boolean granted) {
        super(granted);
    }
}
