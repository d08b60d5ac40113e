/*
 * Saves a WechatMsg's url, two titles and description in the private "web_page" preferences file
 * and rebuilds a WechatMsg from it. Missing or null-written keys read back as empty strings, so
 * read never yields null fields.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

class WebPageMsgKeeper {

  private static final String FILE_NAME = "web_page";

  /**
   * sp写入
   *
   * @param context context
   * @param wechatMsg wxMsg
   * @return 提交编辑
   */
  public static boolean write(Context context, WechatMsg wechatMsg) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("url", wechatMsg.getUrl());
    editor.putString("friendTitle", wechatMsg.getFriendTitle());
    editor.putString("timelineTitle", wechatMsg.getTimelineTitle());
    editor.putString("desc", wechatMsg.getDesc());
    return editor.commit();
  }

  /**
   * 读取sp
   *
   * @param context context
   * @return 网页消息
   */
  public static WechatMsg read(Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // Argument order must match WechatMsg's constructor: url, friend title, timeline title,
    // description.
    return new WechatMsg(sp.getString("url", ""), sp.getString("friendTitle", ""),
        sp.getString("timelineTitle", ""), sp.getString("desc", ""));
  }
}
