/*
 * Holds shared constants with no behavior: server host names and scheme, account and token types,
 * intent action, extra and category strings, size and count limits, and request codes for passcode
 * screens. Callers read them as static fields.
 */
package norravio.android.common;

public interface NSConstants {
  public static final String NORRAVIO_WEB_SITE_HOME = "https://www.cloudapp.example/";
  public static final String NORRAVIO_HELP_WEB_SITE_HOME = "http://help.cloudapp.example/";
  public static final String SERVER_SCHEMA = "https";
  public static final String APPSERVER = "app.cloudapp.example";
  public static final String WEBSERVER = "www.cloudapp.example";
  public static final String ACCOUNT_TYPE = "norravio.android";
  public static final String AUTHTOKEN_TYPE = "norravio.android";
  public static final String FEED_BACK_EMAIL_ADDRESS = "android.feedback@mail.cloudapp.example";
  public static final long AVAILABLE_SPACE_SIZE = 10485760L;
  public static final long TRANSPORT_MAX_SIZE = 524288000L;

  public static final String PROVIDER_AUTHORITY = "norravio.android.lansync";
  public static final String URL_WHY_LAN_SYNC_FAILED_PAGE = "http://help.cloudapp.example/?p=1454";

  /**
   * Action, extra and category strings are matched by exact equality between the code that sends
   * an intent and the code that receives or filters it. Changing a value breaks any side that
   * still uses the old one.
   */
  public static final String ACTION_SEND_TO_NORRAVIO = "norravio.android.action.SEND_TO_NORRAVIO";

  public static final String ACTION_RECEIVER_LOAD_TASKS = "norravio.android.action.RECEIVER_LOAD_TASKS";

  public static final String ACTION_RECEIVER_REMOVE_TASK = "norravio.android.action.RECEIVER_REMOVE_TASK";

  public static final String ACTION_RECEIVER_UPDATE_FAVORITE = "norravio.android.action.RECEIVER_UPDATE_FAVORITE";
  public static final String EXTRA_FAVORITE_OBJECT = "norravio.android.extra.FAVORITE_OBJECT";

  public static final String ACTION_ALL_SANDBOXES = "norravio.android.action.ALL_SANDBOXES";

  /** Category `运行中的任务` */
  public static final String CATEGORY_RUNNING_TASKS = "norravio.android.category.RUNNING_TASKS";
  /** Category `没有运行中的任务` */
  public static final String CATEGORY_NO_RUNNING_TASKS = "norravio.android.category.NO_RUNNING_TASKS";

  public static final String CATEGORY_NO_FAVORITE_OBJECTS = "norravio.android.category.NO_FAVORITE_OBJECTS";

  /** 上传\下载 任务数目最大限制 */
  public static final int TRANS_TASK_LIMIT = 50;

  /** 输入框内关键字长度 **/
  public static final int SEARCH_WORDS_THRESHOLD = 2;

  public static final String URL_PRICING_PAGE = "https://www.cloudapp.example/s/pricing";
  public static final String URL_RESET_PASSWORD = "https://www.cloudapp.example/d/forget_pwd";
  /**
   * Upper bound on how many items a multi-selection may hold.
   */
  public static final int MUTI_SELECT_MAX_SIZE = 9;

  /**
   * Request codes 100 to 105 are all distinct, so a result handler can tell which passcode screen
   * returned. A new code must not reuse one of these values.
   */
  public static final int REQUEST_CODE_UNLOCK_PASSCODE = 100;
  public static final int REQUEST_CODE_REMOVE_PASSCODE = 101;
  public static final int REQUEST_CODE_ADD_PASSCODE = 102;
  public static final int REQUEST_CODE_PASS_CODE_PREF = 103;
  public static final int REQUEST_CODE_MODIFY_PASSCODE = 104;
  public static final int REQUEST_CODE_SETTINGS_PASSCODE = 105;
}
