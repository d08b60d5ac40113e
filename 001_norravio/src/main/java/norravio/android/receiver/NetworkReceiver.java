/*
 * Listens for one broadcast action through a single shared receiver instance and, when a usable
 * connection is present, starts a background NetworkChangeTask. register and unregister both act
 * on the application context with that same instance.
 */
package norravio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import norravio.android.AppSession;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.support.strings.ReceiverActions;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {
    static final String TAG = NetworkReceiver.class.getSimpleName();
    private static final NetworkReceiver INSTANCE = new NetworkReceiver();

    public static void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActions.decode((Object) ""));
        AppSession.getContext().registerReceiver(getInstance(), intentFilter);
    }

    public static void unregister() {
        // Unregistering a receiver that is not registered throws; the exception is dropped, so
        // calling this twice or before register has no effect.
        try {
            AppSession.getContext().unregisterReceiver(getInstance());
        } catch (Exception e) {
        }
    }

    public static NetworkReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no network, only a log line is written. With mobile data while the wifi-only
        // setting is on, neither branch runs and no task starts.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.i(TAG, ReceiverActions.decode((Object) ""));
        } else if (NetworkUtils.isWifiConnected(context)
                || (!AppSession.get().isWifiOnly() && NetworkUtils.isNetworkAvailable(context))) {
            Logger.d(TAG, ExceedMaxRemoteListThreshold.decode(""));
            // onReceive runs on the main thread, so the task is handed to the shared thread-pool
            // executor.
            new NetworkChangeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
