/*
 * A background task that turns a WeChat login code into a shareable invitation message. It
 * exchanges the code with WeChatApi.authorize and calls WeChatApi.fetchCampaign with the resulting
 * token and open id. It then reads the stored campaign and asks NorravioRequestHelper for an
 * invitation link, and wraps the link and the campaign texts into a WechatMsg. A state field,
 * together with the stored result or exception, lets a replacement activity reattach through
 * setActivity and still receive the outcome. The outcome reaches an activity only if it implements
 * Callback. A progress dialog shows while the task runs and is dismissed on success, on failure,
 * or when the activity detaches.
 */
package norravio.android.wxapi;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import norravio.android.R;
import norravio.android.common.CampaignInfo;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.fragment.ProgressDialogFragment;
import norravio.android.os.NorravioAsyncTask;

class UserInfoTask extends NorravioAsyncTask<String, Void, WechatMsg> {
  private static final String TAG = "UserInfoTask";

  /**
   * These values are only compared for equality with mState, so any four distinct values would
   * serve.
   */
  private static final int STATE_NONE      = 0x0065;
  private static final int STATE_RUNNING   = 0x0074;
  private static final int STATE_COMPLETED = 0x02FB;
  private static final int STATE_FAILED    = 0x036E;

  private int mState = STATE_NONE;

  private WechatMsg mResult;
  private Exception mException;
  /**
   * Package-private and replaced in setActivity when a new activity attaches while the task is
   * still running.
   */
  ProgressDialogFragment mProgressDialog;
  private AppCompatActivity mActivity;
  /** The application context, used only by the background read; it never changes or leaks an activity. */
  private final Context mAppContext;

  UserInfoTask(@NonNull AppCompatActivity activity) {
    mProgressDialog =
        ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading), false, false);
    mActivity = activity;
    mAppContext = activity.getApplicationContext();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    mState = STATE_RUNNING;
    mProgressDialog.show(mActivity.getSupportFragmentManager(), "progress");
  }

  @Override
  protected WechatMsg doInBackgroundWithException(String... params) {
    // 微信登录后得到的code
    String code = params[0];
    // 获取access_token
    TokenInfo accessToken = WeChatApi.authorize(code);
    // 获取微信用户信息
    AuthInfo userInfo = WeChatApi.fetchCampaign(accessToken.getAccessToken(), accessToken.getOpenId());
    Log.i(TAG, "doInBackgroundWithException: " + userInfo);
    // 获取活动信息
    CampaignInfo campaign = CampaignKeeper.read(mAppContext);
    Log.i(TAG, "doInBackgroundWithException: " + campaign);
    // 获取邀请链接
    String url = NorravioRequestHelper.getWechatInvitationLink(userInfo.getUid(),
        userInfo.getAvatarUrl(),
        userInfo.getNickname());
    Log.i(TAG, "doInBackgroundWithException: " + url);

    // The campaign title and msgTitle fill the friend and timeline title slots, in the same
    // argument order WebPageMsgKeeper.read uses.
    WechatMsg wechatMsg = new WechatMsg(url, campaign.getTitle(), campaign.getMsgTitle(),
        campaign.getDesc());
    return wechatMsg;
  }

  @Override
  protected void onSuccess(WechatMsg s) {
    super.onSuccess(s);
    mState = STATE_COMPLETED;
    // The result is kept so that setActivity can deliver it again to a later activity.
    mResult = s;
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    notifyActivityTaskCompleted();
  }

  @Override
  protected void onError(Exception exception) {
    super.onError(exception);
    mState = STATE_FAILED;
    // The exception is kept so that setActivity can replay the failure to a reattached activity.
    mException = exception;
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    notifyActivityTaskFailed(exception);
  }

  /**
   * Passing null detaches and dismisses the dialog. A new activity attached while the task runs
   * gets a fresh dialog. If the task has already finished, the stored result or exception is
   * replayed to the new activity.
   */
  public void setActivity(AppCompatActivity activity) {
    this.mActivity = activity;
    if (activity == null) {
      mProgressDialog.dismiss();
    }
    if (activity != null && mState == STATE_RUNNING) {
      // The fresh dialog is shown on the new activity's fragment manager and carries no message,
      // unlike the loading text used at construction.
      mProgressDialog = ProgressDialogFragment.newInstance(null, null, false, false);
      mProgressDialog.show(activity.getSupportFragmentManager(), "progress");
    }
    // The outcome is replayed on every call, so one task can fire the callback more than once if
    // setActivity is called repeatedly.
    if (mState == STATE_COMPLETED) {
      mProgressDialog.dismiss();
      notifyActivityTaskCompleted();
    }
    if (mState == STATE_FAILED) {
      mProgressDialog.dismiss();
      notifyActivityTaskFailed(mException);
    }
  }

  private void notifyActivityTaskCompleted() {
    // An activity that does not implement Callback receives nothing, and no error is raised.
    if (mActivity != null && mActivity instanceof Callback) {
      ((Callback) mActivity).onTaskCompleted(mResult);
    }
  }

  private void notifyActivityTaskFailed(Exception ex) {
    if (mActivity != null && mActivity instanceof Callback) {
      ((Callback) mActivity).onTaskFailed(ex);
    }
  }

  public interface Callback {
    void onTaskCompleted(WechatMsg wechatMsg);

    void onTaskFailed(Exception ex);
  }
}
