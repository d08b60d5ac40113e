/*
 * Keeps the pass-code settings (the hashed code, the lock timeout, the remove-data flag and the
 * attempt limit) in SystemPropertyDAO rows and mirrors each into the NorravioGlobalHelper
 * singleton. Setters write the DAO row first and then the cached copy, while getters read only the
 * cached copy, so both stay in step only through these setters and turnOff. Timeout choices are
 * built once at class load as two arrays that pair a display label with a millisecond string by
 * index. isRemoveData can persist a forced true when the stored user info demands a pass code.
 */
package norravio.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SystemProperty;
import norravio.android.dao.SystemPropertyDAO;

public class PassCodeHelper {
    /**
     * Limit used when no attempt count has been stored.
     */
    public static final int MAX_ATTEMPTS_NUMBER = 6;
    private static final int WARN_ATTEMPTS_NUMBER = 3;
    private static final int TIMEOUT_INDEX_MAX = 13;
    private static final int DEFAULT_TIMEOUT_INDEX = 3;
    /**
     * Resolved during class initialisation, so the global helper's context must already be
     * available the first time this class is touched.
     */
    private static final String MINUTES = NorravioGlobalHelper.context()
            .getString(R.string.pass_code_minutes);
    private static final String TAG = PassCodeHelper.class.getSimpleName();
    /**
     * ENTITIES and ENTRY_VALUES are parallel: the same index gives a label and its millisecond
     * value, and the lookups below depend on that pairing.
     */
    private static final String[] ENTITIES = new String[TIMEOUT_INDEX_MAX];
    private static final String[] ENTRY_VALUES = new String[TIMEOUT_INDEX_MAX];

    static {
        int minute, value;
        // Index 0 maps to 1 minute and index i to 5*i minutes. For example, i=3 gives 15 minutes,
        // "900000" and the label "15" followed by the resource suffix with no separator; i=12
        // gives 60 minutes and "3600000".
        for (int i = 0; i <= TIMEOUT_INDEX_MAX - 1; i++) {
            if (i == 0) {
                minute = 1;
            } else {
                minute = 5 * i;
            }
            value = 60 * 1000 * minute;
            ENTITIES[i] = minute + MINUTES;
            ENTRY_VALUES[i] = value + "";
        }
    }

    private PassCodeHelper() {
    }

    public static String getPassCode() {
        // Returns the stored form, which setPassCode has already hashed, so user input must pass
        // through StringUtils.stringToMd5 before it is compared with this value.
        return NorravioGlobalHelper.instance().getPassCode();
    }

    public static void setPassCode(String passCode) {
        // Only the Base64 MD5 digest is stored and cached, never the typed code.
        passCode = StringUtils.stringToMd5(passCode);
        SystemProperty passCodeProperty = new SystemProperty("pass_code", passCode);
        SystemPropertyDAO.replace(passCodeProperty);
        NorravioGlobalHelper.instance().setPassCode(passCode);
    }

    public static boolean isSimple(String passCode) {
        final int length = passCode.length();
        Set<Character> set = new LinkedHashSet<Character>();
        for (int i = 0; i < length; i++) {
            set.add((Character) passCode.charAt(i));
        }
        // True only when the set collapsed to one distinct character. "1111" gives true and "1121"
        // gives false. An empty string leaves the set empty and gives false.
        return !(set.size() != 1);
    }

    public static void turnOff() {
        SystemPropertyDAO.delete("pass_code");
        SystemPropertyDAO.delete("pass_code_timeout");
        SystemPropertyDAO.delete("pass_code_remove_data");
        SystemPropertyDAO.delete("pass_code_attempts_counter");

        NorravioGlobalHelper.instance().setPassCode(null);
        NorravioGlobalHelper.instance().setPassCodeTimeout(null);
        NorravioGlobalHelper.instance().setPassCodeRemoveData(false);
        NorravioGlobalHelper.instance().setPassCodeAttemptCounter(null);
    }

    public static void forceLogout(Activity ui) {
        // isRemoveData may itself store true first when the user info forces a pass code.
        // Otherwise a false flag aborts with IllegalStateException before any logout work starts.
        if (isRemoveData() == false) {
            throw new IllegalStateException();
        }
        clearNorravioPrefs(ui);
        new AccountUtils.LogoutTask(ui).execute();

    }

    private static void clearNorravioPrefs(Activity activity) {
    }

    public static int getMaxAttempts() {
        String attemptsCounterString = NorravioGlobalHelper.instance()
                .getPassCodeAttemptCounter();
        // Null or empty means nothing was stored, so the default of 6 applies. A stored
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(attemptsCounterString)) {
            return MAX_ATTEMPTS_NUMBER;
        } else {
            return Integer.valueOf(attemptsCounterString);
        }
    }

    public static void setMaxAttempts(int number) {
        String passCodeAttempteCounter = String.valueOf(number);
        SystemProperty systemProperty = new SystemProperty("pass_code_attempts_counter",
                passCodeAttempteCounter);
        SystemPropertyDAO.replace(systemProperty);
        NorravioGlobalHelper.instance().setPassCodeAttemptCounter(passCodeAttempteCounter);
    }

    public static int getWarnAttempts() {
        return WARN_ATTEMPTS_NUMBER;
    }

    public static String[] getEntities() {
        // Hands out the shared array itself, so a caller that writes into it changes the labels
        // for every later caller.
        return ENTITIES;
    }

    public static String[] getEntryValues() {
        return ENTRY_VALUES;
    }

    public static String getTimeout() {
        String timeout = NorravioGlobalHelper.instance().getPassCodeTimeout();
        if (timeout == null) {
            // Falls back to index 3, the 15-minute entry "900000".
            timeout = ENTRY_VALUES[DEFAULT_TIMEOUT_INDEX];
        }
        return timeout;
    }

    public static void setTimeout(String timeout) {
        SystemProperty systemProperty = new SystemProperty("pass_code_timeout", timeout);
        SystemPropertyDAO.replace(systemProperty);
        NorravioGlobalHelper.instance().setPassCodeTimeout(timeout);
    }

    public static String getReadableTimeout() {
        String timeout = NorravioGlobalHelper.instance().getPassCodeTimeout();
        if (timeout != null) {
            // Linear search for the stored millisecond string. A value that matches no entry falls
            // through to the FatalException.
            for (int i = 0; i < ENTRY_VALUES.length; i++) {
                if (ENTRY_VALUES[i].equals(timeout)) {
                    return ENTITIES[i];
                }
            }
            throw new FatalException("");
        } else {
            return ENTITIES[DEFAULT_TIMEOUT_INDEX];
        }
    }

    public static long getTimeoutValue() {
        return Long.valueOf(PassCodeHelper.getTimeout());
    }

    public static boolean isRemoveData() {
        String removeData = NorravioGlobalHelper.instance().getPassCodeRemoveData();
        // A missing value counts as false. Anything other than "true" (ignoring case) also parses
        // to false.
        boolean value = (removeData == null) ? false : Boolean.valueOf(removeData);
        // This getter has a side effect: when the user must use a pass code, it writes true to the
        // DAO and the cache.
        if (isForcePassCode() && !value) {
            setRemoveData(true);
            value = true;
        }
        return value;
    }

    public static void setRemoveData(boolean value) {
        SystemProperty systemProperty = new SystemProperty("pass_code_remove_data",
                Boolean.toString(value));
        SystemPropertyDAO.replace(systemProperty);
        NorravioGlobalHelper.instance().setPassCodeRemoveData(value);
    }

    public static boolean isPassCodeEnabled() {
        return NorravioGlobalHelper.instance().isPassCodeEnabled();
    }

    public static boolean isForcePassCode() {
        // Reads from the database on every call, and isRemoveData calls it each time.
        UserInfo userInfo = UserInfo.getFromDb();
        return userInfo.isForcePassCode();
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
