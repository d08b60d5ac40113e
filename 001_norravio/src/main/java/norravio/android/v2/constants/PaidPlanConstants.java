package norravio.android.v2.constants;

/**
 * 付费计划相关
 */
public class PaidPlanConstants {

  /**
   * 付费 2.0
   */
  public static final String PAID2_CODE = "PAID2";

  /**
   * 付费1.0计划
   */
  public static final String PAID1_CODE = "PAID1";

  /**
   * 付费1.0 一个月计划
   */
  public static final int PLAN_1_CODE = 1;

  /**
   * 付费1.0 半年计划
   */
  public static final int PLAN_6_CODE = 6;

  /**
   * 判定是否属于 v1 的付费计划
   */
  public static final int PLAN_1_FLAG = 1;

  /**
   * 付费2.0 年度计划
   */
  public static final int PLAN_12_CODE = 12;

  /**
   * Decodes a string obfuscated with an alternating two-byte XOR key, walking from the end.
   */
  public static String decode(Object encoded) {
    String source = (String) encoded;
    int length = source.length();
    char[] chars = new char[length];
    int index = length - 1;
    while (index >= 0) {
      char current = source.charAt(index);
      int previous = index - 1;
      chars[index] = (char) (current ^ 0x61);
      if (previous < 0) {
        break;
      }
      index -= 2;
      chars[previous] = (char) (source.charAt(previous) ^ 0x20);
    }
    return new String(chars);
  }

}
