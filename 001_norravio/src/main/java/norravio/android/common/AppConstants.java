/*
 * Shared compile-time constants: byte-size limits, package, intent action and file provider names,
 * host names, and web page addresses assembled from a scheme plus a host and path. Interface
 * fields are implicitly public static final, and because every value here is a constant
 * expression, each use is inlined into the code that reads it.
 */
package norravio.android.common;

public interface AppConstants {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, computed as int and then widened to long.
     */
    long LIMIT_10_MB = 10 * 1024 * 1024;
    /**
     * 500 * 1024 * 1024 = 524,288,000 still fits in an int, so int arithmetic is enough here.
     */
    long LIMIT_500_MB = 500 * 1024 * 1024;
    /**
     * The 5L forces long arithmetic, because 5 * 1024^3 = 5,368,709,120 is above Integer.MAX_VALUE
     * (2,147,483,647) and would wrap in int.
     */
    long LIMIT_5_GB = 5L * 1024 * 1024 * 1024;

    String APP_PACKAGE = "norravio.android";

    String APP_ID = "norravio.android";

    String LANSYNC_PACKAGE = "norravio.android.lansync";

    String APP_HOST = "app.cloudvendor.example";
    String WORKSPACE_HOST = "workspace.cloudvendor.example";
    String WWW_HOST = "www.cloudvendor.example";

    String SCHEME_HTTPS = "https";

    /**
     * Concatenation of constants keeps this a compile-time constant, and the same holds for the
     * other composed addresses below.
     */
    String FORGOT_PASSWORD_URL = SCHEME_HTTPS + "://" + WWW_HOST
            + "/d/forget_pwd";
    String PUSH_URL = "https://push.cloudvendor-cn.example";
    String N8N_PROD_URL = "https://n8n-prod.cloudvendor-cn.example";
    String UNLOCK_TRAFFIC_LIMIT_PATH = "/static/html/unlockTrafficLimit/";

    String DOWNLOADS_URL =
            SCHEME_HTTPS + "://" + WWW_HOST + "/s/downloads";

    String HELPDESK_URL =
            SCHEME_HTTPS + "://" + WWW_HOST + "/s/helpdesk";

    String WECHAT_HELPDESK_URL =
            SCHEME_HTTPS + "://" + WWW_HOST + "/s/wechat-helpdesk";

    String PRICING_URL =
            SCHEME_HTTPS + "://" + WWW_HOST + "/s/pricing";

    String HOMEPAGE_URL =
            SCHEME_HTTPS + "://" + WWW_HOST + "/";

    String HELP_URL =
            SCHEME_HTTPS + "://" + "help.cloudvendor.example/";

    /**
     * Both help page addresses append a query parameter to HELP_URL, which already ends in a
     * slash.
     */
    String HELP_PAGE_1454_URL =
            HELP_URL + "?p=1454";

    String HELP_PAGE_2936_URL =
            HELP_URL + "?p=2936";

    /**毫秒时间值，3小时*/
    int THREE_HOURS_MS = 3 * 60 * 60 * 1000;


    String TEAM_TRIAL_SURVEY_URL =
            "https://inbox.cloudvendor-cn.example/app/teamtrialsurvey.html";

    String ACTION_SEND_TO_NORRAVIO =
            "norravio.android.action.SEND_TO_NORRAVIO";

    String ACTION_COPY_NS_OBJECT =
            "norravio.android.action.COPY_NS_OBJECT";

    String ACTION_MOVE_NS_OBJECT =
            "norravio.android.action.MOVE_NS_OBJECT";

    String BEIAN_URL = "https://beian.miit.gov.cn/";

    int VALUE_2 = 2;
    int LIMIT_100 = 100;

    String BLANK_H = "";

    String BLANK_J = "";

    String BLANK_M = "";

    String BLANK_N = "";

    String BLANK_U = "";

    String BLANK_C = "";

    String BLANK_A = "";

    String BLANK_B = "";

    String BLANK_O = "";

    String FILE_PROVIDER_AUTHORITY = "norravio.android.FileProvider";

    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;

    String ELECTRIC_SHEEP_KEY = "doandroidsdreamofelectricsheep?";

    String LOG_DIR_NAME = "NorravioLogs";

    String ACTION_ALL_SANDBOXES = "norravio.android.action.ALL_SANDBOXES";

}
