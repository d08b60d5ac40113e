package norravio.android.lansync;

class MessagePair {
    final LanSyncMessage.MsgCode code;
    final ItemList payload;

    public MessagePair(LanSyncMessage.MsgCode code, ItemList payload) {
        this.code = code;
        this.payload = payload;
    }
}
