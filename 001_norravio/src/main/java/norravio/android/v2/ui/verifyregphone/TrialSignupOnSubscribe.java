/*
 * Performs the sign-up chain for a phone registration as an Observable source: verify the SMS
 * code, create the account, record the user id and credentials, then optionally apply for and
 * start a team trial. It reads the sign-up info, trial request and repository from the given
 * VerifyRegPhonePresenter. It emits one null and then completes, or reports an error.
 */
package norravio.android.v2.ui.verifyregphone;

import static norravio.android.common.Preconditions.checkNotNull;

import com.bytedance.applog.AppLog;

import norravio.android.connection.AccountApi;
import norravio.android.connection.AccountApi.LoginSignupResponse;
import norravio.android.utils.CredentialStore;
import norravio.android.utils.StringHelper;
import norravio.android.v2.data.ApplyTrialResponse;

import rx.Observable;
import rx.Subscriber;

class TrialSignupOnSubscribe implements Observable.OnSubscribe<Void> {

    final VerifyRegPhonePresenter presenter;
    final String                  areaCode;
    final String                  phoneNumber;
    final String                  verifyCode;

    TrialSignupOnSubscribe(
            VerifyRegPhonePresenter presenter,
            String areaCode,
            String phoneNumber,
            String verifyCode) {
        this.presenter = presenter;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            String joinedPhoneNumber = presenter.joinPhoneNumber(areaCode, phoneNumber);
            // A failed verification throws before signUp, so no account is created for a wrong
            // code.
            AccountApi.verifyPasscode(joinedPhoneNumber, verifyCode);

            // 1. Sign up first
            LoginSignupResponse response = AccountApi.signUp(
                    presenter.signUpInfo.getEmail(),
                    presenter.signUpInfo.getPassword(),
                    presenter.signUpInfo.getNickname(),
                    joinedPhoneNumber,
                    verifyCode);

            // A null or empty uid leaves the AppLog user id unchanged.
            if (!StringHelper.isNullOrEmpty(response.uid)) {
                AppLog.setUserUniqueID(response.uid);
            }
            // Credentials are saved before the trial steps, so a trial failure still leaves the
            // account and its token stored.
            CredentialStore.saveCredentials(presenter.signUpInfo.getEmail(),
                    presenter.signUpInfo.getNickname(), response.token, null);

            // 2. Apply for team free trial after the signup
            if (presenter.teamTrialRequest != null) {
                presenter.teamTrialRequest.setPhone(joinedPhoneNumber);
                ApplyTrialResponse trialResponse = presenter.repository.applyTrial(
                        checkNotNull(presenter.teamTrialRequest.getNickname()),
                        joinedPhoneNumber);
                // The job id and signature from applyTrial are stored on the request before
                // startTeamFreeTrial receives it.
                presenter.teamTrialRequest.setJobId(trialResponse.getJobId());
                presenter.teamTrialRequest.setSignature(trialResponse.getSignature());
                presenter.repository.startTeamFreeTrial(presenter.teamTrialRequest);
            }

            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception ex) {
            // An Exception from any step reaches onError, and earlier steps are not undone.
            subscriber.onError(ex);
        }
    }
}
