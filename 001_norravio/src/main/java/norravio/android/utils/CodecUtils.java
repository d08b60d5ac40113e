package norravio.android.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the phone-verification screens.
 */
public final class CodecUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");
    /** A phone number with its country code, digits only after an optional plus. */
    private static final Pattern INTERNATIONAL = Pattern.compile("\\+?[0-9]{5,20}");
    /** The code texted to the phone: six digits. */
    private static final Pattern SMS_CODE = Pattern.compile("[0-9]{6}");

    private CodecUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean matchesFirstPattern(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean concatMatches(String countryCode, String phone) {
        return countryCode != null && phone != null && INTERNATIONAL.matcher(countryCode + phone).matches();
    }

    public static boolean matchesSecondPattern(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }
}
