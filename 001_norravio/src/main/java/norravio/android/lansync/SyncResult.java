/*
 * Pairs a LANSyncListDirectory code with the directory contents list returned alongside it.
 */
package norravio.android.lansync;

public class SyncResult {
    public final LANSyncListDirectory.Code code;
    public final ContentsList contents;

    public SyncResult(LANSyncListDirectory.Code code, ContentsList contents) {
        this.code = code;
        this.contents = contents;
    }
}
