/*
 * Stores and reads an integer source marker in an Intent extra, and reverses a character-wise XOR
 * scrambling of a string.
 */
package norravio.android.dao;

import android.content.Intent;

public class IntentSourceHelper {
    public static final  String KEY_FROM     = "KEY_FROM";
    public static final  int    FROM_DEFAULT = 0;
    public static final  int    FROM_OTHER   = 1;

    public static int getFrom(Intent intent) {
        // Intents never tagged by setFrom report FROM_DEFAULT, which is 0.
        return intent.getIntExtra(KEY_FROM, FROM_DEFAULT);
    }

    public static void setFrom(Intent intent, int from) {
        intent.putExtra(KEY_FROM, from);
    }

    /**
     * Reverses an XOR scrambling applied to alternating characters, walking from the end.
     */
    public static String unscramble(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] value = new char[length];
        int index = length - 1;
        // The loop walks pairs from the end: the last position is XORed with 0x53 and the one
        // before it with 0x43, alternating. For length 3, indexes 2 and 0 use 0x53 and index 1
        // uses 0x43. Empty input returns an empty string.
        while (index >= 0) {
            char current = source.charAt(index);
            int previous = index - 1;
            value[index] = (char) (current ^ 0x53);
            if (previous < 0) {
                break;
            }
            index -= 2;
            value[previous] = (char) (source.charAt(previous) ^ 0x43);
        }
        return new String(value);
    }
}
