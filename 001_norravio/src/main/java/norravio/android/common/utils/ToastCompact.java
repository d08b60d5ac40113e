/*
 * Creates toasts and, on API levels up to N_MR1, swaps the handler inside each toast's inner
 * object for a wrapper that catches exceptions thrown while its messages are dispatched. The
 * static block looks up the two private fields once by reflection and prints any failure. makeText
 * then calls hook on every new toast, and hook does nothing when mTN is null, as on later releases
 * or after a failed lookup.
 */
package norravio.android.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompact {

    private static Field mTN;
    private static Field mHandler;

    static {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                mTN = Toast.class.getDeclaredField("");
                mTN.setAccessible(true);
                mHandler = mTN.getType().getDeclaredField("mHandler");
                mHandler.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hook(Toast toast) {
        try {
            if (mTN == null || toast == null) {
                return;
            }
            Object tn = mTN.get(toast);
            Handler preHandler = (Handler) mHandler.get(tn);
            // The wrapper keeps the previous handler and forwards handleMessage to it, so messages
            // still reach the toast's own logic.
            mHandler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        hook(toast);
        return toast;
    }

    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler dexHandler) {
            this.impl = dexHandler;
        }

        /**
         * super.dispatchMessage runs the message's callback or calls handleMessage; any Exception
         * from either is printed and dropped here instead of reaching the looper.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
