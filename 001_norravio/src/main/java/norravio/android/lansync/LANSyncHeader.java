/*
 * Frames LAN sync messages for the wire and parses them back. serialize puts the protocol version,
 * message code, a flag byte and the message bytes into a plain payload and encrypts it with
 * AES-128, using the first 16 bytes of the 32-byte HMAC key and the header's IV. It then prefixes
 * the ciphertext with a total length, the UTF-8 channel ID, the IV and an HMAC-SHA256 digest of
 * the ciphertext. deserialize reads that same frame through readHeaderBytes, checks every length,
 * verifies the digest before decrypting, and rebuilds an instance. Any malformed input becomes a
 * LANSyncPeerMisbehavingException, and both ends must hold the same key.
 */
package norravio.android.lansync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import norravio.android.common.CipherUtils;
import norravio.android.common.HashAlgorithms;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.StringUtils;

class LANSyncHeader {
    /**
     * Upper bound on the length prefix read by readHeaderBytes, so a peer cannot make the reader
     * allocate more than 4096 bytes for one header.
     */
    private static final int MAX_HEADER_LENGTH = 4 * 1024; // 4K

    /**
     * Written as the first int of the plain payload by serialize; deserialize rejects a payload
     * carrying any other value.
     */
    private static final int PROTOCAL_VERSION = 0;
    private static final int BYTES_OF_INTEGER = 4;

    private final String channelId_;
    /**
     * The 32-byte HMAC-SHA256 key; its first 16 bytes also serve as the AES-128 key for the
     * payload.
     */
    private final byte[] key_;
    private final byte[] aes128IV_;
    private final MsgCode code_;
    /**
     * Travels as bit 0 of the single flag byte inside the encrypted payload.
     */
    private final boolean dataFragCrypt_;
    private final byte[] msgBytes_;

    /**
     * Only the key and IV lengths are checked; the arrays are stored as passed without copying,
     * and the getters hand out those same arrays.
     */
    public LANSyncHeader(String channelId, byte[] hmac256Key, byte[] aes128IV, MsgCode code,
                         boolean dataFragCrypt, byte[] msgBytes) {
        Preconditions.checkNotNull(hmac256Key);
        Preconditions.checkArgument(hmac256Key.length == 32);
        Preconditions.checkNotNull(aes128IV);
        Preconditions.checkArgument(aes128IV.length == 16);

        channelId_ = channelId;
        key_ = hmac256Key;
        aes128IV_ = aes128IV;
        code_ = code;
        dataFragCrypt_ = dataFragCrypt;
        msgBytes_ = msgBytes;
    }

    /**
     * Parses one frame produced by serialize, checking each length before it is used; the digest
     * is verified before any decryption, so altered ciphertext is rejected without being
     * decrypted.
     */
    public static LANSyncHeader deserialize(InputStream istream,
                                            byte[] hmac256Key)
            throws LANSyncPeerMisbehavingException,
            IOException {
        // read the whole header into memory
        byte[] headerBytes = readHeaderBytes(istream);

        // The header is laid out as
        // [channel ID length][channel ID][IV][digest][encrypted payload]
        String channelId;
        int offset = 0;
        // The first 4 bytes hold the channel ID length, so a shorter header cannot be parsed at
        // all.
        if (BYTES_OF_INTEGER > headerBytes.length) {
            throw new LANSyncPeerMisbehavingException("Can not get enough byte: "
                    + headerBytes.length
                    + ", offset: "
                    + offset);
        }
        int channelLength = ByteUtils.byteArrayToInt(headerBytes);
        offset += BYTES_OF_INTEGER;
        // The bound is strict so at least one byte follows the channel ID; with a 100-byte header,
        // any channel length of 96 or more is rejected.
        if (channelLength < 0 || channelLength >= headerBytes.length - BYTES_OF_INTEGER) {
            throw new LANSyncPeerMisbehavingException("Can not get enough bytes: "
                    + headerBytes.length
                    + ", offset: "
                    + offset
                    + " channel length: "
                    + channelLength);
        }
        try {
            // A fresh decoder reports malformed input by throwing rather than inserting
            // replacement characters, which is what lets invalid UTF-8 surface as peer
            // misbehaviour.
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            channelId = decoder.decode(ByteBuffer.wrap(headerBytes,
                    offset,
                    channelLength)).toString();
        } catch (CharacterCodingException e) {
            throw new LANSyncPeerMisbehavingException("Unable to decode byte array as character set UTF-8", e);
        }
        // Moves past the length field and the channel ID to the start of the 16-byte IV.
        offset = BYTES_OF_INTEGER + channelLength;
        int iv_len = 16;
        if (offset + iv_len > headerBytes.length) {
            throw new LANSyncPeerMisbehavingException("Can not get enough bytes: "
                    + headerBytes.length
                    + ", offset, "
                    + offset
                    + " iv length: "
                    + iv_len);
        }
        byte[] iv = ByteUtils.arrayCopyOfRange(headerBytes, offset, iv_len);
        offset += iv_len;
        // Needs the 32-byte digest plus at least one ciphertext byte; because of the >=, an empty
        // ciphertext fails here.
        if (offset + 32 >= headerBytes.length) {
            throw new LANSyncPeerMisbehavingException("can not get digest and encrypted payload");
        }
        // The HMAC covers only the ciphertext, from just after the stored digest to the end, which
        // matches what serialize signs.
        byte[] computedDigest = HashAlgorithms.calculateHMACSHA256(hmac256Key,
                headerBytes,
                offset + 32,
                headerBytes.length - 32 -
                        offset);
        // offset only ends up past all 32 digest bytes when every byte matches, leaving it at the
        // first ciphertext byte for the decryption below.
        for (int i = 0; i < 32; i++) {
            if (computedDigest[i] != headerBytes[offset++]) {
                throw new LANSyncPeerMisbehavingException(
                        "Invalid digest. The peer could be an attacker or the data is corrupted!");
            }
        }

        // now we take the encrypted payload out and decrypt it
        // decrypted payload format [protocol][code][flags][realMsg]
        //                          [4 bytes] [4b]  [1b]   [byte array]
        byte[] plainPayload;
        try {
            // Same key derivation as serialize: the first 16 bytes of the HMAC key.
            byte[] aes128Key = ByteUtils.arrayCopyOfRange(hmac256Key, 0, 16);

            plainPayload = CipherUtils.aes128Decrypt(headerBytes, offset, headerBytes.length - offset, aes128Key, iv);
        } catch (Exception e) {
            throw new LANSyncPeerMisbehavingException("The encrypted data is corrupted", e);
        }
        offset = 0;
        if (BYTES_OF_INTEGER > plainPayload.length) {
            throw new LANSyncPeerMisbehavingException("No protocol version");
        }
        int protocol = ByteUtils.byteArrayToInt(plainPayload, offset);
        if (!(protocol == PROTOCAL_VERSION)) {
            throw new LANSyncPeerMisbehavingException("unmatched protocol version");
        }
        offset += BYTES_OF_INTEGER;
        // These checks compare fixed prefix sizes with the total payload length: 8 bytes are
        // needed for version plus code, and 9 once the flag byte is included.
        if (BYTES_OF_INTEGER + BYTES_OF_INTEGER > plainPayload.length) {
            throw new LANSyncPeerMisbehavingException("No code byte");
        }
        int code = ByteUtils.byteArrayToInt(plainPayload, offset);
        offset += BYTES_OF_INTEGER;
        if (1 + BYTES_OF_INTEGER + BYTES_OF_INTEGER > plainPayload.length) {
            throw new LANSyncPeerMisbehavingException("No flag byte");
        }
        // Only bit 0 of the flag byte is read; any other bits are ignored.
        boolean dataFragCrypt = (plainPayload[offset] & 1) != 0;
        offset += 1;
        // Requires at least 4 message bytes after the 9-byte prefix, so a 12-byte payload is
        // rejected here.
        if (1 + 4 + 4 + 4 > plainPayload.length) {
            throw new LANSyncPeerMisbehavingException("Can not get enough byte: "
                    + plainPayload.length
                    + ", offset: "
                    + offset);
        }
        // Takes everything after the 9-byte prefix as the message; a 40-byte payload yields 31
        // message bytes.
        byte[] msgBytes = ByteUtils.arrayCopyOfRange(plainPayload, offset, plainPayload.length - 9);
        // The received IV is kept so that a caller can decrypt a body following this header with
        // the same key, as LANSyncListDirectory does.
        return new LANSyncHeader(channelId,
                hmac256Key,
                iv,
                MsgCode.fromId(code),
                dataFragCrypt,
                msgBytes);
    }

    /**
     * Reads the 4-byte length prefix and then exactly that many bytes, looping because
     * InputStream.read may return fewer bytes than asked for; reaching end of stream before either
     * part is complete throws.
     */
    private static byte[] readHeaderBytes(InputStream istream)
            throws LANSyncPeerMisbehavingException,
            IOException {
        // we assume header length is limited to
        // [0, 4k]
        // and the length is coded with 4 bytes
        byte header[] = new byte[4];

        // First we read the header length
        int got = 0;
        for (int r; got < header.length && (r = istream.read(header, got, header.length - got)) >= 0; ) {
            got += r;
        }
        if (got != header.length) {
            throw new LANSyncPeerMisbehavingException("Request too short, we can not get header length");
        }
        int hLength = ByteUtils.byteArrayToInt(header);
        // Only the upper bound is enforced at this point.
        if (hLength > MAX_HEADER_LENGTH) {
            throw new LANSyncPeerMisbehavingException("Request header too long: "
                    + hLength);
        }

        header = new byte[hLength];
        int n = 0;
        while (n < header.length) {
            int r = istream.read(header, n, header.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        if (n != header.length) {
            throw new LANSyncPeerMisbehavingException("Can not get enough bytes, header length: "
                    + hLength
                    + "bytes, while we get: "
                    + n + "bytes");
        }

        return header;
    }

    /**
     * Builds the frame in two passes over one ByteArrayOutputStream: first the plain payload,
     * which is encrypted, then the outer header around the ciphertext.
     */
    public byte[] serialize() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(ByteUtils.intToByteArray(PROTOCAL_VERSION));
            bos.write(ByteUtils.intToByteArray(code_.getId()));
            // The flag is written as a single byte, 1 or 0.
            bos.write(dataFragCrypt_ ? 1 : 0);
            bos.write(msgBytes_);
            byte plainPayload[] = bos.toByteArray();
            byte ase128Key[] = ByteUtils.arrayCopyOfRange(key_, 0, 16);
            byte[] encryptedPayload;
            try {
                encryptedPayload = CipherUtils.aes128Encrypt(plainPayload, ase128Key, aes128IV_);
            } catch (IllegalBlockSizeException e) {
                // These errors arise from local cipher use, not from peer input, so they are
                // raised as the unchecked FatalException.
                throw new FatalException("data length provided to a block cipher does not match", e);
            } catch (BadPaddingException e) {
                throw new FatalException("the input data does not have the proper padding bytes", e);
            }
            // Clears the plain payload so the same stream can hold the outer frame.
            bos.reset();

            byte[] utf8ChannelId = StringUtils.stringToUTF8Bytes(channelId_);
            // Counts every byte after the length prefix itself; a 2-byte channel ID with 32 bytes
            // of ciphertext gives 4 + 2 + 16 + 32 + 32 = 86, and the returned array is 90 bytes
            // long.
            int headerLength = BYTES_OF_INTEGER
                    + utf8ChannelId.length
                    + aes128IV_.length
                    + 32
                    + encryptedPayload.length;

            bos.write(ByteUtils.intToByteArray(headerLength));
            // lan utf8ChannelId length.
            bos.write(ByteUtils.intToByteArray(utf8ChannelId.length));
            bos.write(utf8ChannelId);
            // aes iv
            bos.write(aes128IV_);
            // payload digest.
            bos.write(HashAlgorithms.calculateHMACSHA256(key_, encryptedPayload));
            // payload
            bos.write(encryptedPayload);
            return bos.toByteArray();
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream do not fail in practice, so the IOException that
            // OutputStream declares is turned into an unchecked FatalException.
            throw new FatalException("Can not write to byte array stream", e);
        }
    }

    public String getChannelId() {
        return channelId_;
    }

    public MsgCode getCode() {
        return code_;
    }

    public boolean getDataFragCrypt() {
        return dataFragCrypt_;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getAes128IV() {
        return aes128IV_;
    }

    public byte[] getMsgBytes() {
        return msgBytes_;
    }

    /**
     * Each id is sent as a 4-byte int in the payload, and fromId has to list every id for a
     * received code to be accepted.
     */
    public enum MsgCode {
        GET_FILE(1), GET_FILE_SUCCESS(2), NO_SUCH_FILE(3), BUSY(4), LIST_DIR(5), LIST_DIR_SUCCESS(6), LIST_DIR_NOT_FOUND(7);

        private final int id_;

        MsgCode(int id) {
            id_ = id;
        }

        /**
         * Maps a received id back to its constant, and any id outside 1 to 7 counts as peer
         * misbehaviour; it is private but still reachable from deserialize in the enclosing class.
         */
        private static MsgCode fromId(int id) throws LANSyncPeerMisbehavingException {
            switch (id) {
                case 1:
                    return GET_FILE;
                case 2:
                    return GET_FILE_SUCCESS;
                case 3:
                    return NO_SUCH_FILE;
                case 4:
                    return BUSY;
                case 5:
                    return LIST_DIR;
                case 6:
                    return LIST_DIR_SUCCESS;
                case 7:
                    return LIST_DIR_NOT_FOUND;
                default:
                    throw new LANSyncPeerMisbehavingException("unknown id " + id);
            }
        }

        public int getId() {
            return id_;
        }
    }

}
