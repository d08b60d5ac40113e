package norravio.android.lansync;

public class ContentResponse {
    public final LanSyncReply.Code code;
    public final ItemList items;

    public ContentResponse(LanSyncReply.Code code, ItemList items) {
        this.code = code;
        this.items = items;
    }
}
