/*
 * Asks LAN peers for the directory listing of a sandbox path. listDir builds one LIST_DIR request
 * holding the path as length-prefixed JSON, serializes it once, and sends the same bytes to each
 * peer in turn through getFileList. It stops at the first peer that answers with a listing.
 * getFileList checks the response header, decrypts the JSON body that follows it using the
 * response's IV, and fills a LANSyncObjectMetadataList. Connection and protocol failures move that
 * peer to the end of the shared peer order for the sandbox.
 */
package norravio.android.lansync;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.Base64Coder;
import norravio.android.common.CipherUtils;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.lansync.LANSyncHeader.MsgCode;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class LANSyncListDirectory {
    private static final String TAG = LANSyncListDirectory.class.getSimpleName();

    /**
     * The cipher in lanSyncInfo is Base64 and must decode to 32 bytes, or the LANSyncHeader
     * constructor rejects it. Peers are tried in list order, and an empty list, or no peer giving
     * a listing, yields NOT_FOUND with a null list.
     */
    public static LanSyncListDirResult listDir(NorravioPath norravioPath, LANSyncContext.SandboxLANSyncInfo lanSyncInfo) {
        Preconditions.checkNotNull(norravioPath);
        NSSandbox sandbox = norravioPath.getSandbox();
        byte hmac256Key[] = Base64Coder.decode(lanSyncInfo.getLanSyncCipher());
        List<String> peers = lanSyncInfo.getPeers();
        LANSyncHeader requestHeader = new LANSyncHeader(lanSyncInfo.getChannelId(),
                hmac256Key,
                CipherUtils.generateAES128IV(),
                LANSyncHeader.MsgCode.LIST_DIR,
                true,
                generateMsgBytes(norravioPath.getNorravioPath()));
        // Serialized only once, so every peer receives identical bytes, including the same IV.
        byte[] requestHeaderBytes = requestHeader.serialize();
        LanSyncListDirResult ret;
        for (String peer : peers) {
            Log.d(TAG, "try list files on peer : " + peer);
            GetFileListResult getFileListResult = getFileList(peer, hmac256Key, requestHeaderBytes, sandbox);
            // A BUSY or LIST_DIR_NOT_FOUND answer simply moves on to the next peer.
            if (getFileListResult.msgCode_ == MsgCode.LIST_DIR_SUCCESS) {
                ret = new LanSyncListDirResult(Code.SUCCESS, getFileListResult.metadataList_);
                return ret;
            }
        }
        ret = new LanSyncListDirResult(Code.NOT_FOUND, null);
        return ret;
    }

    /**
     * The message is the JSON length as a 4-byte int followed by the JSON bytes, so 30 JSON bytes
     * give a 34-byte result; contentSize is always 0 and getBytes uses the platform default
     * charset.
     */
    public static byte[] generateMsgBytes(String norravioPath) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", norravioPath);
            json.put("contentSize", 0);
        } catch (JSONException e) {
            throw new FatalException("can't serialize", e);
        }
        byte[] jsonBytes = json.toString().getBytes();

        return ByteUtils.concatTwoByteArrays(ByteUtils.intToByteArray(jsonBytes.length), jsonBytes);
    }

    /**
     * Does a single request and response with one peer and never throws: every outcome, including
     * failures, becomes a GetFileListResult.
     */
    private static GetFileListResult getFileList(String peer,
                                                 byte[] hmac256Key,
                                                 byte[] requestHeaderBytes,
                                                 NSSandbox sandbox) {
        OutputStream ostream = null;
        InputStream istream = null;
        CipherInputStream cis = null;
        GetFileListResult result;
        try {
            Socket socket = LANSyncClient.newInstance(peer);
            ostream = socket.getOutputStream();
            ostream.write(requestHeaderBytes);
            istream = socket.getInputStream();
            // The response header is verified and decrypted with the same key that protected the
            // request.
            LANSyncHeader resHeader = LANSyncHeader.deserialize(istream, hmac256Key);
            if (resHeader.getCode() == LANSyncHeader.MsgCode.LIST_DIR_SUCCESS) {
                byte[] aes128Key = ByteUtils.arrayCopyOfRange(hmac256Key, 0, 16);
                // The body after the header is a separate AES stream using the same 16-byte key
                // and the IV from the response header; reading it to the end needs the peer to
                // finish its output.
                Cipher cipher = CipherUtils.createAES128Cipher(aes128Key, resHeader.getAes128IV(), false);
                cis = new CipherInputStream(istream, cipher);
                // decrypt json;
                byte[] tmp = IOUtils.toByteArray(cis);
                String content = StringUtils.utf8BytesToString(tmp);
                try {
                    JSONObject ret = new JSONObject(content);
                    // A reply with isSyncing set to true is reported as BUSY, and its contents are
                    // ignored.
                    boolean isSyncing = ret.getBoolean("isSyncing");
                    JSONArray contents = ret.optJSONArray("contents");
                    if (isSyncing) {
                        result = new GetFileListResult(MsgCode.BUSY, null);
                    } else {
                        LANSyncObjectMetadataList metadataList = new LANSyncObjectMetadataList();
                        // A missing contents array yields an empty list, not an error.
                        metadataList.injectJson(contents, sandbox);
                        result = new GetFileListResult(MsgCode.LIST_DIR_SUCCESS, metadataList);
                    }
                } catch (OutOfMemoryError e) {
                    result = new GetFileListResult(MsgCode.BUSY, null);
                }
            } else {
                // Any other response code is treated as not found.
                result = new GetFileListResult(MsgCode.LIST_DIR_NOT_FOUND, null);
            }
        } catch (IOException e) {
            result = new GetFileListResult(MsgCode.LIST_DIR_NOT_FOUND, null);
            Log.v(TAG, "Can not connect to peer", e);
            // Only I/O and protocol failures demote the peer; a JSON parse failure below leaves
            // the peer order unchanged.
            NorravioGlobalHelper.instance().getLANSyncContext().movePeerToLast(sandbox.getSandboxId(), peer);
        } catch (JSONException e) {
            result = new GetFileListResult(MsgCode.LIST_DIR_NOT_FOUND, null);
            Log.v(TAG, "Can not parse json object", e);
        } catch (LANSyncPeerMisbehavingException e) {
            result = new GetFileListResult(MsgCode.LIST_DIR_NOT_FOUND, null);
            Log.v(TAG, "Maybe peer client version is too old!", e);
            NorravioGlobalHelper.instance().getLANSyncContext().movePeerToLast(sandbox.getSandboxId(), peer);
        } finally {
            // Closing either of a socket's streams also closes the socket itself.
            IOUtils.closeQuietly(cis);
            IOUtils.closeQuietly(istream);
            IOUtils.closeQuietly(ostream);
        }
        return result;
    }

    public enum Code {
        SUCCESS, NOT_FOUND
    }

    /**
     * Internal result that carries the code seen from one peer; the list is set only for
     * LIST_DIR_SUCCESS.
     */
    private static class GetFileListResult {
        private final MsgCode msgCode_;
        private final LANSyncObjectMetadataList metadataList_;

        public GetFileListResult(MsgCode msgCode, LANSyncObjectMetadataList metadataList) {
            msgCode_ = msgCode;
            metadataList_ = metadataList;
        }
    }

    /**
     * Result returned to callers; metadataList is null whenever code is NOT_FOUND.
     */
    public static class LanSyncListDirResult {
        public final Code code;
        public final LANSyncObjectMetadataList metadataList;

        public LanSyncListDirResult(Code code, LANSyncObjectMetadataList metadataList) {
            this.code = code;
            this.metadataList = metadataList;
        }
    }
}
