/*
 * Carries the six text fields of a crash (stack trace, app version, phone model, Android version,
 * time, thread name) and converts them to and from a JSON object keyed by short names. Parse and
 * build failures are rethrown as FatalException, so neither conversion returns a partial result.
 */
package norravio.android.common.exceptions;

import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * Representing the crash report.
 */
public class CrashReport {

    /**
     * fromJson and toJSONString share these keys; changing one stops reports stored under the old
     * key from being read.
     */
    private static final String JSON_KEY_STACK_TRACE = "trace";

    private static final String JSON_KEY_APP_VERSION = "app_v";

    private static final String JSON_KEY_PHONE_MODEL = "phone";

    private static final String JSON_KEY_ANDROID_VERSION = "android_v";

    private static final String JSON_KEY_TIME = "time";

    private static final String JSON_KEY_THREAD_NAME = "thread";

    /**
     * All fields are final and set once in the constructor, so a report cannot change after
     * creation.
     */
    private final String stackTrace_;

    private final String appVersion_;

    private final String phoneModel_;

    private final String androidVersion_;

    private final String time_;

    private final String threadName_;

    public CrashReport(String stackTrack,
                       String appVersion,
                       String phoneModal,
                       String androidVersion,
                       String time,
                       String threadName) {
        this.stackTrace_ = stackTrack;
        this.appVersion_ = appVersion;
        this.phoneModel_ = phoneModal;
        this.androidVersion_ = androidVersion;
        this.time_ = time;
        this.threadName_ = threadName;
    }

    /**
     * Every key is read with getString, so input missing any of the six keys throws FatalException
     * carrying the raw input text.
     */
    public static CrashReport fromJson(String jsonString) {
        JSONObject jo;
        try {
            jo = new JSONObject(jsonString);
            return new CrashReport(jo.getString(JSON_KEY_STACK_TRACE),
                    jo.getString(JSON_KEY_APP_VERSION),
                    jo.getString(JSON_KEY_PHONE_MODEL),
                    jo.getString(JSON_KEY_ANDROID_VERSION),
                    jo.getString(JSON_KEY_TIME),
                    jo.getString(JSON_KEY_THREAD_NAME));
        } catch (JSONException e) {
            throw new FatalException("Failed to parse json string: " + jsonString, e);
        }
    }

    /**
     * Convert crash report into json string
     */
    public String toJSONString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(JSON_KEY_STACK_TRACE, stackTrace_);
            jo.put(JSON_KEY_APP_VERSION, appVersion_);
            jo.put(JSON_KEY_PHONE_MODEL, phoneModel_);
            jo.put(JSON_KEY_ANDROID_VERSION, androidVersion_);
            jo.put(JSON_KEY_TIME, time_);
            jo.put(JSON_KEY_THREAD_NAME, threadName_);
        } catch (JSONException e) {
            // Wrapped in FatalException because toJSONString declares no checked exception.
            throw new FatalException("Failed to construct json object", e);
        }

        return jo.toString();
    }

    public String getStackTrace() {
        return stackTrace_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public String getPhoneModel() {
        return phoneModel_;
    }

    public String getAndroidVersion() {
        return androidVersion_;
    }

    public String getTime() {
        return time_;
    }

    public String getThreadName() {
        return threadName_;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String convertText(Object s) {
        // The cast throws ClassCastException for any non-String argument; null passes through as
        // null.
        return (String) s;
    }
}
