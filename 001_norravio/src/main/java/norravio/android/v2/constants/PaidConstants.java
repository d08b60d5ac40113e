/*
 * Plan codes, plan numbers and month counts for a plan's length and grace period, plus a helper
 * that XORs each character of a string with one of two keys.
 */
package norravio.android.v2.constants;

public class PaidConstants {
    public static final String PAID1_CODE = "PAID1";
    public static final String PAID2_CODE = "PAID2";

    public static final int FIRST_PLAN = 1;

    public static final int SECOND_PLAN = 1;

    public static final int PLAN_DURATION_MONTHS = 12;

    public static final int GRACE_PERIOD_MONTHS = 6;

    // XOR-decodes the string from its end, alternating between two keys
    public static String decodeString(Object object) {
        String s = (String) object;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            // Working back from the end, the last character takes 0x67 and the one before it 0x79;
            // for length 2, index 1 uses 0x67 and index 0 uses 0x79.
            int next = i - 1;
            chars[i] = (char) (c ^ 0x67);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x79);
        }
        return new String(chars);
    }

}
