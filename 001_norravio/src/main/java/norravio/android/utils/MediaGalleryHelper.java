/*
 * Configures the GalleryFinal image picker once, then opens it and clears its cache through static
 * calls. The configuration covers app theme colors, a Picasso-backed image loader, preview and a
 * multi-select limit of nine. openGalleryMutiple reuses the global function config that init
 * installs, so init has to run first. OnHandlerCallback carries the request code used to open the
 * picker and shows a toast for failures matching that code, leaving success handling to
 * subclasses.
 */
package norravio.android.utils;

import android.content.Context;
import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import norravio.android.R;

public class MediaGalleryHelper {

  /**
   * 初始化GalleryFinal的配置
   */
  public static void init(Context context) {
    final int icon_color =
        ContextCompat.getColor(context, R.color.textColorPrimary);
    final int title_color =
        ContextCompat.getColor(context, R.color.textColorPrimary);
    final int titleBarBgColor =
        ContextCompat.getColor(context, R.color.colorPrimary);

    final int checkButtonColor =
        ContextCompat.getColor(context, R.color.colorAccent);
    // The floating button uses the accent color for both the normal and pressed states, so
    // pressing it shows no color change.
    final int fabColor = checkButtonColor;
    ThemeConfig m_theme = new ThemeConfig.Builder().setTitleBarBgColor(titleBarBgColor)
        .setTitleBarIconColor(icon_color)
        .setTitleBarTextColor(title_color)
        .setIconFab(R.drawable.ic_done_white_24dp)
        .setCheckSelectedColor(checkButtonColor)
        .setFabNornalColor(fabColor)
        .setFabPressedColor(fabColor)
        .build();
    FunctionConfig functionConfig = new FunctionConfig.Builder()
        .setEnablePreview(true)
        .setMutiSelectMaxSize(9)
        .build();
    ImageLoader imageloader = new PicassoImageLoader();
    CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, m_theme)
        .setFunctionConfig(functionConfig)
        .setNoAnimcation(true)
        .build();
    GalleryFinal.init(coreConfig);
  }

  /**
   * 打开多选选择图片
   */
  public static void openGalleryMutiple(OnHandlerCallback callback) {
    // The request code passed to the picker is the callback's own, which is what lets
    // onHanlderFailure match results to this callback.
    GalleryFinal.openGalleryMuti(callback.getRequestCode(), GalleryFinal.copyGlobalFuncationConfig(), callback);
  }

  /**
   * 清理GalleryFinal的缓存
   */
  public static void cleanCache() {
    GalleryFinal.cleanCacheFile();
  }


  public static abstract class OnHandlerCallback implements GalleryFinal.OnHanlderResultCallback {
    private Context mContext;
    private int mRequestCode;

    public OnHandlerCallback(Context context,int requestCode){
      mContext = context;
      mRequestCode = requestCode;
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
      // Failures reported for any other request code are ignored here.
      if (mRequestCode == requestCode) {
        UIUtils.showToast(mContext, errorMsg);
      }
    }

    public int getRequestCode() {
      return mRequestCode;
    }
  }

}
