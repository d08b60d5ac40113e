/*
 * Maps a file extension to a MIME type, asking the Android platform MimeTypeMap first and, only
 * when it has no answer, a small local table for epub and chm. A null or empty extension gives
 * null.
 */
package norravio.android.common;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

import norravio.android.utils.StringUtils;

public class NSMimeTypeMap {
  /**
   * Holder 类，持有单例
   * 
   */
  private static final class Holder {
    private static final NSMimeTypeMap instance_ = new NSMimeTypeMap();
  }

  /**
   * 获得单例的实例对象
   * 
   * @return 单例的实例对象
   */
  public static NSMimeTypeMap getSingleton() {
    return Holder.instance_;
  }

  private final Map<String, String> ExtraExtToMimeTypeMap_ = new HashMap<String, String>();

  private NSMimeTypeMap() {
    ExtraExtToMimeTypeMap_.put("epub", "application/epub+zip");
    ExtraExtToMimeTypeMap_.put("chm", "application/x-chm");
  }

  public String getMimeTypeFromExtension(String extension) {
    if (StringUtils.isNullOrEmpty(extension)) {
      return null;
    } else {
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      // The local table is a plain HashMap lookup, so only the exact lower-case keys "epub" and
      // "chm" hit it.
      return mime == null ? ExtraExtToMimeTypeMap_.get(extension) : mime;
    }
  }
}
