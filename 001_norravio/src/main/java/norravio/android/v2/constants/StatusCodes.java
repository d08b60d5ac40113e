/*
 * Boxed Integer status code constants, plus private single-bit masks visible only inside this
 * class.
 */
package norravio.android.v2.constants;

public class StatusCodes {

  public static final Integer CODE_0 = 0;
  public static final Integer CODE_1 = 1;
  public static final Integer CODE_3 = 3;
  public static final Integer CODE_4 = 4;
  public static final Integer CODE_5 = 5;
  public static final Integer CODE_7 = 7;
  public static final Integer CODE_15 = 15;

  /**
   * Single bits: 1 << 2 is 4 and 1 << 3 is 8; below, 1 << 1 is 2 and the last mask is 1.
   */
  private static final int MASK_4 = 1 << 2;
  private static final int MASK_8 = 1 << 3;

  private static final int MASK_2 = 1 << 1;
  private static final int MASK_1 = 1;
}
