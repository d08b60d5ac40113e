package norravio.android.v2.constants;

public final class UserInfoKeys {
  /**
   * ACL 的标识
   */
  public static final String ACL_KEY = "norravio.android.key.ACL";
  /**
   * user_info 中是否加入了团队的标识
   */
  public static final String IN_TEAM_KEY = "norravio.android.key.USER_INFO_IS_IN_TEAM";
  /**
   * 分享给组外的标识
   */
  public static final String SHARE_OUT_OF_TEAM_KEY =
      "norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM";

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
      chars[index] = (char) (current ^ 0x75);
      if (previous < 0) {
        break;
      }
      index -= 2;
      chars[previous] = (char) (source.charAt(previous) ^ 0x64);
    }
    return new String(chars);
  }
}
