/*
 * Round-trips a LANSyncHeader: serializes a GET_FILE_SUCCESS header with encrypted data, then
 * deserializes it with the same key from a stream that hands out at most 100 bytes per read.
 * Channel, code, encryption flag and message bytes must come back unchanged, which requires
 * deserialize to keep reading until each field is complete.
 */
package norravio.android.lansync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

import norravio.android.common.CipherUtils;

public class LANSyncHeaderTest {

    /** Hands out at most 100 bytes per read, as a socket does when a header spans TCP segments. */
    private static InputStream socketLike(byte[] bytes) {
        return new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // A read asking for 250 bytes returns 100, then 100, then 50.
                return super.read(b, off, Math.min(len, 100));
            }
        };
    }

    @Test
    public void aPeersAnswerReadsBackAsItWasWritten() throws Exception {
        // A 32-byte key holding 0 to 31, used for both serialize and deserialize.
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) i;
        }
        // the message part of a GET_FILE request: 4-byte length and the JSON
        byte[] msg = LANSyncDownloader.generateMsgBytes("0123456789abcdef0123456789abcdef", 1234L);
        // A new IV each run; true sets the encrypted-data flag checked below.
        byte[] wire = new LANSyncHeader("channel-1", key, CipherUtils.generateAES128IV(),
                LANSyncHeader.MsgCode.GET_FILE_SUCCESS, true, msg).serialize();

        LANSyncHeader read = LANSyncHeader.deserialize(socketLike(wire), key);

        assertEquals("channel-1", read.getChannelId());
        assertEquals(LANSyncHeader.MsgCode.GET_FILE_SUCCESS, read.getCode());
        assertTrue("encrypted data flag", read.getDataFragCrypt());
        assertArrayEquals(msg, read.getMsgBytes());
    }
}
