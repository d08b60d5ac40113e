package norravio.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_ANALYTICS = true;
  public static final String APPLICATION_ID = "norravio.android";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "4.26.8";
  public static final String PUSH_FLAVOR = "withHWPush";
  public static final boolean ENABLE_HW_PUSH = true;
  public static final boolean ENABLE_UPLOAD = true;
  public static final boolean DEBUG_LOG = false;
  public static final String PROJECT_KEY = "";
  public static final boolean IS_TEST = false;
  public static final String CHANNEL = "";
  public static final String STORE_NAME = "AppStore";
  public static final String STORE_PACKAGE = "";
  public static final String FLAVOR_NAME = "DomesticAppStoreWithHWPushAppStore";
  public static final String DOMESTIC_STORE_NAME = "DomesticAppStore";
  public static final String STORE_URL = "";
  public static final String BRANCH = "";
  public static final String COMMIT_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String EXTRA = "";
  public static final int MIN_SDK_LEVEL = 8;

  public static final String unscramble(java.lang.Object object){
    String s = (String) object;
    int length = s.length();
    char[] chars = new char[length];
    int i = length - 1;
    // XOR every character with 4, two characters per step from the end
    while (i >= 0) {
      char charAt = s.charAt(i);
      int next = i - 1;
      chars[i] = (char) (charAt ^ 4);
      if (next < 0) {
        break;
      }
      i -= 2;
      chars[next] = (char) (s.charAt(next) ^ 4);
    }
    return new String(chars);
  }
}
