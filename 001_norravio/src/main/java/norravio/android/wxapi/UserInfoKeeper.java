/*
 * Stores the eight profile fields of a UserInfo in a private preferences file, rebuilds a UserInfo
 * from it, and wipes it on clear. The keys used by write and read must match pairwise. read never
 * returns null, using empty strings for missing text and -1 for a missing sex value.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

class UserInfoKeeper {

  /**
   * Profile data lives under this file name; renaming it leaves stored profiles unreachable.
   */
  private static final String FILE_NAME = "norravio.android.wxapi.UserInfo";

  /**
   * sp写入用户信息
   *
   * @param context context
   * @param userInfo userInfo
   * @return 提交编辑
   */
  public static boolean write(Context context, UserInfo userInfo) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("openid", userInfo.getOpenid());
    editor.putString("nickname", userInfo.getNickname());
    editor.putInt("sex", userInfo.getSex());
    editor.putString("city", userInfo.getCity());
    editor.putString("province", userInfo.getProvince());
    editor.putString("country", userInfo.getCountry());
    editor.putString("headimgurl", userInfo.getHeadimgurl());
    editor.putString("unionid", userInfo.getUnionid());
    // commit blocks until written and reports whether the profile was persisted.
    return editor.commit();
  }

  /**
   * 读取sp用户信息
   *
   * @param context context
   * @return 用户信息
   */
  public static UserInfo read(Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    UserInfo userInfo = new UserInfo();
    userInfo.setOpenid(sp.getString("openid", ""));
    userInfo.setNickname(sp.getString("nickname", ""));
    // -1 signals that no sex value was ever stored.
    userInfo.setSex(sp.getInt("sex", -1));
    userInfo.setCity(sp.getString("city", ""));
    userInfo.setProvince(sp.getString("province", ""));
    userInfo.setCountry(sp.getString("country", ""));
    userInfo.setHeadimgurl(sp.getString("headimgurl", ""));
    userInfo.setUnionid(sp.getString("unionid", ""));
    return userInfo;
  }

  /**
   * 清空sp存储的用户信息
   *
   * @param con context
   * @return 提交编辑是否成功
   */
  public static boolean clear(Context con) {
    SharedPreferences sp = con.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // Removes only this file's keys; the token and campaign files are not affected.
    return sp.edit().clear().commit();
  }
}
