package norravio.android.utils;

import android.os.Build;

/**
 * Reports whether the device's SDK level is at or above given Android releases. The short names
 * such as isFroyo are aliases of the isAtLeast checks, so they also return true on every later
 * release. The decode helper at the end is unrelated.
 */
public class VersionUtils {
   public static boolean isAtLeastFroyo() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
   }

   public static boolean isAtLeastHoneycomb() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
   }

   public static boolean isAtLeastIceCreamSandwich() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
   }

   public static boolean isAtLeastJellyBeanMr2() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
   }

   public static boolean isAtLeastKitKat() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
   }

   public static boolean isFroyo() {
      // Despite the name, this is true on Froyo and every later version, not only on Froyo.
      return isAtLeastFroyo();
   }

   public static boolean isHoneycomb() {
      return isAtLeastHoneycomb();
   }

   public static boolean isICS() {
      return isAtLeastIceCreamSandwich();
   }

   public static boolean isJellybeanMR2() {
      return isAtLeastJellyBeanMr2();
   }

   public static boolean isAtLeastLollipop() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
   }

   // Reverses the alternating XOR applied to string constants.
   public static String decode(Object obj) {
      String str = (String) obj;
      int length = str.length();
      char[] cArr = new char[length];
      // Same backwards pairing as the other decode helpers, with 105 for the last character of
      // each pair and 104 for the one before it.
      int i = length - 1;
      while (i >= 0) {
         char charAt = str.charAt(i);
         int i2 = i - 1;
         cArr[i] = (char) (charAt ^ 105);
         if (i2 < 0) {
            break;
         }
         i = i2 - 1;
         cArr[i2] = (char) (str.charAt(i2) ^ 104);
      }
      return new String(cArr);
   }
}
