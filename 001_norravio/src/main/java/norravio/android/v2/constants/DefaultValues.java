/*
 * Shared boxed default values: an empty string, a long zero, and the integers 0, 1, 2, 4, 6 and 16
 * as Integer objects.
 */
package norravio.android.v2.constants;

@SuppressWarnings("WeakerAccess")
public class DefaultValues {
    public static final String emptyString = "";
    public static final Integer zero = 0;
    public static final Integer one = 0x1;
    public static final Integer two = 0x2;
    public static final Long zeroLong = 0L;
    public static final Integer six = 0x6;
    public static final Integer four = 0x4;
    public static final Integer sixteen = 16;
}
