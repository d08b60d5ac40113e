/*
 * Downloads either the thumbnail or the full file behind a NorravioMedia into a fresh temp file
 * through AccountApi, unwrapping gzip bodies. It then passes that file with its NorravioFile to
 * SyncUtils.resolveCachedFile under a cache type. loadOriginal resolves the media first and falls
 * back to loadThumbnail for preview permissions. In both downloads, a success flag set from the
 * response handler's result decides whether the finally block deletes the temp file, so any
 * exception during the request removes it.
 */
package norravio.android.v2.ui.albumbackup;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import norravio.android.cache.CacheType;
import norravio.android.codec.text.TextDecoder;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.AbstractHttpRspHandler;
import norravio.android.connection.AccountApi;
import norravio.android.connection.NorravioRequest;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.push.PushTokenStore;
import norravio.android.utils.ConnectionUtils;
import norravio.android.utils.IoUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.SyncUtils;
import norravio.android.v2.data.NorravioMedia;
import norravio.android.v2.ui.sobotchat.ChatHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

public class MediaFileDownloader {

  private static final String EMPTY_VALUE = "";
  private static final String EMPTY_TEXT = "";

  public static File loadThumbnail(NorravioMedia media) throws IOException {

    String thumbnailId = media.getNsThumbnailId();

    // Created before the request so the handler can stream into it; it is deleted at the end
    // unless the handler returned TRUE.
    final File tmp = StorageUtils2.createTempFile();

    final NorravioRequest request = NorravioRequest
        .makeGetThumbnail(thumbnailId, EMPTY_VALUE, AccountApi.getAuthorizationHeader());

    boolean success = false;
    try {
      success = AccountApi.execute(AccountApi.toHttpRequest(request), new AbstractHttpRspHandler<Boolean>() {
        @Override
        protected Boolean handleValidResponse(HttpResponse response)
            throws IOException {
          // The status is checked against 200 before the body is read.
          ConnectionUtils.checkResponseCode(HttpStatus.SC_OK,
              response.getStatusLine().getStatusCode(),
              request);

          final HttpEntity entity = response.getEntity();
          // A response without a body is rejected with ServerException, which also leaves success
          // false.
          if (entity == null) {
            throw new ServerException(PushTokenStore.decode((Object) EMPTY_VALUE));
          }

          entity.getContentLength();

          InputStream input = null;
          FileOutputStream output = null;
          try {
            input = entity.getContent();
            if (AccountApi.isResponseGzipped(entity)) {
              input = new GZIPInputStream(input);
            }

            // A failure to open the temp file is rethrown as FatalException carrying the cause.
            try {
              output = new FileOutputStream(tmp);
            } catch (FileNotFoundException e) {
              throw new FatalException(PushTokenStore.decode((Object) EMPTY_VALUE), e);
            }
            IoUtils.copy(input, output);
          } finally {
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly((Closeable) input);
          }
          return Boolean.TRUE;
        }
      });

      // Media with no matching NorravioFile still gets the downloaded temp file, uncached;
      // loadOriginal returns null in that case instead.
      NorravioFile album = NorravioMediaRepository.INSTANCE.toFile(media);
      if (album == null) {
        return tmp;
      }
      return SyncUtils.resolveCachedFile(tmp, album, CacheType.THUMB_FIT_LARGE);
    } finally {
      if (!success) IoUtils.delete(tmp);
    }
  }

  /**
   * Load full resolution file with cache
   */
  public static File loadOriginal(NorravioMedia media) throws IOException {
    // Resolved first because the path permission, size and version all come from the NorravioFile.
    NorravioFile album = NorravioMediaRepository.INSTANCE.toFile(media);
    if (album == null) {
      return null;
    }

    final NSSandbox.Permission perm = album.getPath().getPermission();
    // Preview-only or preview-write permission gets the thumbnail instead of the original, so
    // callers may receive a smaller file than they asked for.
    if ((perm.isPreviewOnly() || perm.isPreviewWrite())) {
      return loadThumbnail(media);
    }

    final long fileSize = album.getSize();
    final File tmp = StorageUtils2.createTempFile();
    // A zero-byte file needs no request: the empty temp file is returned as is and skips the
    // cache.
    if (fileSize == 0) {
      return tmp;
    }

    final NorravioRequest nsRequest = NorravioRequest
        .makeGetFileRequest(album.getPath(), album.getVersion(), AccountApi.getAuthorizationHeader());
    final HttpUriRequest request = AccountApi.toHttpRequest(nsRequest);

    boolean success = false;
    try {
      success = AccountApi.executeHttp(request, new AbstractHttpRspHandler<Boolean>() {
        @Override
        protected Boolean handleValidResponse(HttpResponse response)
            throws IllegalStateException, IOException {
          ConnectionUtils.checkResponseCode(HttpStatus.SC_OK, response.getStatusLine()
              .getStatusCode(), nsRequest);
          HttpEntity entity = response.getEntity();

          if (entity == null) {
            throw new ServerException(ChatHelper.decode(EMPTY_VALUE));
          }

          InputStream input = null;
          FileOutputStream output = null;
          try {
            input = entity.getContent();
            if (AccountApi.isResponseGzipped(entity)) {
              input = new GZIPInputStream(input);
            }

            output = null;
            try {
              output = new FileOutputStream(tmp);
            } catch (FileNotFoundException e) {
              throw new FatalException(TextDecoder.decode(EMPTY_VALUE), e);
            }

            // Copying by hand in 4096-byte chunks lets write failures become FatalException, while
            // read failures still propagate as plain IOException.
            byte[] buf = new byte[4096];
            int n = -1;
            while ((n = input.read(buf)) != -1) {
              try {
                output.write(buf, 0, n);
              } catch (IOException e) {
                throw new FatalException(ChatHelper.decode(EMPTY_VALUE), e);
              }
            }
          } finally {
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly((Closeable) input);
          }
          return Boolean.TRUE;
        }
      });
      // Runs only after the download returned TRUE; its result, not tmp itself, is what the caller
      // gets.
      return SyncUtils.resolveCachedFile(tmp, album, CacheType.ORIGINAL);
    } finally {
      if (!success) IoUtils.delete(tmp);
    }
  }

  /**
   * Decodes a string obfuscated with an alternating two-byte XOR key, walking from the end.
   */
  public static String decode(Object encoded) {
    String source = (String) encoded;
    int length = source.length();
    char[] chars = new char[length];
    int index = length - 1;
    while (index >= 0) {
      char current = source.charAt(index);
      int previous = index - 1;
      // Same backward walk as ServiceErrorCodes.decode with different keys: for length 4, indexes
      // 3 and 1 are XORed with 0x64 and indexes 2 and 0 with 0x3f.
      chars[index] = (char) (current ^ 0x64);
      if (previous < 0) {
        break;
      }
      index -= 2;
      chars[previous] = (char) (source.charAt(previous) ^ 0x3f);
    }
    return new String(chars);
  }
}
