/*
 * Four package-private string constants shared within the util package.
 */
package norravio.android.v2.util;

public class StringConstants {
    static final String BASE_TEXT = "";
    static final String SECONDARY_TEXT = "";
    static final String TERTIARY_TEXT = "";
    static final String QUATERNARY_TEXT = "";
}
