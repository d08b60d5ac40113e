/*
 * Two static string helpers: one XORs characters from the end with 70 and 12 in alternation, and
 * the other only casts its argument to String.
 */
package norravio.android.v2.ui.login.passcode;

public class XorText {
    public static String xorTransform(Object input) {
  char[] chars = ((String) input).toCharArray();
  for (int i = chars.length - 1; i >= 0; i--, i--) {
   chars[i] = (char)(chars[i] ^ 70);
   if (i - 1 < 0) {
    break;
   }

   chars[(i - 1)] = (char)(chars[(i - 1)] ^ 12);
  }

  return new String(chars);
 }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
