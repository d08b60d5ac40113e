/*
 * Shared constants: host names and page addresses, intent action strings under the package prefix,
 * the file-provider authority, size and paging limits, and activity request codes. As interface
 * fields they are implicitly public static final, so implementers can use them unqualified.
 */
package norravio.android.common;

public interface Constants {
	String WEB_HOST = "www.filebox.example";
	String APP_HOST = "app.filebox.example";

	String BASE_URL = "https://www.filebox.example/";

	String HELP_BASE_URL = "http://help.filebox.example/";

	String HELP_PAGE_URL = "http://www.filebox.example/s/help/?p=2936";

	String HELP_URL = "http://help.filebox.example/?p=1454";

	String FORGET_PASSWORD_URL = "https://www.filebox.example/d/forget_pwd";

	String DOWNLOADS_URL = "https://www.filebox.example/s/downloads";

	String PRICING_URL = "https://www.filebox.example/s/pricing";

	String SCHEME_HTTPS = "https";
	String LANSYNC_ACTION = "norravio.android.lansync";
	String PACKAGE_NAME = "norravio.android";
	String ACTION_SEND_TO_NORRAVIO = "norravio.android.action.SEND_TO_NORRAVIO";
	String ACTION_COPY_NS_OBJECT = "norravio.android.action.COPY_NS_OBJECT";
	String ACTION_MOVE_NS_OBJECT = "norravio.android.action.MOVE_NS_OBJECT";
	String ACTION_ALL_SANDBOXES = "norravio.android.action.ALL_SANDBOXES";
	String AUTHORITY_PREFIX = "norravio.android";
	String EMPTY_VALUE = "";
	String EMPTY_VALUE_2 = "";
	String MAGIC_PHRASE = "doandroidsdreamofelectricsheep?";

	String FILE_PROVIDER_AUTHORITY = "norravio.android.FileProvider";

	/**
	 * The 500L makes the product long: 500 × 1024 × 1024 = 524,288,000 bytes, or 500 MiB.
	 */
	long MAX_FILE_SIZE = 500L * 1024 * 1024;
	/**
	 * This is worked out in int arithmetic as 10,485,760 (10 MiB), which fits in an int before it
	 * widens to long.
	 */
	long MAX_UPLOAD_SIZE = 10 * 1024 * 1024;
	int LIST_PAGE_SIZE = 50;
	int REQUEST_CODE_100 = 100;
	int REQUEST_CODE_101 = 101;
	int REQUEST_CODE_102 = 102;
	int REQUEST_CODE_103 = 103;
	int REQUEST_CODE_104 = 104;
	int REQUEST_CODE_105 = 105;
	int REQUEST_CODE_106 = 106;
	int REQUEST_CODE_2 = 2;
}
