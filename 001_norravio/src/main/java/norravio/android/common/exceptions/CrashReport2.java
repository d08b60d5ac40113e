/*
 * Holds one crash record as six strings and converts it to and from a flat JSON object whose keys
 * are the constants below. fromJson reads exactly the keys toJson writes, so a report written by
 * toJson reads back field for field. Both methods wrap any JSONException in FatalException, so
 * callers handle no checked exception. The static string helpers take an Object and cast it to
 * String.
 */
package norravio.android.common.exceptions;

import norravio.android.utils.CredentialStore;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.data.Contacts;

public class CrashReport2 {
    private final String trace;

    private final String appVersion;

    private final String phone;

    private final String androidVersion;

    private final String time;

    private final String thread;

    /**
     * fromJson and toJson share these keys, so changing one makes fromJson miss values written by
     * toJson under the old key.
     */
    private static final String TRACE_KEY = "trace";
    private static final String APP_VERSION_KEY = "app_v";
    private static final String PHONE_KEY = "phone";
    private static final String ANDROID_VERSION_KEY = "android_v";
    private static final String TIME_KEY = "time";
    private static final String THREAD_KEY = "thread";

    public CrashReport2(String trace, String appVersion, String phone, String androidVersion, String time, String thread) {
        super();
        this.trace = trace;
        this.appVersion = appVersion;
        this.phone = phone;
        this.androidVersion = androidVersion;
        this.time = time;
        this.thread = thread;
    }

    /**
     * Reads all six keys in constructor order. A malformed document or a failing key read raises
     * JSONException, which is rethrown as FatalException with the raw input appended to the
     * message so the bad text can be seen.
     */
    public static CrashReport2 fromJson(String json) {
        try {
            JsonBuilder builder = new JsonBuilder(json);
            return new CrashReport2(builder.getString(TRACE_KEY),
                    builder.getString(APP_VERSION_KEY),
                    builder.getString(PHONE_KEY),
                    builder.getString(ANDROID_VERSION_KEY),
                    builder.getString(TIME_KEY),
                    builder.getString(THREAD_KEY));
        } catch (JSONException e) {
            throw new FatalException(CredentialStore.decryptString("") + json, e);
        }
    }

    /**
     * Builds a new JSON object on each call and serialises all six fields under the keys fromJson
     * reads; a failing put becomes an unchecked FatalException.
     */
    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        try {
            builder.put(TRACE_KEY, trace);
            builder.put(APP_VERSION_KEY, appVersion);
            builder.put(PHONE_KEY, phone);
            builder.put(ANDROID_VERSION_KEY, androidVersion);
            builder.put(TIME_KEY, time);
            builder.put(THREAD_KEY, thread);
        } catch (JSONException e) {
            throw new FatalException(Contacts.decryptString(""), e);
        }

        return builder.toString();
    }

    public String getTrace() {
        return trace;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPhone() {
        return phone;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getTime() {
        return time;
    }

    public String getThread() {
        return thread;
    }

    // Decodes from the end, XOR-ing characters alternately with two keys
    public static String decryptString(Object encoded) {
        // The cast throws ClassCastException for a non-String argument.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Walks the string in pairs from the end: index i uses 0x50 and i-1 uses 0x5a. For length
        // 3, indexes 2 and 0 use 0x50 and index 1 uses 0x5a, and the break stops the loop at index
        // 0 when the length is odd.
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x50);
            if (prev < 0) {
                break;
            }
            i -= 2;
            chars[prev] = (char) (s.charAt(prev) ^ 0x5a);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        // Like convertText below, this throws ClassCastException for a non-String argument.
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String convertText(Object s) {
        return (String) s;
    }
}
