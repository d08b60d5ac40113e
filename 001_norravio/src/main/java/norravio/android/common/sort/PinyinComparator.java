/*
 * Orders strings char by char up to the shorter length and compares the first differing pair by
 * the first pinyin reading pinyin4j gives each char. A char with no reading falls back to the
 * code-unit difference, identical readings move on to the next char, and if the shorter string is
 * a prefix of the longer it sorts first.
 */
package norravio.android.common.sort;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        int len = s1.length() < s2.length() ? s1.length() : s2.length();
        for (int i = 0; i < len; i++) {
            char leftChar = s1.charAt(i);
            char rightChar = s2.charAt(i);
            if (Character.isSupplementaryCodePoint(leftChar)
                    || Character.isSupplementaryCodePoint(rightChar)) {
                i++;
            }
            if (leftChar != rightChar) {
                if (Character.isSupplementaryCodePoint(leftChar)
                        || Character.isSupplementaryCodePoint(rightChar)) {
                    return leftChar - rightChar;
                } else {
                    String leftPY = toPinyin(leftChar);
                    String rightPY = toPinyin(rightChar);
                    // pinyin4j returns null for chars without a Chinese reading, such as Latin
                    // letters, so 'a' vs 'b' returns 'a' - 'b' = -1.
                    if (leftPY == null || rightPY == null) {
                        return leftChar - rightChar;
                    } else if (!leftPY.equals(rightPY)) {
                        return leftPY.compareTo(rightPY);
                    }
                }
            }
        }

        return s1.length() - s2.length();
    }

    private String toPinyin(char c) {
        String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(c);
        if (stringArray == null) {
            return null;
        } else {
            // For chars with several readings, only the first one listed is used.
            return stringArray[0];
        }
    }

    /**
     * Alternating XOR from the end, with keys 63 and 87.
     */
    public static String decode(Object obj) {
        String s = (String) obj;
        int len = s.length();
        char chars[] = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            chars[i] = (char) (s.charAt(i) ^ 63);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 87);
        }
        return new String(chars);
    }
}
