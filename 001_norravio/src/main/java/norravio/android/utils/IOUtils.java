/*
 * Supplies byte and stream utilities: zlib and gzip compression and decompression in memory,
 * stream copying, quiet closing and deletion, writing a string to a file, and reading a stream
 * while guessing its charset. The compress and decompress helpers wrap byte-array streams and turn
 * any IOException into FatalException. toAutoCharsetString buffers the whole stream while feeding
 * an nsDetector, whose NSCharesetObserver records a reported charset. It returns an
 * AutoCharsetResult holding the bytes and a list of candidate charsets.
 */
package norravio.android.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

/**
 * Input, Output stream utilities.
 *
 */
public final class IOUtils {

  /**
   * Chunk size used by copy and toAutoCharsetString.
   */
  private static final int BUFFER_SIZE = 4096;

  private static final String TAG = IOUtils.class.getName();

  /**
   * Holds the raw bytes with candidate charsets, most preferred first; an empty array means
   * nothing was detected, which hasCharsetDetected reports.
   */
  public static class AutoCharsetResult {
    private final byte[] content_;
    private final String[] charsets_;

    public AutoCharsetResult(byte[] content, String charset) {
      Preconditions.checkNotNull(content);
      Preconditions.checkNotNull(charset);
      this.content_ = content;
      this.charsets_ = new String[] { charset };
    }

    public AutoCharsetResult(byte[] content, String[] charsets) {
      Preconditions.checkNotNull(content);
      Preconditions.checkNotNull(charsets);
      this.content_ = content;
      charsets_ = charsets;
    }

    public byte[] getContent() {
      return content_;
    }

    public String[] getCharsets() {
      return charsets_;
    }

    public boolean hasCharsetDetected() {
      return this.charsets_.length > 0;
    }
  }

  /**
   * Receives the detector's callback; the field keeps the last charset reported and stays null if
   * Notify never fires.
   */
  private static class NSCharesetObserver implements nsICharsetDetectionObserver {
    private String detectedCharset_;

    @Override
    public void Notify(String charset) {
      detectedCharset_ = charset;
      LogUtils.v(TAG, "Detect charset: " + charset);
    }
  }

  /**
   * Closing the stream in finally finishes the zlib data before toByteArray reads bos; without
   * that close the output would be truncated.
   */
  public static byte[] deflate(byte[] src) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DeflaterOutputStream dos = new DeflaterOutputStream(bos);
    try {
      dos.write(src);
    } catch (IOException e) {
      throw new FatalException("Why in-memory data zlib compression is failed", e);
    } finally {
      closeQuietly(dos);
    }
    return bos.toByteArray();
  }

  public static byte[] gzip(byte[] src) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    GZIPOutputStream dos = null;
    try {
      // The constructor writes the gzip header and may throw, so it sits inside the try.
      dos = new GZIPOutputStream(bos);
      dos.write(src);
    } catch (IOException e) {
      throw new FatalException("Why in-memory data gzip compression is failed", e);
    } finally {
      closeQuietly(dos);
    }
    return bos.toByteArray();
  }

  public static void closeQuietly(Closeable resource) {
    if (resource != null) {
      try {
        resource.close();
      } catch (IOException e) {
        Log.i(TAG, "IOException should not have been thrown.", e);
      }
    }
  }

  /**
   * Corrupt or non-zlib input surfaces as an IOException and becomes FatalException.
   */
  public static byte[] inflate(byte[] src) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ByteArrayInputStream bis = new ByteArrayInputStream(src);
    InflaterInputStream iis = new InflaterInputStream(bis);
    try {
      byte[] buf = new byte[2048];
      int n;
      while ((n = iis.read(buf)) > 0) {
        bos.write(buf, 0, n);
      }
    } catch (IOException e) {
      throw new FatalException("Why in-memory data zlib de-compression is failed", e);
    } finally {
      closeQuietly(iis);
      closeQuietly(bos);
    }
    return bos.toByteArray();
  }

  public static byte[] gunzip(byte[] src) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ByteArrayInputStream bis = new ByteArrayInputStream(src);
    GZIPInputStream iis = null;
    try {
      // The constructor reads and checks the gzip header, so non-gzip input fails here.
      iis = new GZIPInputStream(bis);
      byte[] buf = new byte[2048];
      int n;
      while ((n = iis.read(buf)) > 0) {
        bos.write(buf, 0, n);
      }
    } catch (IOException e) {
      throw new FatalException("Why in-memory data gzip de-compression is failed", e);
    } finally {
      closeQuietly(iis);
      closeQuietly(bos);
    }
    return bos.toByteArray();
  }

  /**
   * Neither stream is closed. The count is an int, so more than 2147483647 bytes wraps it
   * negative.
   */
  public static int copy(InputStream is, OutputStream os) throws IOException {
    int len = 0;
    int n;
    byte[] buf = new byte[BUFFER_SIZE];
    // Loops until read returns -1; a zero-length read just continues.
    while ((n = is.read(buf)) >= 0) {
      os.write(buf, 0, n);
      len += n;
    }
    return len;
  }

  /**
   * Reads to end of stream and leaves in open for the caller.
   */
  public static byte[] toByteArray(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    return out.toByteArray();
  }

  public static void deleteFileQuietly(File file) {
    // The boolean result of delete is ignored, so a failed delete goes unnoticed.
    if (file != null) file.delete();
  }

  /**
   *
   * @param is the input stream use to convert to string.
   * @param defaultCharset default charset to use when charset detection not work.
   * @return A {@link AutoCharsetResult} object contains content and charset information.
   * @throws IOException
   */
  public static AutoCharsetResult toAutoCharsetString(InputStream is, String defaultCharset) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    NSCharesetObserver ob = new NSCharesetObserver();
    nsDetector det = new nsDetector(2);
    // Init must register the observer before any DoIt call so Notify has somewhere to report.
    det.Init(ob);
    int n, len = 0;
    try {
      byte[] buf = new byte[BUFFER_SIZE];
      boolean detectDone = false;
      while ((n = is.read(buf)) >= 0) {
        // Once DoIt returns true the detector is finished, and later chunks are only buffered, not
        // examined.
        if (!detectDone) detectDone = det.DoIt(buf, n, false);
        bos.write(buf, 0, n);
        len += n;
      }
      // DataEnd lets the detector settle, possibly calling Notify, before the observer field is
      // read.
      det.DataEnd();
      // An empty stream returns an empty array tagged with defaultCharset, whatever the detector
      // saw.
      if (len == 0) {
        LogUtils.v(TAG, "Empty file, use default charset: " + defaultCharset);
        return new AutoCharsetResult(new byte[0], defaultCharset);
      } else {
        String detectedCharset = ob.detectedCharset_;
        if (detectedCharset != null) {
          return new AutoCharsetResult(bos.toByteArray(), detectedCharset);
        } else {
          String[] probableCharsets = det.getProbableCharsets();
          if (probableCharsets != null && probableCharsets.length > 0) {
            // Orders candidates with defaultCharset first, then GB2312, then alphabetically: with
            // default "UTF-8", ["Big5","UTF-8","GB2312"] becomes ["UTF-8","GB2312","Big5"].
            Arrays.sort(probableCharsets, new Comparator<String>() {
              @Override
              public int compare(String set1, String set2) {
                if (set1.equals(defaultCharset)) {
                  return -1;
                }
                if (set2.equals(defaultCharset)) {
                  return 1;
                }
                if (set1.equals("GB2312")) {
                  return -1;
                }
                if (set2.equals("GB2312")) {
                  return 1;
                }
                return set1.compareTo(set2);
              }
            });
            return new AutoCharsetResult(bos.toByteArray(), probableCharsets);
          } else {
            return new AutoCharsetResult(bos.toByteArray(), new String[0]);
          }
        }
      }
    } finally {
      // The caller's stream is closed on every path, including exceptions.
      closeQuietly(is);
    }
  }

  /**
   * FileOutputStream truncates an existing file; an unsupported charset name throws after the file
   * has already been opened.
   */
  public static void writeToFile(String content, File outputFile, String charset) throws IOException {
    FileOutputStream fos = new FileOutputStream(outputFile);
    try {
      fos.write(content.getBytes(charset));
    } finally {
      closeQuietly(fos);
    }
  }
}
