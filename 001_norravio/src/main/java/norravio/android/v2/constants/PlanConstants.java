/*
 * Plan identifiers and numbers: the plan names PAID1 and PAID2, a duration of 12, and plan levels
 * where planLevelOne and planLevelDefault are both 1 and planLevelSix is 6, plus string helpers.
 */
package norravio.android.v2.constants;

public class PlanConstants {
    public static final int planLevelOne = 0x1;
    public static final String paid2Plan = "PAID2";
    public static final int planDuration12 = 12;
    public static final int planLevelDefault = 0x1;
    public static final int planLevelSix = 6;
    public static final String paid1Plan = "PAID1";

    /**
     * Reverses an alternating XOR from the end of the string, using 106 on the last character and
     * every second one before it and 48 on the others; applying it twice returns the input.
     */
    public static String xorDecode(Object input) {
        String string = (String) input;
        int length;
        char c;
        length = string.length();
        char[] decoded = new char[length];
        length--;
        while (true) {
            if (length < 0) {
                break;
            }
            c = string.charAt(length);
            decoded[length] = (char) (c ^ 106);
            if (length <= 0) {
                break;
            }
            length--;
            decoded[length] = (char) (string.charAt(length) ^ 48);
            length--;
        }
        input = new String(decoded);
        return (String) input;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
