/*
 * Carries one error report as six strings and converts it to and from a flat JSON object. toJson
 * writes each field under its KEY_ constant, and parse reads the same six keys back into a new
 * instance, so the two must change together or text written by one will no longer load through the
 * other. Both directions turn a JSONException into an unchecked FatalException that keeps the
 * original as its cause.
 */
package norravio.android.common.exceptions;

import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.constants.SharedPrefKeys;

public class ErrorReport {

    private static final String KEY_TIME            = "time";
    private static final String KEY_APP_VERSION     = "app_v";
    private static final String KEY_ANDROID_VERSION = "android_v";
    private static final String KEY_THREAD          = "thread";
    private final String        appVersion;
    private final String        androidVersion;
    private final String        thread;
    private final String        phone;
    private final String        time;
    private final String        trace;
    private static final String KEY_PHONE           = "phone";
    private static final String KEY_TRACE           = "trace";

    public String getTrace() {
        return this.trace;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public String getTime() {
        return this.time;
    }

    public String getThread() {
        return this.thread;
    }

    /**
     * Builds a string of equal length by XOR-ing each char with a key that alternates from the end
     * backwards: the last char with 24, the one before it with 35, then 24 again, and so on. A
     * null or non-String argument fails on the cast or on length().
     */
    public static String decode(Object obj) {
        String s = (String) obj;
        int length = s.length();
        char[] cs = new char[length];
        int n = length - 1;
        while (n >= 0) {
            char c = s.charAt(n);
            cs[n] = (char) (c ^ 24);
            --n;
            // Handles odd lengths: index 0 has already been written with the first key, so the
            // loop ends here.
            if (n < 0)
                break;
            c = s.charAt(n);
            cs[n] = (char) (c ^ 35);
            --n;
        }
        return new String(cs);
    }

    public ErrorReport(String trace, String appVersion, String phone, String androidVersion, String time, String thread) {
        this.trace = trace;
        this.appVersion = appVersion;
        this.phone = phone;
        this.androidVersion = androidVersion;
        this.time = time;
        this.thread = thread;
    }

    public String toJson() {
        JsonObject2 json = new JsonObject2();
        try {
            json.put(KEY_TRACE, (Object) this.trace);
            json.put(KEY_APP_VERSION, (Object) this.appVersion);
            json.put(KEY_PHONE, (Object) this.phone);
            json.put(KEY_ANDROID_VERSION, (Object) this.androidVersion);
            json.put(KEY_TIME, (Object) this.time);
            json.put(KEY_THREAD, (Object) this.thread);
        } catch (JSONException e) {
            // The cause is passed along, so the stack trace of the failing put is kept.
            throw new FatalException(NeedSmsAuthPayload.decode(""), e);
        }
        return json.toString();
    }

    public static ErrorReport parse(String json) {
        try {
            JsonObject2 object = new JsonObject2(json);
            return new ErrorReport(object.getString(KEY_TRACE), object.getString(KEY_APP_VERSION),
                                   object.getString(KEY_PHONE), object.getString(KEY_ANDROID_VERSION),
                                   object.getString(KEY_TIME), object.getString(KEY_THREAD));
        } catch (JSONException e) {
            // The raw input is appended to the message, so the text that failed to parse shows in
            // the exception.
            throw new FatalException(SharedPrefKeys.decode("") + json, e);
        }
    }
}
