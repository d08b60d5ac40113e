/*
 * Resolves a MIME type, or a file path's extension, to one of a fixed set of drawable icons. Each
 * MIMEIcon constant pairs a drawable resource ID with an image file name. A lookup first tries an
 * exact MIME string in a HashMap, then a short list of regular-expression matchers for the audio,
 * image and video families, and falls back to icon_other. Path-based lookups first turn the
 * extension into a MIME type through NSMimeTypeMap, and directories go straight to icon_folder.
 * Both tables are filled once in the constructor and only read afterwards.
 */
package norravio.android.common;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import norravio.android.R;

public class MIMEIconIdMap {
  public enum MIMEIcon {
    icon_apk(R.drawable.icon_apk, "icon_apk.png"), icon_doc(R.drawable.icon_doc, "icon_doc.png"), icon_ppt(
        R.drawable.icon_ppt, "icon_ppt.png"), icon_xls(R.drawable.icon_xls, "icon_xls.png"), icon_pdf(
        R.drawable.icon_pdf, "icon_pdf.png"), icon_txt(R.drawable.icon_txt, "icon_txt.png"), icon_zip(
        R.drawable.icon_zip, "icon_zip.png"), icon_music(R.drawable.icon_music, "icon_music.png"), icon_image(
        R.drawable.icon_image, "icon_image.png"), icon_video(R.drawable.icon_video, "icon_video.png"), icon_folder(
        R.drawable.icon_folder, "icon_folder.png"), icon_other(R.drawable.icon_other, "icon_other.png");

    private int iconId_;
    private String iconName_;

    private MIMEIcon(int id, String name) {
      this.iconId_ = id;
      this.iconName_ = name;
    }

    public int getIconId() {
      return iconId_;
    }

    /**
     * Returns the image file name given at construction, such as "icon_pdf.png", not a filesystem
     * path.
     */
    public String getIconPath() {
      return iconName_;
    };
  }

  /**
   * Holder 类，持有单例
   * 
   */
  private static final class Holder {
    /**
     * The JVM initializes Holder once, on the first call to getSingleton, so the shared instance
     * is built lazily and exactly once.
     */
    private static final MIMEIconIdMap instance_ = new MIMEIconIdMap();
  }

  /**
   * Maps a whole family of MIME types to one icon. matches() requires the pattern to cover the
   * entire string, so "audio/.*" accepts "audio/mpeg" but not a string that merely contains
   * "audio/".
   */
  private static class MIMEFuzzyAdopter {
    private final Pattern mimePattern_;
    private final MIMEIcon iconId_;

    public MIMEFuzzyAdopter(String mimePattern, MIMEIcon icon) {
      this.mimePattern_ = Pattern.compile(mimePattern);
      this.iconId_ = icon;
    }

    public boolean adopts(String mime) {
      return mimePattern_.matcher(mime).matches();
    }

    public MIMEIcon getIcon() {
      return iconId_;
    }
  }

  /**
   * 获得单例的实例对象
   * 
   * @return 单例的实例对象
   */
  public static MIMEIconIdMap getSingleton() {
    return Holder.instance_;
  }

  /**
   * Keys are complete MIME type strings, looked up exactly and case-sensitively.
   */
  private final Map<String, MIMEIcon> extensionToIconIdMap_ = new HashMap<String, MIMEIcon>();
  private final MIMEFuzzyAdopter[] mimeFuzzyAdopters_;

  /**
   * 私有构造函数，以便单例的实现
   */
  protected MIMEIconIdMap() {
    extensionToIconIdMap_.put("application/vnd.android.package-archive", MIMEIcon.icon_apk);
    extensionToIconIdMap_.put("application/msword", MIMEIcon.icon_doc);
    extensionToIconIdMap_.put(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        MIMEIcon.icon_doc);

    extensionToIconIdMap_.put("application/vnd.ms-powerpoint", MIMEIcon.icon_ppt);
    extensionToIconIdMap_.put(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        MIMEIcon.icon_ppt);

    extensionToIconIdMap_.put("application/vnd.ms-excel", MIMEIcon.icon_xls);
    extensionToIconIdMap_.put(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        MIMEIcon.icon_xls);

    extensionToIconIdMap_.put("application/pdf", MIMEIcon.icon_pdf);
    extensionToIconIdMap_.put("text/plain", MIMEIcon.icon_txt);

    extensionToIconIdMap_.put("application/rar", MIMEIcon.icon_zip);
    extensionToIconIdMap_.put("application/zip", MIMEIcon.icon_zip);

    // Checked in array order only after an exact-match miss; the first pattern that matches wins.
    mimeFuzzyAdopters_ = new MIMEFuzzyAdopter[] {
        new MIMEFuzzyAdopter("audio/.*", MIMEIcon.icon_music),
        new MIMEFuzzyAdopter("image/.*", MIMEIcon.icon_image),
        new MIMEFuzzyAdopter("video/.*", MIMEIcon.icon_video) };
  }

  /**
   * 通过 MIME 类型获得图标ID
   * 
   * @param mime MIME 类型
   * @return 图标ID
   */
  public int getIconIdFromMIME(String mime) {
    // A null MIME skips both lookups and yields icon_other's ID. Example: "image/png" is not an
    // exact key, so the loop reaches the "image/.*" matcher and returns icon_image's ID.
    if (mime != null) {
      MIMEIcon icon = extensionToIconIdMap_.get(mime);
      if (icon != null) {
        return icon.iconId_;
      } else {
        for (MIMEFuzzyAdopter adopter : mimeFuzzyAdopters_) {
          if (adopter.adopts(mime)) {
            return adopter.getIcon().iconId_;
          }
        }
      }
    }
    return MIMEIcon.icon_other.iconId_;
  }

  /**
   * Same two-stage lookup as getIconIdFromMIME, but returns the enum constant, so the path methods
   * can hand back either the ID or the file name.
   */
  private MIMEIcon getIconFromMime(String mimeType) {
    if (mimeType != null) {
      MIMEIcon icon = extensionToIconIdMap_.get(mimeType);
      if (icon != null) {
        return icon;
      } else {
        for (MIMEFuzzyAdopter adopter : mimeFuzzyAdopters_) {
          if (adopter.adopts(mimeType)) {
            return adopter.getIcon();
          }
        }
      }
    }
    return MIMEIcon.icon_other;
  }

  /**
   * 通过 NorravioPath 获取图标ID
   * 
   * @param isDir 是否为目录
   * @param currentPubPath 路径
   * @return 图标ID
   */
  public int getIconIdFromNorravioPath(boolean isDir, NorravioPath currentPubPath) {
    if (isDir) {
      return MIMEIcon.icon_folder.getIconId();
    } else {
      // A file goes through extension-to-MIME resolution; an extension with no known MIME type
      // gives null and so icon_other.
      return getIconIdFromNorravioPath(currentPubPath);
    }
  }

  public int getIconIdFromNorravioPath(NorravioPath path) {
    MIMEIcon icon = getIconFromMime(NSMimeTypeMap.getSingleton().getMimeTypeFromExtension(
        path.getFileExtension()));
    return icon.iconId_;
  }

  public MIMEIcon getIconFromNorravioPath(boolean isDir, NorravioPath path) {
    // The ternary never touches path when isDir is true, so path may be null for directories here.
    return isDir ? MIMEIcon.icon_folder : getIconFromMime(NSMimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(path.getFileExtension()));
  }
}
