/*
 * Background load that turns a WeChat authorization code into an invitation link plus campaign
 * texts, while keeping a progress dialog and its activity in step across reattachment.
 * doInBackground chains four steps: the code to a TokenInfo, its access token and open id to an
 * AuthInfo, the stored CampaignInfo, and then the invitation link from the user's uid, avatar and
 * nickname. The outcome is kept in state, result and exception so that attach can replay it to a
 * newly attached activity. An activity hears the outcome only if it implements ResultCallback.
 */
package norravio.android.wxapi;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import norravio.android.R;
import norravio.android.common.CampaignInfo;
import norravio.android.common.FatalMessages;
import norravio.android.connection.ConnectionApi;
import norravio.android.fragment.ProgressDialogFragment;
import norravio.android.provider.NorravioRepository;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.Logger;

class WeChatUserInfoTask extends
        AsyncLoadTask<String, Void, WxAuthToken> {
    private static final String TAG = "UserInfoTask";

    private AppCompatActivity activity;
    /** Read in the background, where attach(null) may have cleared activity. */
    private final Context appContext;

    /**
     * Moves from IDLE to LOADING in onPreExecute and then to SUCCESS or ERROR; attach reads it to
     * decide whether to show a dialog again or replay the outcome.
     */
    private int state = STATE_IDLE;
    private WxAuthToken result;
    private Exception exception;
    /**
     * attach replaces this while loading, so each dismiss targets the dialog shown last.
     */
    ProgressDialogFragment progressDialog;

    WeChatUserInfoTask(AppCompatActivity activity) {
        // The dialog is created here but shown only in onPreExecute, so building the task shows
        // nothing yet.
        progressDialog = ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading), false, false);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set on the UI thread, where attach reads it.
        state = STATE_LOADING;
        progressDialog.show(activity.getSupportFragmentManager(), "progress");
    }

    @Override
    protected WxAuthToken doInBackground(String... params) {
        // params[0] must be the authorization code; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        TokenInfo tokenInfo = WeChatApi.authorize(params[0]);
        AuthInfo authInfo = WeChatApi.fetchCampaign(tokenInfo.getAccessToken(),
                tokenInfo.getOpenId());
        Logger.warn(TAG, FatalMessages.decode("") + authInfo);

        CampaignInfo campaignInfo = CampaignKeeper.read(appContext);
        Logger.warn(TAG, NorravioRepository.decode("") + campaignInfo);

        // The raw string from this request becomes the first field of the WxAuthToken, and the
        // CampaignInfo supplies the other three.
        String userInfoResult = ConnectionApi.getWechatInvitationLink(authInfo.getUid(),
                authInfo.getAvatarUrl(), authInfo.getNickname());
        Logger.warn(TAG, FatalMessages.decode("") + userInfoResult);

        return new WxAuthToken(userInfoResult,
                campaignInfo.getTitle(),
                campaignInfo.getMsgTitle(),
                campaignInfo.getDesc());
    }

    @Override
    protected void onPostExecute(WxAuthToken s) {
        super.onPostExecute(s);
        // State and result are saved before notifying, so a later attach can replay success to an
        // activity that is absent right now.
        state = STATE_SUCCESS;
        result = s;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        notifySuccess();
    }

    @Override
    protected boolean onFailure(Exception exception) {
        state = STATE_ERROR;
        this.exception = exception;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        notifyError(exception);
        return true;
    }

    /**
     * Call with null when the activity goes away and with the new activity when it returns.
     * Passing null dismisses the current dialog. A new activity during loading gets a fresh
     * dialog, this time without the loading text. After completion it gets the stored outcome at
     * once.
     */
    public void attach(AppCompatActivity activity) {
        this.activity = activity;
        if (activity == null) {
            progressDialog.dismiss();
        }

        if (activity != null && state == STATE_LOADING) {
            progressDialog = ProgressDialogFragment.newInstance(null, null, false, false);
            progressDialog.show(activity.getSupportFragmentManager(), "progress");
        }

        // Replay happens on every attach after completion, including attach(null), where
        // notifySuccess does nothing because activity is null.
        if (state == STATE_SUCCESS) {
            progressDialog.dismiss();
            notifySuccess();
        }
        if (state == STATE_ERROR) {
            progressDialog.dismiss();
            notifyError(exception);
        }
    }

    private void notifySuccess() {
        if (activity != null) {
            // A host that does not implement ResultCallback gets no notification, and nothing is
            // reported either way.
            if (activity instanceof ResultCallback) {
                ResultCallback callback = (ResultCallback) activity;
                callback.onResult(result);
            }
        }
    }

    private void notifyError(Exception exception) {
        if (activity != null) {
            if (activity instanceof ResultCallback) {
                ResultCallback callback = (ResultCallback) activity;
                callback.onError(exception);
            }
        }
    }

    private static final int STATE_IDLE = 0b1100101;
    private static final int STATE_LOADING = 0b1110100;
    private static final int STATE_ERROR = 0b1101101110;
    private static final int STATE_SUCCESS = 0b1011111011;
}
