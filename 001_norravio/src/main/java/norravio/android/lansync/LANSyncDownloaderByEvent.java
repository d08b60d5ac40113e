/*
 * Downloads file content from LAN peers, taking hash, size, path and cache target from an
 * ObjectEvent, with no network-type checks. run sends one prebuilt request header to each peer in
 * order until a transfer completes. Any exception from a peer, an abort included, moves that peer
 * to the end of the shared context list, and the loop goes on. Cancellation is then caught by the
 * next per-peer check, or by the check before saving, which also covers zero-size files.
 */
package norravio.android.lansync;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import javax.crypto.CipherInputStream;

import norravio.android.NorravioGlobalHelper;
import norravio.android.cache.CacheType;
import norravio.android.common.Base64Coder;
import norravio.android.common.CipherUtils;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.delegate.FileDownloader;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.NorravioObjectUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * This class is used to download a file synchronously through event.
 * 
 */
public class LANSyncDownloaderByEvent extends FileDownloader {

	private static final String TAG = LANSyncDownloaderByEvent.class
			.getSimpleName();

	private final ObjectEvent event_;
	private final LANSyncContext.SandboxLANSyncInfo lanSyncInfo_;
	private final long sandboxId_;
	private final SlowProgressCallback callback_;

	public LANSyncDownloaderByEvent(
			ObjectEvent event,
			LANSyncContext.SandboxLANSyncInfo lanSyncInfo,
			SlowProgressCallback callback) {

		Preconditions.checkNotNull(event);
		Preconditions.checkNotNull(lanSyncInfo);

		this.event_ = event;
		this.lanSyncInfo_ = lanSyncInfo;
		// Used to demote a failing peer in the shared context.
		this.sandboxId_ = event.getPath().getSandbox().getSandboxId();
		this.callback_ = callback;
	}

	@Override
	public File run() throws ProcessAbortException, LANSyncFailedException {

		String hash = event_.getHash();
		long size = event_.getSize();

		File downloadFile = DirectoryUtils.createDownloadTmp();

		// Zero size skips the peers and saves the empty temporary file after the cancel check.
		if (size != 0) {
			// Serves as the header key, and its first 16 bytes are the AES-128 key for encrypted
			// bodies.
			byte[] hmac256Key = Base64Coder.decode(lanSyncInfo_
					.getLanSyncCipher());

			if (!lanSyncInfo_.hasPeers()) {
				throw new LANSyncFailedException("No peer to sync");
			}
			List<String> peers = lanSyncInfo_.getPeers();

			LANSyncHeader requestHeader = new LANSyncHeader(
					lanSyncInfo_.getChannelId(),
					hmac256Key,
					CipherUtils.generateAES128IV(),
					LANSyncHeader.MsgCode.GET_FILE,
					true,
					generateMsgBytes(hash, size));

			// Built once and reused for every peer.
			byte[] requestHeaderByteArray = requestHeader.serialize();

			/*
			 * if we failed to get data from peer, particular auth error, we
			 * don't need hammer it again. so we use anySuccess to represent
			 * this situation.
			 */
			boolean anySuccess = false;
			for (String peer : peers) {

				if (mCancelled.get()) {
					throw new ProcessAbortException("Lan sync cancelled");
				}

				try {
					// A false return means the peer answered with another code or channel; such
					// peers are skipped but not demoted.
					if (!downloadFile(
							peer,
							lanSyncInfo_.getChannelId(),
							hmac256Key,
							requestHeaderByteArray,
							downloadFile)) {
						continue;
					}
					anySuccess = true;
					break;

				} catch (Exception e) {
					Log.v(TAG, "Failed to download", e);
					NorravioGlobalHelper.instance().getLANSyncContext()
							.movePeerToLast(sandboxId_, peer);
					continue;
				}
			}

			// When the last peer aborts on cancel, this failure is thrown before the cancel check
			// below is reached.
			if (!anySuccess) {
				throw new LANSyncFailedException("All peers are failed");
			}
		}

		// Checked for zero-size files as well, since their branch above has no loop.
		if (mCancelled.get()) {
			throw new ProcessAbortException("Lan sync cancelled");
		}

		File file = NorravioObjectUtils.saveFileAsNorravioFile(
				downloadFile,
				event_,
				CacheType.ORIGINAL);

		return file;
	}

	/**
	 * Body sent after the header: a length prefix from ByteUtils.intToByteArray, then JSON in the
	 * default charset, so the prefix counts bytes rather than characters.
	 */
	public static byte[] generateMsgBytes(String hash, long size) {

		String jsonStr;
		try {
			JSONObject obj = new JSONObject();
			obj.put("hash", hash);
			obj.put("size", size);
			obj.put("origHash", "");
			obj.put("origSize", 0);
			jsonStr = obj.toString();
		} catch (JSONException e) {
			throw new FatalException("can't serialize", e);
		}

		byte[] jsonStrBytes = jsonStr.getBytes();
		byte[] sizeBytes = ByteUtils.intToByteArray(jsonStrBytes.length);

		return ByteUtils.concatTwoByteArrays(sizeBytes, jsonStrBytes);
	}

	private boolean downloadFile(
			String peer,
			String channelId,
			byte[] hmac256Key,
			byte[] requestHeader,
			File downloadFile) throws ProcessAbortException, IOException,
			LANSyncPeerMisbehavingException {

		OutputStream os = null;

		InputStream is = null;
		/*
		 * there are too many wrapper in this method. we can not
		 * filterInputStream here.
		 */
		InputStream cis = null;
		Socket socket = null;

		try {
			socket = LANSyncClient.newInstance(peer);
			if (socket != null) {

				if (mCancelled.get()) {
					throw new ProcessAbortException("Lan sync cancedl");
				}

				os = socket.getOutputStream();
				os.write(requestHeader);

				is = socket.getInputStream();
				LANSyncHeader respHeader = LANSyncHeader.deserialize(is,
						hmac256Key);

				// Any other code, or a reply for another channel, returns false without writing to
				// the file.
				if (respHeader.getCode() == LANSyncHeader.MsgCode.GET_FILE_SUCCESS
						&& respHeader.getChannelId().equals(channelId)) {
					os = new FileOutputStream(downloadFile);
					byte[] aes128Key = ByteUtils.arrayCopyOfRange(hmac256Key,
							0, 16);

					// The body is decrypted only when the peer's header says so, using the IV that
					// header carries.
					if (respHeader.getDataFragCrypt()) {
						cis = new CipherInputStream(
								is,
								CipherUtils.createAES128Cipher(
										aes128Key,
										respHeader.getAes128IV(),
										false));
					} else {
						cis = is;
					}

					byte[] bf = new byte[4096];
					int len;
					long all = 0;
					// Copies chunks of up to 4096 bytes until read returns -1, reporting running
					// totals, then makes one final call with done set.
					while ((len = cis.read(bf)) >= 0) {

						if (mCancelled.get()) {
							throw new ProcessAbortException(
									"Lan sync canced at " + all);
						}

						os.write(bf, 0, len);
						all += len;
						if (callback_ != null) {
							callback_.onProgress(all, false);
						}
					}
					if (callback_ != null) {
						callback_.onProgress(all, true);
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			// Raised when the temporary file can't be opened; it becomes a fatal error, which run
			// still treats as a peer failure.
			throw new FatalException("Why it happens", e);
		} finally {
			IOUtils.closeQuietly(cis);
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		return true;
	}
}
