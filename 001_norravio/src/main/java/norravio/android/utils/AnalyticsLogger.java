/*
 * Sends named analytics events, with or without a JSON parameter object, to AppLog.onEventV3, but
 * drops every event while EtpConf reports an enterprise build. That flag is checked on each call,
 * so a change takes effect for the next event. One lazily created instance is shared through
 * getInstance. The two static string helpers at the end don't touch the logger at all.
 */
package norravio.android.utils;

import com.bytedance.applog.AppLog;

import norravio.android.common.EtpConf;

import org.json.JSONObject;

public class AnalyticsLogger {

   /**
    * Created by the first getInstance call and then reused for the rest of the process.
    */
   private static AnalyticsLogger instance;

   private AnalyticsLogger() {
   }

   public static AnalyticsLogger getInstance() {
      if (instance == null) {
         instance = new AnalyticsLogger();
      }
      return instance;
   }

   private void sendEventNow(String eventName) {
      if (isLoggingEnabled()) {
         // The event goes out with no parameters; logEventWithParams repeats the same enterprise
         // check itself rather than going through this method.
         AppLog.onEventV3(eventName);
      }
   }

   public void logEvent(String eventName) {
      sendEventNow(eventName);
   }

   public void logEventWithParams(String eventName, JSONObject params) {
      if (isLoggingEnabled()) {
         AppLog.onEventV3(eventName, params);
      }
   }

   private boolean isLoggingEnabled() {
      return !EtpConf.isEnterpriseVersion();
   }

   /** Hidden-string helper: hands its argument back unchanged. */
   public static String sendEvent(Object s) {
      // The cast throws ClassCastException if the argument isn't a String or null.
      return (String) s;
   }

   // Reverses the alternating XOR applied to string constants.
   public static String decode(Object obj) {
      String str = (String) obj;
      int length = str.length();
      char[] cArr = new char[length];
      // The loop walks backwards in pairs: the last character is XORed with 21 and the one before
      // it with 59. For a length of 4, indexes 3 and 1 use 21 and indexes 2 and 0 use 59. For a
      // length of 3, indexes 2 and 0 use 21 and index 1 uses 59.
      int i = length - 1;
      while (i >= 0) {
         char charAt = str.charAt(i);
         int i2 = i - 1;
         cArr[i] = (char) (charAt ^ 21);
         // On an odd length the last pass handles only index 0, so this break stops the loop
         // before i2 would index below zero.
         if (i2 < 0) {
            break;
         }
         i = i2 - 1;
         cArr[i2] = (char) (str.charAt(i2) ^ 59);
      }
      return new String(cArr);
   }
}
