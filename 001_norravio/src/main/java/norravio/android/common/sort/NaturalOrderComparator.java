/*
 * Compares strings in natural order by splitting each into alternating runs of ASCII digits and
 * non-digits and comparing the runs in pairs. Digit runs compare by numeric value without parsing,
 * so numbers of any length cannot overflow; other runs, and a digit run met against a non-digit
 * run, go to PinyinComparator. The first unequal pair decides.
 */
package norravio.android.common.sort;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<String> {

    private Comparator<String> pinyinComparator;

    public NaturalOrderComparator() {
        this.pinyinComparator = new PinyinComparator();
    }

    @Override
    public int compare(String a, String b) {
        int lengthA = a.length();
        int lengthB = b.length();
        int ia = 0, ib = 0;
        int result;

        // Each index advances by its chunk's length, so each pass pairs the next chunk of a with
        // the next chunk of b, and the loop condition ensures nextChunk gets a valid start.
        while (ia < lengthA && ib < lengthB) {
            String chunkA = nextChunk(a, lengthA, ia);
            int chunkLengthA = chunkA.length();
            ia += chunkLengthA;
            String chunkB = nextChunk(b, lengthB, ib);
            int chunkLengthB = chunkB.length();
            ib += chunkLengthB;

            // digit chunks compare by numeric value, other chunks by pinyin
            if (isDigit(chunkA.charAt(0)) && isDigit(chunkB.charAt(0))) {
                String numberA = stripLeadingZeros(chunkA);
                String numberB = stripLeadingZeros(chunkB);
                int numberLength = numberA.length();
                // After stripping zeros, the longer digit string is the larger number: file10 vs
                // file9 compares 10 with 9, gives 2 - 1 = 1, and file9 sorts first.
                result = numberLength - numberB.length();
                if (result == 0) {
                    // For equal lengths the first differing digit decides, e.g. 42 vs 45 gives '2'
                    // - '5' = -3.
                    for (int i = 0; i < numberLength; i++) {
                        result = numberA.charAt(i) - numberB.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                    if (result == 0) {
                        // same value: the chunk with fewer leading zeros comes first
                        result = chunkLengthA - chunkLengthB;
                    }
                }
            } else {
                result = pinyinComparator.compare(chunkA, chunkB);
            }
            if (result != 0) {
                return result;
            }
        }
        // All compared chunks matched, e.g. "ab" vs "ab1" gives 2 - 3 = -1, so the longer string
        // sorts last; empty strings skip the loop and land here.
        return lengthA - lengthB;
    }

    private final boolean isDigit(char ch) {
        // Only the ASCII codes of '0' to '9' count, so other Unicode digits fall into text chunks.
        return ch >= 48 && ch <= 57;
    }

    /**
     * Get the next logical chunk, a run of digits or a run of non-digits
     */
    private final String nextChunk(String input, int inputLength, int start) {
        StringBuilder result = new StringBuilder();
        // The first char decides whether a digit run or a non-digit run is collected, so the chunk
        // is never empty.
        char c = input.charAt(start);
        result.append(c);
        start++;

        // Consume a chunk of digits
        if (isDigit(c)) {
            while (start < inputLength) {
                c = input.charAt(start);
                if (!isDigit(c)) {
                    break;
                }

                start++;
                result.append(c);
            }
        } else {
            // Consume a chunk of non-digits
            while (start < inputLength) {
                c = input.charAt(start);
                if (isDigit(c)) {
                    break;
                }

                start++;
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * Removes leading '0' chars but always keeps the last char, so "007" becomes "7" and "000"
     * becomes "0".
     */
    public static String stripLeadingZeros(String input) {
        int len = input.length();

        if (len < 2) {
            return input; // '' or '9', etc.
        }

        int i;
        for (i = 0; i < len - 1 && input.charAt(i) == '0'; i++) {
            ;
        }

        if (i == 0) {
            return input; // no leading zeros
        }

        return input.substring(i);
    }

    /**
     * Same alternating XOR scheme, with key 67 for the last char and 48 for the one before.
     */
    public static String decode(Object obj) {
        String s = (String) obj;
        int len = s.length();
        char chars[] = new char[len];
        for (int i = len - 1; i >= 0; i--) {

            chars[i] = (char) (s.charAt(i) ^ 67);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 48);
        }
        return new String(chars);
    }
}
