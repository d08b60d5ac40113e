/*
 * Holds a LANSyncHeader message code and an ItemList payload in final fields.
 */
package norravio.android.lansync;

class MessagePair {
    final LANSyncHeader.MsgCode code;
    final ItemList payload;

    public MessagePair(LANSyncHeader.MsgCode code, ItemList payload) {
        this.code = code;
        this.payload = payload;
    }
}
