/*
 * Helpers around a stored campaign. They pick a background image URL that matches the screen
 * density, download it once into the campaigns directory, and load the saved background as a
 * drawable. They also produce PNG bytes of a bundled icon and check whether WeChat is installed.
 * saveBackground chains getSize, then getBgUrl, then a file-name cache check.
 * getCampaignBackground reads the path previously written through CampaignKeeper, so that path
 * must be saved there first.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

import norravio.android.R;
import norravio.android.common.CampaignInfo;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.HttpUtils;
import norravio.android.utils.ImageCompressor;

public class CampaignHelper {
  private static final String TAG = "CampaignHelper";

  /**
   * 获取头像bytes数据
   **/
  public static byte[] getHeadBytes(Context context) {
    Bitmap bitmap =
        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_campaign);
    // Decodes the bundled campaign drawable and converts it to PNG bytes through ImageCompressor.
    return ImageCompressor.toPngBytes(bitmap, true);
  }

  /**
   * 获取活动背景文件
   */
  public static File getCampaignBgFile(String fileName) {
    return new File(DirectoryUtils.NORRAVIO_APP_CAMPAIGNS_DIR, fileName);
  }

  /**
   * 获取活动背景
   */
  public static Drawable getCampaignBackground(Context context) throws FileNotFoundException {
    CampaignInfo info = CampaignKeeper.read(context);
    String path = info.getBackgroundImagePath();
    File file = new File(path);
    // Fails with the path as the message rather than building a drawable from a file that does not
    // exist.
    if (!file.exists()) {
      throw new FileNotFoundException(path);
    }
    return new BitmapDrawable(context.getResources(), info.getBackgroundImagePath());
  }

  /**
   * 微信是否安装
   */
  public static boolean isWXInstalled() {
    boolean result = false;
    // Any exception, including one thrown by getInstance, is treated as not installed.
    try {
      result = WeChatApi.getInstance().isWeChatInstalled();
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  /**
   * 保存背景
   */
  public static String saveBackground(Context context, CampaignInfo info) {
    Size size = getSize(context);
    String url = getBgUrl(size, info);

    // The substring keeps the slash; for example, ".../img/bg.png" gives "/bg.png", which File
    // joins under the campaigns directory. A URL with no slash makes substring(-1) throw.
    int nextOffset = url.lastIndexOf("/");
    String fileName = url.substring(nextOffset);
    File file = getCampaignBgFile(fileName);
    // An existing file skips the download, so an image with the same name is never fetched again.
    if (!file.exists()) {
      HttpUtils.download(url, null, file);
    }
    return file.getAbsolutePath();
  }

  static String getBgUrl(Size size, CampaignInfo info) {
    String url;
    // SW300DP_XHDPI and any other value fall through to the 768x1280 image.
    switch (size) {
      case XHDPI:
        url = info.getImgw1536h2048();
        break;
      case XXHDPI:
        url = info.getImgw1080h1920();
        break;
      default:
        url = info.getImgw768h1280();
    }
    return url;
  }

  static Size getSize(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int densityDpi = dm.densityDpi;
    float scaledDensity = dm.density;
    int widthPixels = dm.widthPixels;
    int heightPixels = dm.heightPixels;

    Log.i(TAG, String.format("densityDpi:%s,density:%s,width:%s,height:%s", densityDpi,
        scaledDensity, widthPixels, heightPixels));

    // Stays the result for densities below 320.
    Size size = Size.SW300DP_XHDPI;
    // For example, 480 dpi and above gives XXHDPI regardless of width.
    if (densityDpi >= 480) {
      size = Size.XXHDPI;
    } else if (densityDpi >= 320) {
      // Width in dp: 720 px at density 2.0 gives 360, which picks SW300DP_XHDPI; 1440 px at 2.0
      // gives 720, which picks XHDPI.
      int w = (int) ((widthPixels) / scaledDensity);
      if (w >= 300 && w <= 400) {
        size = Size.SW300DP_XHDPI;
      } else {
        size = Size.XHDPI;
      }
    }
    return size;
  }

  enum Size {
    /**
     * For each constant, toString yields the same dimensions as the image getBgUrl picks for it,
     * for example 1536x2048 for XHDPI.
     */
    XHDPI(1536, 2048, 320), SW300DP_XHDPI(768, 1280, 320), XXHDPI(1080, 1920, 480);

    int width;
    int height;
    int densityDpi;

    Size(int width, int height, int densityDpi) {
      this.width = width;
      this.height = height;
    }

    @Override
    public String toString() {
      return width + "x" + height;
    }
  }
}
