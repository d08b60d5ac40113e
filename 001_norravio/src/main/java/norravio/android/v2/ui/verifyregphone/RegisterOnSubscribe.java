/*
 * Runs a blocking registration sequence each time the Observable is subscribed. It binds the
 * joined phone to the verification code, logs in through loginBySms with the stored sign-up
 * details, records the uid with AppLog and saves the account. Only when a team trial request is
 * present does it also apply for the trial and start it. An exception at any step skips the rest
 * and is delivered as onError; success emits one null and then completes.
 */
package norravio.android.v2.ui.verifyregphone;

import com.bytedance.applog.AppLog;

import norravio.android.common.Preconditions2;
import norravio.android.connection.NorravioApi2;
import norravio.android.utils.CodecUtils;
import norravio.android.utils.LoginHelper;
import norravio.android.v2.data.ApplyTrialResponse;

import rx.Observable;
import rx.Subscriber;

class RegisterOnSubscribe implements Observable.OnSubscribe<Void> {
  final VerifyRegPhonePresenterImpl presenter;
  final String countryCode;
  final String phone;
  final String verifyCode;

  RegisterOnSubscribe(VerifyRegPhonePresenterImpl presenter, String countryCode, String phone, String verifyCode) {
    this.presenter = presenter;
    this.countryCode = countryCode;
    this.phone = phone;
    this.verifyCode = verifyCode;
  }

  public void call(Subscriber<? super Void> subscriber) {
    try {
      String joinedPhone = presenter.joinPhone(countryCode, phone);
      NorravioApi2.bindAccount(joinedPhone, verifyCode);
      NorravioApi2.LoginSignupResponse response =
          NorravioApi2.loginBySms(presenter.signUpInfo.getEmail(), presenter.signUpInfo.getPassword(), presenter.signUpInfo.getNickname(), joinedPhone, verifyCode);
      String uid = response.uid;
      // The AppLog user id is set only when the response carries a non-empty uid; the account is
      // saved either way.
      if (!CodecUtils.isEmpty(uid)) {
        AppLog.setUserUniqueID(uid);
      }

      LoginHelper.saveAccount(presenter.signUpInfo.getEmail(), presenter.signUpInfo.getNickname(), response.token, null);
      // The phone is set on the request first, and jobId and signature are copied from applyTrial,
      // because startTeamFreeTrial receives the whole request.
      if (presenter.teamTrialRequest != null) {
        presenter.teamTrialRequest.setPhone(joinedPhone);
        ApplyTrialResponse trialResponse = presenter.teamTrialRepository.applyTrial(
            Preconditions2.checkNotNull(presenter.teamTrialRequest.getNickname()),
            joinedPhone);
        presenter.teamTrialRequest.setJobId(trialResponse.getJobId());
        presenter.teamTrialRequest.setSignature(trialResponse.getSignature());
        presenter.teamTrialRepository.startTeamFreeTrial(presenter.teamTrialRequest);
      }
      subscriber.onNext(null);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
