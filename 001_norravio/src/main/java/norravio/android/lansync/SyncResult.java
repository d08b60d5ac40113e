package norravio.android.lansync;

public class SyncResult {
    public final LanSyncTask.Code code;
    public final ContentsList contents;

    public SyncResult(LanSyncTask.Code code, ContentsList contents) {
        this.code = code;
        this.contents = contents;
    }
}
