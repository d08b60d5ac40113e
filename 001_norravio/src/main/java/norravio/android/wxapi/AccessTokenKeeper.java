/*
 * Persists the five fields of a WxToken to a private SharedPreferences file, reads them back, and
 * wipes the file on clear. read never returns null: absent keys come back as empty strings and an
 * expiry of -1. A caller that needs to detect "no stored token" must test for those defaults.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

class AccessTokenKeeper {

  /**
   * Token data lives under this file name; changing it leaves previously stored tokens
   * unreachable.
   */
  private static final String FILE_NAME = "norravio.android.wxapi.AccessToken";

  /**
   * sp写入令牌信息
   *
   * @param context context
   * @param accessToken token
   */
  public static boolean write(Context context, WxToken accessToken) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("access_token", accessToken.getAccessToken());
    editor.putInt("expires_in", accessToken.getExpiresIn());
    editor.putString("refresh_token", accessToken.getRefreshToken());
    editor.putString("openid", accessToken.getOpenId());
    editor.putString("scope", accessToken.getScope());
    // commit writes synchronously and returns false if persisting failed, which lets the caller
    // react to a lost write.
    return editor.commit();
  }

  /**
   * 读取sp令牌信息
   *
   * @param context context
   * @return 令牌信息
   */
  public static WxToken read(Context context) {
    WxToken accessToken = new WxToken();
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    accessToken.setAccessToken(sp.getString("access_token", ""));
    // -1 marks a missing expiry, so it can be told apart from a stored zero.
    accessToken.setExpiresIn(sp.getInt("expires_in", -1));
    accessToken.setRefreshToken(sp.getString("refresh_token", ""));
    accessToken.setOpenId(sp.getString("openid", ""));
    accessToken.setScope(sp.getString("scope", ""));
    return accessToken;
  }

  /**
   * 清空sp存储的令牌
   *
   * @param context context
   * @return 提交编辑返回true
   */
  public static boolean clear(Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // Removes every key in this file only; the other keeper files are untouched.
    return sp.edit().clear().commit();
  }
}
