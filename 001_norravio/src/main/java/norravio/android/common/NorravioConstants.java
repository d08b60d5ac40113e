/*
 * Gathers the fixed values the app reads from one place: page and batch sizes, a set of status
 * codes, intent action names, server hosts and page addresses, the file provider authority, a
 * logging tag, and size, time and retry limits. Because this is an interface, every field is
 * implicitly public, static and final, even those written without modifiers. Classes can read them
 * through the interface name or by implementing it.
 */
package norravio.android.common;

public interface NorravioConstants {
    public static final int DEFAULT_PAGE_SIZE = 100;

    /**
     * The status codes are declared out of numeric order, but together they take each value from
     * 101 to 106 exactly once.
     */
    public static final int STATUS_CODE_CONFLICT = 103;
    public static final int STATUS_CODE_PENDING  = 101;
    public static final int STATUS_CODE_LIMIT    = 102;
    public static final int STATUS_CODE_TIMEOUT  = 104;
    public static final int STATUS_CODE_RETRY    = 106;
    public static final int STATUS_CODE_PAUSED   = 105;

    /**
     * The action names follow the Android convention of starting intent actions with the app's
     * package name.
     */
    public static final String ACTION_COPY_NS_OBJECT = "norravio.android.action.COPY_NS_OBJECT";

    public static final String ACTION_MOVE_NS_OBJECT = "norravio.android.action.MOVE_NS_OBJECT";

    public static final String ACTION_SEND_TO_NORRAVIO =
        "norravio.android.action.SEND_TO_NORRAVIO";

    public static final String ACTION_ALL_SANDBOXES = "norravio.android.action.ALL_SANDBOXES";

    public static final String BASE_URL = "https://www.cloudbox.example/";

    public static final String NS_PROD_SERVER_URL = "https://ns-n8n-prod.cloudbox-cn.example";

    public static final String PUSH_SERVER_URL = "https://push.cloudbox-cn.example";

    public static final String ICP_LICENSE_URL = "https://beian.miit.gov.cn/";

    public static final String WORKSPACE_HOST = "workspace.cloudbox.example";

    public static final String WEB_HOST = "www.cloudbox.example";

    public static final String APP_HOST = "app.cloudbox.example";

    public static final String APP_PACKAGE_NAME = "norravio.android";

    public static final String LANSYNC_PREFIX = "norravio.android.lansync";

    public static final String APP_ID = "norravio.android";

    public static final String HTTPS_SCHEME = "https";

    public static final String TOKEN_SALT = "<token-salt>";

    public static final String FILE_PROVIDER_AUTHORITY =
        "norravio.android.FileProvider";

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000, which is well within int range, so plain int arithmetic
     * does not overflow here.
     */
    public static final int SESSION_TIMEOUT_MILLIS = 3 * 60 * 60 * 1000; // milliseconds, 3 hr

    public static final int BATCH_SIZE = 100;

    /**
     * The L suffix makes the whole product long arithmetic: 5 × 1024³ = 5,368,709,120, a value
     * that would overflow an int.
     */
    public static final long MAX_UPLOAD_SIZE_BYTES = 5L * 1024 * 1024 * 1024; // bytes

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, so an upload at the maximum upload size spans 512
     * chunks of this size.
     */
    public static final long MAX_CHUNK_SIZE_BYTES = 10L * 1024 * 1024; // bytes

    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, with long arithmetic forced by the L suffix.
     */
    public static final long MAX_CACHE_SIZE_BYTES = 500L * 1024 * 1024; // bytes

    public static final int RETRY_COUNT = 2;

    public static final String FORGET_PASSWORD_URL =
        "https://www.cloudbox.example/d/forget_pwd";

    public static final String TEAM_TRIAL_SURVEY_URL =
        "https://inbox.cloudbox-cn.example/app/teamtrialsurvey.html";
    public static final String DOWNLOADS_URL = "https://www.cloudbox.example/s/downloads";
    public static final String HELPDESK_URL = "https://www.cloudbox.example/s/helpdesk";
    public static final String WECHAT_HELPDESK_URL = "https://www.cloudbox.example/s/wechat-helpdesk";
    public static final String HELP_CENTER_URL = "https://help.cloudbox.example/";
    public static final String PRICING_URL = "https://www.cloudbox.example/s/pricing";

    public static final String HELP_PAGE_URL = "https://help.cloudbox.example/?p=1454";

    public static final String HELP_ARTICLE_2936_URL = "https://help.cloudbox.example/?p=2936";

    public static final String LOG_TAG = "NorravioLogs";

    public static final String UNLOCK_TRAFFIC_LIMIT_PATH = "/static/html/unlockTrafficLimit/";

    static final String DEFAULT_EMPTY_F = "";
    static final String DEFAULT_EMPTY_D = "";
    static final String DEFAULT_EMPTY_C = "";
    static final String DEFAULT_EMPTY_B = "";
    static final String DEFAULT_EMPTY_E = "";
    static final String DEFAULT_EMPTY_A = "";
    static final String DEFAULT_EMPTY_G = "";
    static final String DEFAULT_EMPTY_H = "";
}
