/*
 * Presenter for phone verification ahead of starting a team trial. On subscribe it fetches a
 * captcha descriptor. submitWithTicket or verifyWithCaptcha validates the number and calls
 * submitVerification, which starts a resend countdown and confirms the phone on the io scheduler.
 * sendVerifyCode then binds the code, applies for the trial and starts it, filling in the shared
 * TeamTrialRequest as it goes. Results come back on the ui scheduler through
 * LegacyVerifyPhoneObserver and TeamTrialObserver, and each of these two requests clears the
 * subscriptions first.
 */
package norravio.android.v2.ui.verifyregphone;

import android.os.CountDownTimer;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.concurrent.TimeUnit;

import norravio.android.common.DebugInfo;
import norravio.android.common.Preconditions2;
import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.NorravioApi2;
import norravio.android.utils.CodecUtils;
import norravio.android.v2.data.ApplyTrialResponse;
import norravio.android.v2.data.TeamTrialRepository;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.base.BaseFragmentPresenter;
import norravio.android.v2.ui.sandbox.SandboxItem;

import rx.Observable;
import rx.Single;
import rx.Subscription;

class TeamTrialVerifyPresenter extends BaseFragmentPresenter<VerifyRegPhoneView>
    implements VerifyRegPhonePresenter {

  private final TeamTrialRepository teamTrialRepository;
  /**
   * Both fields are checked non-null in the constructor. sendVerifyCode sets phone, jobId and
   * signature on the request.
   */
  private final TeamTrialRequest teamTrialRequest;
  /**
   * Last response from getCaptcha. It is null until loadCaptcha succeeds, and submitWithTicket
   * checks it before reading its fields.
   */
  private CaptchaResponse captchaResponse;
  /**
   * Created once in the constructor; cancelResendTimer cancels it and drops the reference.
   */
  private CountDownTimer resendTimer;

  TeamTrialVerifyPresenter(VerifyRegPhoneView view, BaseSchedulerProvider schedulerProvider,
                           TeamTrialRepository trialRepository, TeamTrialRequest request) {
    super(view, schedulerProvider);
    teamTrialRepository = Preconditions2.checkNotNull(trialRepository, DebugInfo.decode(""));
    teamTrialRequest =
        Preconditions2.checkNotNull(request, SandboxItem.unscramble(""));
    // 60,000 ms in total with a 1,000 ms interval, so about 60 ticks before it finishes.
    resendTimer = new LegacyResendTimer(this, TimeUnit.MINUTES.toMillis(1),
        TimeUnit.SECONDS.toMillis(1));
  }

  @Override
  public void subscribe() {
    // A captcha is fetched again only when none is held or the held one is not reusable, so a
    // reusable one survives another subscribe.
    if (captchaResponse == null || !captchaResponse.isReusable()) {
      // 没有可重复使用的验证码时重新获取
      captchaResponse = null;
      loadCaptcha();
    }
  }

  private void loadCaptcha() {
    // getCaptcha runs on io. Submit is disabled from subscription until a response is stored on
    // the ui scheduler, and the error path here does not re-enable it.
    Subscription subscription = Single.fromCallable(() -> NorravioApi2.getCaptcha())
        .subscribeOn(schedulerProvider.io()).doOnSubscribe(
            () -> view.setSubmitEnabled(false)).subscribeOn(schedulerProvider.ui())
        .observeOn(schedulerProvider.ui()).subscribe(captchaResponse -> {
          this.captchaResponse = captchaResponse;
          view.setSubmitEnabled(true);
        }, this::handleError);
    subscriptions.add(subscription);
  }

  @Override
  public void submitWithTicket(String countryCode, String phoneNumber) {
    if (!validatePhoneAndCountry(countryCode, phoneNumber)) {
      return;
    }
    Preconditions2.checkNotNull(captchaResponse,
        DebugInfo.decode(""));

    // Branch order matters. A real-captcha demand wins; a reusable ticket is sent and kept; a
    // one-time ticket is sent once and wiped. With neither, the captcha is reported invalid.
    if (captchaResponse.isNeedRealCaptcha()) {
      view.showCaptchaInvalid();
    } else if (captchaResponse.isReusable()) {
      submitVerification(
          countryCode, phoneNumber,
          null, null,
          captchaResponse.getCustomTicket(), captchaResponse.isReusable(), captchaResponse.getExp(),
          captchaResponse.getSig());
    } else if (captchaResponse.getCustomTicket() != null) {
      // customticket 不能重复利用，使用前先清除
      String oldCustomTicket = captchaResponse.getCustomTicket();
      boolean oldResuable = captchaResponse.isReusable();
      long oldExp = captchaResponse.getExp();
      String oldSig = captchaResponse.getSig();

      // The old values were copied just above. After this reset a second tap finds no custom
      // ticket and a non-reusable captcha, so it reaches the final else and shows captcha invalid
      // instead of resending the ticket.
      captchaResponse.setCustomTicket(null);
      captchaResponse.setExp(0);
      captchaResponse.setSig(null);

      submitVerification(
          countryCode, phoneNumber,
          null, null, oldCustomTicket, oldResuable, oldExp, oldSig);
    } else {
      view.showCaptchaInvalid();
    }
  }

  @Override
  public void verifyWithCaptcha(String countryCode, String phoneNumber, String ticket,
                                String randStr) {
    if (!validatePhoneAndCountry(countryCode, phoneNumber)) {
      return;
    }
    // With ticket and random string set and all custom-ticket fields null, submitVerification
    // takes the confirmEmail branch.
    submitVerification(countryCode, phoneNumber, ticket, randStr, null, null, null, null);
  }

  @Override
  @Deprecated
  public void requestCaptcha(String countryCode, String phoneNumber) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void sendVerifyCode(String countryCode, String phoneNumber, String verifyCode) {
    if (!validatePhoneAndCountry(countryCode, phoneNumber)) {
      return;
    }
    // The verification code must match the second CodecUtils pattern; a mismatch shows the
    // ticket-invalid message.
    if (!validatePhoneNumber(verifyCode)) {
      return;
    }
    subscriptions.clear();
    // These steps run in order on io: bind, store the phone on the request, apply for the trial,
    // copy jobId and signature, then start the trial. An exception at any step skips the rest and
    // reaches TeamTrialObserver as an error.
    Subscription subscription = Single.fromCallable(() -> {
          String joinedPhone = combineCountryAndPhone(countryCode, phoneNumber);
          NorravioApi2.bindAccount(joinedPhone, verifyCode);
          teamTrialRequest.setPhone(joinedPhone);
          ApplyTrialResponse response = teamTrialRepository.applyTrial(
              Preconditions2.checkNotNull(teamTrialRequest.getNickname()),
              joinedPhone);
          teamTrialRequest.setJobId(response.getJobId());
          teamTrialRequest.setSignature(response.getSignature());
          teamTrialRepository.startTeamFreeTrial(teamTrialRequest);
          return teamTrialRequest;
        }).observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
        .subscribe(new TeamTrialObserver(this));
    subscriptions.add(subscription);
  }

  @Override
  public void cancelResendTimer() {
    if (resendTimer != null) {
      resendTimer.cancel();
      resendTimer = null;
    }
  }

  private void startTimer() {
    resendTimer.start();
  }

  /**
   * Runs the finish callback at once, then cancels the countdown, so the finish behaviour does not
   * wait the full minute.
   */
  final void finishTimer() {
    resendTimer.onFinish();
    resendTimer.cancel();
  }

  private boolean validatePhoneAndCountry(String countryCode, String phoneNumber) {
    // Under the country code returned by SandboxItem.unscramble, only the number is matched,
    // against the first pattern, and a failure shows showInvalidPhone. Any other code is matched
    // together with the number, and a failure shows showInvalidPhoneRegion.
    if (countryCode.equals(SandboxItem.unscramble(""))) {
      // 此区号下只校验号码本身的格式
      if (CodecUtils.matchesFirstPattern(phoneNumber)) {
        return true;
      }
      view.showInvalidPhone();
      return false;
    } else {
      if (CodecUtils.concatMatches(countryCode, phoneNumber)) {
        return true;
      }
      view.showInvalidPhoneRegion();
      return false;
    }
  }

  private boolean validatePhoneNumber(String verifyCode) {
    if (CodecUtils.matchesSecondPattern(verifyCode)) {
      return true;
    } else {
      view.showTicketInvalid();
      return false;
    }
  }

  private void submitVerification(String countryCode, String phoneNumber, String ticket,
                                  String randStr, String customTicket, Boolean reusable, Long exp,
                                  String newSig) {
    if (!validatePhoneAndCountry(countryCode, phoneNumber)) {
      return;
    }
    // Resend is disabled and the countdown started before the request is sent, so both hold even
    // if the request later fails.
    view.setResendEnabled(false);
    startTimer();

    subscriptions.clear();
    Subscription subscription = Observable.create(subscriber -> {
          String joinedPhoneNumber = combineCountryAndPhone(countryCode, phoneNumber);
          // A non-null ticket selects confirmEmail with the random string. Otherwise the custom
          // ticket, reusable flag, expiry and signature go to confirmEmailWithCode.
          if (ticket != null) {
            NorravioApi2.confirmEmail(joinedPhoneNumber, ticket, randStr);
          } else {
            NorravioApi2.confirmEmailWithCode(joinedPhoneNumber, customTicket, reusable, exp,
                newSig);
          }
          // Emits a single true and then completes; an API call that throws skips both.
          subscriber.onNext(true);
          subscriber.onCompleted();
        }).observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
        .subscribe(new LegacyVerifyPhoneObserver(this));
    subscriptions.add(subscription);
  }

  private String combineCountryAndPhone(String countryCode, String phoneNumber) {
    // Plain concatenation with no separator. For example, country code "1" and phone "5550100"
    // give "15550100".
    return countryCode.concat(phoneNumber);
  }
}
