/*
 * Activity that drives WeChat sign-in and sharing. Opened through start() with the flag extra set,
 * it shows a countdown screen whose taps lead to an auth request. Opened without the flag set, it
 * re-attaches any login task kept in a retained fragment. In both cases the WeChat SDK then hands
 * it the intent, and results arrive through onReq and onResp. An auth code starts
 * WeChatUserInfoTask, whose token is saved and followed by a share dialog; the dialog's choices
 * share a page or fall back through finishWithError.
 */
package norravio.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.IntentInterceptor;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.widget.NSActivity;

public class WXEntryActivity extends NSActivity
	implements IWXAPIEventHandler, ResultCallback, ShareDialogListener
{

	private static final String TAG = "WXEntryActivity";
	private static final String EXTRA_FLAG = "flag";
	/**
	 * Runs 5 seconds with 1-second ticks; it is cancelled before an auth request, on cancelAndFail
	 * and in onDestroy.
	 */
	private CountDownTimer countDownTimer = new WXCountdownTimer(this,
			5000L, 1000L);
	private IWXAPI wxApi;

	private WeChatUserInfoTask loginTask;
	private RetainedFragment retainedFragment;
	private boolean flagSet;
	/**
	 * Static, so the token loaded from WxAuthTokenStore is kept for the life of the process.
	 */
	private static WxAuthToken userInfo;


	public static void start(Context context) {
		Intent i = new Intent(context, WXEntryActivity.class);
		i.putExtra(EXTRA_FLAG, true);
		context.startActivity(i);
	}

	private static WxAuthToken loadUserInfo(Context context) {
		// The store is read only while nothing is cached, and the result may still be null.
		if (userInfo == null)
			userInfo = WxAuthTokenStore.load(context);
		return userInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the layout is still set and the SDK intent is still
		// handled below.
		if (!getIntent().hasExtra(EXTRA_FLAG))
			finish();
		if (savedInstanceState == null) {
			flagSet = getIntent().getBooleanExtra(EXTRA_FLAG, false);
		} else {
			// On recreation the mode comes from the saved state, which onSaveInstanceState writes
			// under the same key.
			flagSet = savedInstanceState.getBoolean(EXTRA_FLAG, false);
		}

		View rootView = getWindow().getDecorView();
		try {
			rootView.setBackground(CampaignHelper.getCampaignBackground(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_wx_entry);
		// Flag mode: taps on the content area and on the step text go to the retry and entry
		// listeners, and the countdown starts.
		if (flagSet) {
			findViewById(android.R.id.content).setOnClickListener(new WXRetryClickListener(this));
			TextView step = (TextView) findViewById(R.id.text_step);
			step.setVisibility(View.VISIBLE);
			step.setOnClickListener(new WXEntryClickListener(this));
			countDownTimer.start();
		} else {
			// After recreation, the retained fragment still holds the running login task, and
			// attaching it to this instance routes its result here.
			retainedFragment = (RetainedFragment)
					getSupportFragmentManager().findFragmentByTag(WeChatApi.decode((Object) ""));
			RetainedFragment retainedFragment = this.retainedFragment;
			if (retainedFragment != null) {
				loginTask = retainedFragment.getTask();
			}
			WeChatUserInfoTask task = loginTask;
			if (task != null) {
				task.attach(this);
			}
		}

		wxApi = WXAPIFactory.createWXAPI(this, "", false);
		// The SDK reads the launching intent and calls back onReq or onResp with this activity as
		// handler.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Clears the task's activity link before the old instance goes away, so a result arriving
		// mid-recreation is not delivered to it.
		if (loginTask != null)
			loginTask.attach((AppCompatActivity) null);
		outState.putBoolean(EXTRA_FLAG, flagSet);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.warn(TAG, NetworkUtils.decode(""));
		// Only a successful result with request code 100 opens the home screen and closes this
		// activity.
		if (Activity.RESULT_OK != resultCode) return;
		if (requestCode == 100) {
			NorravioHome.start(this);
			finish();
		}
	}

	// IWXAPIEventHandler implements methods

	@Override
	public void onReq(BaseReq req) {
        // Only show-message requests are handled: their messageExt is parsed as a URI and passed
        // on if IntentInterceptor wants it. Any exception, such as a missing message, is only
        // printed.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            try {
                Uri uri = Uri.parse(((ShowMessageFromWX.Req) req).message.messageExt);
                if (IntentInterceptor.getInstance().shouldIntercept(uri)) {
                    IntentInterceptor.getInstance().intercept(this, uri, true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onResp(BaseResp resp) {
		// In the WeChat SDK, 0 means success and -2 means the user cancelled; cancelling still
		// shows the share dialog, and every other code takes the error route.
		switch (resp.errCode) {
			case 0:
				handleResp(resp);
				break;
			case -2:
				onAuthCancelled();
				break;
			default:
				finishWithError();
		}
	}

	private void onAuthCancelled() {
		showResultDialog();
	}

	private void handleResp(BaseResp resp) {
		// An auth response carries a one-time code that is exchanged for tokens; a share response
		// just shows the dialog again.
		if (SendAuth.Resp.class.isInstance(resp)) {
			fetchAccessToken(((SendAuth.Resp) resp).code);
		} else if (SendMessageToWX.Resp.class.isInstance(resp)) {
			showResultDialog();
		} else {
			Logger.warn(TAG, new StringBuilder().insert(0,
					WeChatApi.decode((Object) "")).append(resp.getClass().getName())
					.toString());
		}
	}

	final void finishWithError() {
		norravio.android.utils.StartupRouter.routeOnLaunch(this);
	}

	final void cancelAndFail() {
		countDownTimer.cancel();
		finishWithError();
	}

	final void requestAuth() {
		countDownTimer.cancel();
		SendAuth.Req req = new SendAuth.Req();
		// Requests the user-info scope with a fixed state value, then closes. The SDK delivers the
		// answer in a new intent that reaches onResp.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
		finish();
	}

	private void fetchAccessToken(String code) {
		// The task is kept in a fragment with no view so a configuration change does not lose it.
		// Its result comes back through onResult or onError.
		retainedFragment = new RetainedFragment();
		getSupportFragmentManager().beginTransaction()
				.add(retainedFragment, NetworkUtils.decode("")).commit();
		loginTask = new WeChatUserInfoTask(this);
		retainedFragment.setTask(loginTask);
		loginTask.execute(code);
	}

	@Override
	public void onResult(WxAuthToken result) {
		// The token is saved before the share dialog appears, because the share handlers read it
		// back from the store.
		WxAuthTokenStore.save(this, result);
		showResultDialog();
	}

	@Override
	public void onError(Exception e) {
		// Only connection failures get a toast; every error then takes the error route.
		if (e instanceof ConnectionException) {
			ToastCompact.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
		}
		finishWithError();
	}

	@Override
	public void onShareToWeChat() {
		// Needs a token saved earlier: the returned value is used without a null check, so a
		// missing token throws here.
		WxAuthToken userInfo = loadUserInfo(this);
		Logger.warn(TAG, WeChatApi.decode((Object) ""));

		WeChatApi.getInstance().shareWebpage(userInfo.getOpenId(), userInfo.getAccessToken(),
				userInfo.getUnionId(), CampaignHelper.getHeadBytes(this), SendMessageToWX.Req.WXSceneSession);
		finish();
	}

	@Override
	public void onShareToTimeline() {
		WxAuthToken userInfo = loadUserInfo(this);
		Logger.verbose(TAG, NetworkUtils.decode(""));
		WeChatApi.getInstance().shareWebpage(userInfo.getOpenId(), userInfo.getRefreshToken(),
				userInfo.getUnionId(), CampaignHelper.getHeadBytes(this), SendMessageToWX.Req.WXSceneTimeline);
		finish();
	}

	@Override
	public void onCancel() {
		finishWithError();
	}

	private void showResultDialog() {
		ShareDialogFragment dialogFragment = (ShareDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(NetworkUtils.decode(""));
		// Reuses a dialog already in the fragment manager, and show is skipped while it is
		// visible, so repeated results do not stack dialogs.
		if (dialogFragment == null) {
			dialogFragment = ShareDialogFragment.newInstance();
		}
		if (!dialogFragment.isVisible()) {
			dialogFragment.show(getSupportFragmentManager(), WeChatApi.decode((Object) ""));
		}
	}
}
