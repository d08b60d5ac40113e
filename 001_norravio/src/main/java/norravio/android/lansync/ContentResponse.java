/*
 * Holds a LANSyncListDirectory result code together with an ItemList in two final fields.
 */
package norravio.android.lansync;

public class ContentResponse {
    public final LANSyncListDirectory.Code code;
    public final ItemList items;

    public ContentResponse(LANSyncListDirectory.Code code, ItemList items) {
        this.code = code;
        this.items = items;
    }
}
