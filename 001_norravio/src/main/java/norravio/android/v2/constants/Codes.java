/*
 * Bit-flag integer constants built from the private bits 1, 2, 4 and 8, so stateThree is 3,
 * stateSeven is 7 and maskAll is 15, while stateFive (5) combines bitOne and bitFour.
 */
package norravio.android.v2.constants;

@SuppressWarnings("WeakerAccess")
public class Codes {
    private static final int bitEight = 8;
    private static final int bitOne = 0x1;
    private static final int bitTwo = 0x2;
    private static final int bitFour = 0x4;
    public static final Integer stateNone = 0b0000;
    public static final Integer stateThree = bitOne|bitTwo;
    public static final Integer stateFour = bitFour;
    public static final Integer stateSeven = bitOne|bitTwo|bitFour;
    public static final Integer maskAll = bitOne|bitTwo|bitFour|bitEight;
    public static final Integer stateOne = 0x1;
    public static final Integer stateFive = 0x5;
}
