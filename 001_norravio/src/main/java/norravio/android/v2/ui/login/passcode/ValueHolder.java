/*
 * Holds one immutable string value. It also offers a static helper that XORs a string's characters
 * from the end, alternating two constants.
 */
package norravio.android.v2.ui.login.passcode;

/**
 * {@link ValueHolder} is used to hold the passcode user inputs.
 */
public class ValueHolder {
    private final String value;

    ValueHolder(String value) {this.value = value;}

    public String getValue() {
        return value;
    }

    public static String xorTransform(Object input) {
  char[] chars = ((String) input).toCharArray();
  // Walks backwards two at a time: with length 3, index 2 gets 100, index 1 gets 108, then index 0
  // gets 100 and the loop breaks.
  for (int i = chars.length - 1; i >= 0; i--, i--) {
   chars[i] = (char)(chars[i] ^ 100);
   if (i - 1 < 0) {
    break;
   }

   chars[(i - 1)] = (char)(chars[(i - 1)] ^ 108);
  }

  return new String(chars);
 }

}
