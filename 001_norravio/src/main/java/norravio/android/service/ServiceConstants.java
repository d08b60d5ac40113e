/*
 * Holds integer constants whose names spell out their own values, plus two string helpers that
 * each take an Object and cast it to String.
 */
package norravio.android.service;

public class ServiceConstants {
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_812 = 812;
    public static final int VALUE_813 = 813;
    public static final int VALUE_814 = 814;
    public static final int VALUE_815 = 815;

    // Walks the string from the end, XOR-ing characters alternately with 1 and 0x65.
    public static String decodeString(Object o) {
        // The cast throws ClassCastException for a non-String, a null argument fails at length,
        // and an empty string gives an empty result.
        String str = (String) o;
        int length = str.length();
        char[] cArr = new char[length];
        int i = length - 1;
        int i2 = i;
        // Each character's key depends only on its distance from the end, and XOR undoes itself,
        // so running this on its own output gives back the input.
        while (i2 >= 0) {
            int i3 = i2 - 1;
            cArr[i2] = (char) (str.charAt(i2) ^ 1);
            if (i3 < 0) {
                break;
            }
            i2 = i3 - 1;
            cArr[i3] = (char) (str.charAt(i3) ^ 'e');
        }
        return new String(cArr);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
