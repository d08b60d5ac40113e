/*
 * Groups four package-private string constants shared within this util package.
 */
package norravio.android.v2.util;

public class KeyConstants {
    static final String PREFIX_D = "";
    static final String PREFIX_G = "";
    static final String PREFIX_A = "";
    static final String PREFIX_B = "";
}
