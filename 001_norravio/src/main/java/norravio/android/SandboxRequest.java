package norravio.android;

/**
 * Asks the home screen to open a folder of a sandbox (posted on the event bus, e.g. by the inbox web app).
 */
public class SandboxRequest {
    public final long sandboxId;
    public final long magic;
    public final String path;
    public final boolean isFile;
    /** The JSON the request was made from, when a web app made it. */
    public String sourceJson;

    public SandboxRequest(long sandboxId, long magic, String path, boolean isFile) {
        this.sandboxId = sandboxId;
        this.magic = magic;
        this.path = path;
        this.isFile = isFile;
    }
}
