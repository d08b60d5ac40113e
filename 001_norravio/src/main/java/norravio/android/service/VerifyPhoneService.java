/*
 * Background service for three phone-verification jobs: checking whether an object may be
 * published, requesting a code for a phone number, and submitting that code. Static helpers put an
 * action and its extras on an intent and start the service in the foreground. onHandleIntent then
 * dispatches on the action. Each outcome is reported as a local broadcast built by
 * VerifyPhoneReceiver rather than returned. Failures are split into connection, request and
 * unknown errors.
 */
package norravio.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.R;
import norravio.android.AccountManager2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.receiver.VerifyPhoneReceiver;
import norravio.android.utils.ServiceStarter;
import norravio.android.wxapi.XorStringDecoder;

public class VerifyPhoneService extends IntentService {

    private static final String ACTION_PUBLISH_NORRAVIO_OBJECT = "norravio.android.service.action.PUBLISH_NORRAVIO_OBJECT";
    private static final String ACTION_SEND_VERIFY_PHONE_MSG = "norravio.android.service.action.SEND_VERIFY_PHONE_MSG";
    private static final String ACTION_VERIFY_PHONE = "norravio.android.service.action.VERIFY_PHONE";

    private static final String EXTRA_NORRAVIO_OBJECT = "norravio.android.service.extra.NORRAVIO_OBJECT";
    private static final String EXTRA_PHONE = "norravio.android.service.extra.PHONE";
    private static final String EXTRA_CODE = "norravio.android.service.extra.CODE";

    /**
     * Used by startForeground in onCreate, which pairs with the helpers starting the service
     * through ServiceStarter.startForegroundService.
     */
    private static final int FOREGROUND_ID = 48;

    /**
     * Set in onCreate, which runs before any intent is handled, so sendBroadcastIntent can use it.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * The answer comes back as a broadcast, not a return value; the object travels as a parcelable
     * extra.
     */
    public static void publishNorravioObject(Context context, NorravioObject norravioObject) {
        Intent intent = new Intent(context, VerifyPhoneService.class);
        intent.setAction(ACTION_PUBLISH_NORRAVIO_OBJECT);
        intent.putExtra(EXTRA_NORRAVIO_OBJECT, norravioObject);
        ServiceStarter.startForegroundService(context, intent);
    }

    /**
     * Success or failure of the code request is broadcast once the service has handled the intent.
     */
    public static void sendVerifyPhoneMessage(Context context, String phone) {
        Intent intent = new Intent(context, VerifyPhoneService.class);
        intent.setAction(ACTION_SEND_VERIFY_PHONE_MSG);
        intent.putExtra(EXTRA_PHONE, phone);
        ServiceStarter.startForegroundService(context, intent);
    }

    /**
     * Both the phone and the code ride on the intent, and the result is broadcast.
     */
    public static void verifyPhone(Context context, String phone, String code) {
        Intent intent = new Intent(context, VerifyPhoneService.class);
        intent.setAction(ACTION_VERIFY_PHONE);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_CODE, code);
        ServiceStarter.startForegroundService(context, intent);
    }

    public VerifyPhoneService() {
        super(LANSyncFailedException.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // From Android O, a service started with startForegroundService must call startForeground
        // promptly or the system stops it. Older versions skip the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification =
                    new NotificationHelper(this)
                            .setTitleAndBody(
                                    R.string.verifyphone_title,
                                    R.string.verifyphone_message)
                            .build();
            startForeground(FOREGROUND_ID, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, handling one intent at a time.
        String action = intent.getAction();

        // A null action throws; a non-null action that matches no case falls through the switch
        // and does nothing.
        if (action == null) {
            throw new NullPointerException(XorStringDecoder.decode(""));
        }

        switch (action) {
            case ACTION_PUBLISH_NORRAVIO_OBJECT: {
                NorravioObject norravioObject = intent.getParcelableExtra(EXTRA_NORRAVIO_OBJECT);
                publishObject(norravioObject);
                break;
            }
            case ACTION_SEND_VERIFY_PHONE_MSG: {
                String phone = intent.getStringExtra(EXTRA_PHONE);
                sendVerifyPhoneMsg(phone);
                break;
            }
            case ACTION_VERIFY_PHONE: {
                String phone = intent.getStringExtra(EXTRA_PHONE);
                String code = intent.getStringExtra(EXTRA_CODE);
                doVerifyPhone(phone, code);
                break;
            }
        }
    }

    /**
     * Verification is forced only when the account is neither verified nor exempt. Otherwise the
     * object is echoed back in an allow-publish broadcast, and no network call is made.
     */
    void publishObject(NorravioObject norravioObject) {
        if (!AccountManager2.getInstance().isPhoneVerified()
                && !AccountManager2.getInstance().isPhoneVerifyExempt()) {
            sendBroadcastIntent(VerifyPhoneReceiver.newForceVerifyPhoneIntent());
        } else {
            sendBroadcastIntent(VerifyPhoneReceiver.newAllowPublishObjectIntent(norravioObject));
        }
    }

    void sendVerifyPhoneMsg(String phone) {
        try {
            // Any exception is caught below and turned into a broadcast, so request failures do
            // not escape onHandleIntent.
            ConnectionApi.requestPhoneCode(phone, null);
            sendBroadcastIntent(VerifyPhoneReceiver.createMessageSentIntent());
        } catch (Exception e) {
            broadcastError(e);
        }
    }

    void doVerifyPhone(String phone, String code) {
        try {
            ConnectionApi.verifyPhoneCode(phone, code);
            // The verified flag is set only after the request returns and the broadcast is sent;
            // if verifyPhoneCode throws, neither happens.
            sendBroadcastIntent(VerifyPhoneReceiver.createVerifiedIntent());
            AccountManager2.getInstance().setPhoneVerified(true);
        } catch (Exception e) {
            broadcastError(e);
        }
    }

    /**
     * Connection errors get a plain intent, request errors carry the server's error code and
     * detail message, and any other exception gets the unknown-error intent.
     */
    private void broadcastError(Exception e) {
        if (e instanceof ConnectionException) {
            sendBroadcastIntent(VerifyPhoneReceiver.createConnectionErrorIntent());
        } else if (e instanceof RequestException) {
            RequestException ex = (RequestException) e;
            sendBroadcastIntent(VerifyPhoneReceiver.createRequestErrorIntent(ex.getErrorCode(), ex.getDetailMsg()));
        } else {
            sendBroadcastIntent(VerifyPhoneReceiver.createUnknownErrorIntent());
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered inside this app's process.
     */
    private void sendBroadcastIntent(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }
}
