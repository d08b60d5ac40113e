/*
 * Base IntentService that reports failures as local broadcasts: a connection failure becomes a
 * no-network intent, a request failure becomes a request-failed intent with status, code and
 * detail, and any other exception becomes an unknown-error intent. The broadcast manager exists
 * only between onCreate and onDestroy, and sending outside that window is a no-op.
 */
package norravio.android.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.receiver.NorravioReceiver;

public abstract class NorravioIntentService extends IntentService {
    private LocalBroadcastManager broadcastManager;

    public NorravioIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a broadcast attempted after destruction is dropped instead of being
        // delivered.
        broadcastManager = null;
    }

    /**
     * 处理工作中的应用异常
     *
     * @param exception 自定义异常
     */
    protected void handleException(Exception exception) {
        if (exception instanceof ConnectionException) {
            sendLocalBroadcast(NorravioReceiver.newNoNetworkIntent());
        } else if (exception instanceof RequestException) {
            RequestException requestException = (RequestException) exception;
            sendLocalBroadcast(NorravioReceiver.newRequestFailedIntent(
                    requestException.getHttpStatus(),
                    requestException.getErrorCode(),
                    requestException.getDetailMsg()));
        } else {
            // The exception's message is passed as-is and may be null.
            sendLocalBroadcast(NorravioReceiver.newUnknownErrorIntent(
                    exception.getMessage()));
        }
    }

    /**    * 发送本地广播
     * @param intent
     * */
    protected final void sendLocalBroadcast(Intent intent) {
        // Copied to a local before the check, so onDestroy clearing the field on another thread
        // cannot cause a null dereference between the check and the send.
        LocalBroadcastManager manager = broadcastManager;
        //如果发送时候，本地广播为null,返回
        if (manager == null) return;
        manager.sendBroadcast(intent);
    }
}
