/*
 * Maps sandbox permissions, either as an NSSandbox.Permission object or as an int code, to
 * localized label strings. It also recognises the app's own copy, move and send intent actions.
 * Unknown permissions give an empty string rather than null, so callers can show the result
 * directly. The decode helper at the end is unrelated to the other three methods.
 */
package norravio.android.utils;

import android.content.Context;

import norravio.android.R;
import norravio.android.dao.NSSandbox;

public class PermissionLabels {
   public static String getPermissionLabel(Context ctx, NSSandbox.Permission permission) {
      // The checks run in this order and the first match wins, so a permission that is both
      // readable and writable never falls through to the read-only label.
      if (permission.isReadableAndWritable()) {
         return ctx.getString(R.string.permission_read_write);
      }
      if (permission.isReadOnly()) {
         return ctx.getString(R.string.permission_read_only);
      }
      if (permission.isWriteOnly()) {
         return ctx.getString(R.string.permission_write_only);
      }
      if (permission.isPreviewOnly()) {
         return ctx.getString(R.string.permission_preview_only);
      }
      return "";
   }

   public static String getPermissionLabelForCode(Context ctx, int code) {
      // Only these five codes have labels; 15 alone maps to the administrator string and any other
      // value gives an empty string.
      switch (code) {
         case 1:
            return ctx.getString(R.string.permission_preview_only);
         case 3:
            return ctx.getString(R.string.permission_read_only);
         case 4:
            return ctx.getString(R.string.permission_write_only);
         case 7:
            return ctx.getString(R.string.permission_read_write);
         case 15:
            return ctx.getString(R.string.administrator);
         default:
            return "";
      }
   }

   public static boolean isNorravioAction(String intentAction) {
      // The constants are on the left of equals, so a null action simply returns false.
      if ("norravio.android.action.COPY_NS_OBJECT".equals(intentAction)
            || "norravio.android.action.MOVE_NS_OBJECT".equals(intentAction)
            || "norravio.android.action.SEND_TO_NORRAVIO".equals(intentAction)) {
         return true;
      }
      return false;
   }

   // Reverses the alternating XOR applied to string constants.
   public static String decode(Object obj) {
      String str = (String) obj;
      int length = str.length();
      char[] cArr = new char[length];
      // Same backwards pairing as the other decode helpers, with 93 for the last character of each
      // pair and 96 for the one before it.
      int i = length - 1;
      while (i >= 0) {
         char charAt = str.charAt(i);
         int i2 = i - 1;
         cArr[i] = (char) (charAt ^ 93);
         if (i2 < 0) {
            break;
         }
         i = i2 - 1;
         cArr[i2] = (char) (str.charAt(i2) ^ 96);
      }
      return new String(cArr);
   }
}
