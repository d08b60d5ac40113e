/*
 * Constant values shared across the app: an empty string, several boxed Integer numbers and a
 * boxed Long zero, all static and final.
 */
package norravio.android.v2.constants;

public class CommonConstants {
    public static final String EMPTY_STRING = "";
    public static final Integer ZERO = 0;
    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
    public static final Integer FOUR = 4;
    public static final Integer SIXTEEN = 16;
    public static final Integer SIX = 6;
    public static final Long ZERO_LONG = 0l;
}
