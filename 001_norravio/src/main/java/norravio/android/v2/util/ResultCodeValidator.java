/*
 * validateResultCode rejects null and any Integer outside seven fixed Codes constants, otherwise
 * returning its argument unchanged. decodeString is the alternating-XOR routine with keys 0x4e and
 * 0x42.
 */
package norravio.android.v2.util;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;

import norravio.android.v2.constants.Codes;

public class ResultCodeValidator {
    private ResultCodeValidator() {
        // Throwing keeps the class static-only even if the constructor is reached by reflection.
        throw new AssertionError();
    }

    /**
     * 校验返回码是否为已知值之一
     *
     * @param codeOfCheck 待校验的返回码
     * @return 有效的返回码
     */
    public static Integer validateResultCode(Integer codeOfCheck) {
        checkNotNull(codeOfCheck);
        // Integer.equals compares values, so boxed codes outside the small-integer cache still
        // match; an unknown code fails in checkArgument.
        checkArgument(
            Codes.stateNone.equals(codeOfCheck) ||
                Codes.stateThree.equals(codeOfCheck) ||
                Codes.stateFour.equals(codeOfCheck) ||
                Codes.stateSeven.equals(codeOfCheck) ||
                Codes.maskAll.equals(codeOfCheck) ||
                Codes.stateOne.equals(codeOfCheck) ||
                Codes.stateFive.equals(codeOfCheck));
        return codeOfCheck;
    }

    /** 对字符串逐字符异或解码 */
    public static String decodeString(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Pairs run from the end: the last index uses 0x4e and the one before it 0x42, e.g. length
        // 3 gives 0x4e, 0x42, 0x4e from the end.
        while (index >= 0) {
            char charAt = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (charAt ^ 0x4e);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x42);
        }
        return new String(chars);
    }

}
