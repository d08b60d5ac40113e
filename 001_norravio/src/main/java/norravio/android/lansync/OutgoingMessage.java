package norravio.android.lansync;

class OutgoingMessage {
    final LANSyncHeader.MsgCode code;
    final ContentsList contents;

    /**
     * 将要发送的信息对象
     *
     * @param code     编码
     * @param contents 目录内容列表
     */
    public OutgoingMessage(LANSyncHeader.MsgCode code, ContentsList contents) {
        this.code = code;
        this.contents = contents;
    }
}
