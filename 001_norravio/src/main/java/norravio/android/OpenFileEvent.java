package norravio.android;

/**
 * A request, posted on the event bus, to open a file of the cloud drive (from a deep link).
 */
public class OpenFileEvent {
    public final long sandboxId;
    public final long sandboxMagic;
    public final String path;
    public final boolean isDirectory;
    public final boolean fromLink;
    /** Extra JSON the opener gets back, such as the address to return to. */
    public String label;

    public OpenFileEvent(long sandboxId, long sandboxMagic, String path) {
        this(sandboxId, sandboxMagic, path, false, false);
    }

    public OpenFileEvent(long sandboxId, long sandboxMagic, String path, boolean isDirectory, boolean fromLink) {
        this.sandboxId = sandboxId;
        this.sandboxMagic = sandboxMagic;
        this.path = path;
        this.isDirectory = isDirectory;
        this.fromLink = fromLink;
    }

    /** True when the event names a file (the link's lookup gave a sandbox and a path). */
    public boolean isValid() {
        return sandboxId != 0 && path != null && !path.isEmpty();
    }
}
