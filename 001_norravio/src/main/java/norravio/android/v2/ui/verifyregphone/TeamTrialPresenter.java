/*
 * Drives the phone-verification screen for a team free trial. It fetches a captcha when
 * subscribed, sends an SMS code using that captcha or an explicit ticket, then verifies the code
 * and applies for the trial. The phone number is validated before each network call and is sent as
 * the area code joined to the number. Network work runs on the io scheduler and reports on the ui
 * scheduler, through VerifyErrorObserver for sending and TeamTrialObserver for the trial. The
 * captcha response and the countdown are shared state, and sendCode needs subscribe's captcha
 * fetch to have finished first.
 */
package norravio.android.v2.ui.verifyregphone;

import static norravio.android.common.Preconditions.checkNotNull;

import android.os.CountDownTimer;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.concurrent.TimeUnit;

import norravio.android.connection.AccountApi;
import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.TextDecoder;
import norravio.android.utils.StringHelper;
import norravio.android.v2.data.ApplyTrialResponse;
import norravio.android.v2.data.TeamTrialRepository;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.data.remote.api.ServiceGenerator;
import norravio.android.v2.ui.base.RxPresenter;

import rx.Observable;
import rx.Single;
import rx.Subscription;

class TeamTrialPresenter extends RxPresenter<RegPhoneView> implements RegPhonePresenter {

    /**
     * Used only inside submitTrial, for applyTrial and startTeamFreeTrial.
     */
    private final TeamTrialRepository repository;
    /**
     * Filled in by submitTrial with the joined phone, job id and signature, then emitted to
     * TeamTrialObserver.
     */
    private final TeamTrialRequest request;

    /**
     * Latest captcha. It is null until requestCaptcha's fetch succeeds and is reset to null by
     * subscribe when it is not reusable. After a one-off ticket is used, its ticket, expiry and
     * signature are cleared.
     */
    private CaptchaResponse captchaResponse;
    /**
     * Resend countdown. It becomes null after cancelCountdown.
     */
    private CountDownTimer  countdownTimer;

    TeamTrialPresenter(
            RegPhoneView view,
            BaseSchedulerProvider schedulers,
            TeamTrialRepository repository,
            TeamTrialRequest request) {
        super(view, schedulers);

        this.repository = checkNotNull(repository, TextDecoder.decodeString(""));
        this.request = checkNotNull(request, ServiceGenerator.messageFor(""));

        // Built with this presenter, 60000 ms in total and a 1000 ms tick, so a full run ticks
        // about 60 times; startCountdown only restarts this one instance.
        countdownTimer = new ResendTimer(this,
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void subscribe() {
        // Request a new captcha unless the current one can be reused
        if (captchaResponse == null || !captchaResponse.isReusable()) {
            // Clearing first means sendCode's checkNotNull fails while the new fetch is in flight,
            // instead of using a stale one-off captcha.
            captchaResponse = null;
            requestCaptcha();
        }
    }

    private void requestCaptcha() {
        // fetchCaptcha runs on io. The outer subscribeOn(ui) makes the doOnSubscribe call run on
        // ui, and the result is stored and the loading flag set on ui; failures go to onError.
        Subscription sub = Single.fromCallable(AccountApi::fetchCaptcha)
                .subscribeOn(schedulers.io())
                .doOnSubscribe(() -> view.setLoading(false))
                .subscribeOn(schedulers.ui())
                .observeOn(schedulers.ui())
                .subscribe(response -> {
                    captchaResponse = response;
                    view.setLoading(true);
                }, this::onError);

        // Tracked so that a later subscriptions.clear() in submitTrial or dispatchSendCode cancels
        // a fetch that is still running, leaving captchaResponse unchanged.
        subscriptions.add(sub);
    }

    @Override
    public void sendCode(String areaCode, String phoneNumber) {
        // validatePhone has already shown the matching error, so the caller only returns.
        if (!validatePhone(areaCode, phoneNumber)) {
            return;
        }

        // Detect captcha status
        checkNotNull(captchaResponse, ServiceGenerator.messageFor(""));
        // No SMS is sent when the server demands a real captcha; the view is told a captcha is
        // required.
        if (captchaResponse.isNeedRealCaptcha()) {
            view.showCaptchaRequired();
            return;
        }

        // Reuse the captcha ticket, or use a one-off ticket once and clear it
        if (captchaResponse.isReusable()) {
            // A reusable ticket is passed as it is and left in place, so each later sendCode can
            // use it again.
            dispatchSendCode(areaCode, phoneNumber, null, null,
                    captchaResponse.getCustomTicket(),
                    captchaResponse.isReusable(),
                    captchaResponse.getExp(),
                    captchaResponse.getSig());
        } else if (captchaResponse.getCustomTicket() != null) {
            // Values are copied before the fields are cleared. For example, with a one-off ticket
            // the first sendCode sends it and the fields become null, null and 0; a second
            // sendCode then reaches the else branch and shows captcha required until subscribe
            // fetches a new captcha.
            String ticket = captchaResponse.getCustomTicket();
            boolean reuseable = captchaResponse.isReusable();
            long exp = captchaResponse.getExp();
            String sig = captchaResponse.getSig();
            captchaResponse.setCustomTicket(null);
            captchaResponse.setExp(0L);
            captchaResponse.setSig(null);
            dispatchSendCode(areaCode, phoneNumber, null, null,
                    ticket, reuseable, exp, sig);
        } else {
            view.showCaptchaRequired();
        }
    }

    @Override
    public void sendCodeWithTicket(String areaCode, String phoneNumber, String ticket, String sig) {
        if (!validatePhone(areaCode, phoneNumber)) {
            return;
        }

        // A non-null ticket sends the request down dispatchSendCode's explicit-ticket branch; the
        // four captcha fields stay null.
        dispatchSendCode(areaCode, phoneNumber, ticket, sig, null, null, null, null);
    }

    @Override
    @Deprecated
    public void requestCodeUnsupported(String areaCode, String phoneNumber) {
        // This presenter always rejects this call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelCountdown() {
        // The null check makes repeated cancels harmless.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void submitTrial(String areaCode, String phoneNumber, String verifyCode) {
        // Because || short-circuits, the code is checked only when the phone passes, so at most
        // one error is shown.
        if (!validatePhone(areaCode, phoneNumber) || !validateCode(verifyCode)) {
            return;
        }

        // Cancels a pending captcha fetch or send-code request so their callbacks cannot fire
        // after the trial submission starts.
        subscriptions.clear();
        Subscription sub = Single
                .fromCallable(() -> {
                    // The steps run in order on io. The passcode is verified first, so a wrong
                    // code throws before the request is changed or a trial is applied. The job id
                    // and signature from applyTrial are stored on the request before
                    // startTeamFreeTrial receives the whole request.
                    final String joinedPhoneNumber = joinPhoneNumber(areaCode, phoneNumber);
                    AccountApi.verifyPasscode(joinedPhoneNumber, verifyCode);
                    request.setPhone(joinedPhoneNumber);
                    ApplyTrialResponse response = repository.applyTrial(
                            checkNotNull(request.getNickname()), joinedPhoneNumber);
                    request.setJobId(response.getJobId());
                    request.setSignature(response.getSignature());
                    repository.startTeamFreeTrial(request);
                    // The returned request becomes TeamTrialObserver.onNext's value.
                    return request;
                })
                .observeOn(schedulers.ui())
                .subscribeOn(schedulers.io())
                .subscribe(new TeamTrialObserver(this));
        subscriptions.add(sub);
    }

    private void startCountdown() {
        countdownTimer.start();
    }

    final void finishCountdown() {
        // Calls the timer's onFinish directly and then cancel stops further ticks, so the finish
        // behaviour runs at once rather than after the full minute.
        countdownTimer.onFinish();
        countdownTimer.cancel();
    }

    private boolean validatePhone(String areaCode, String phoneNumber) {
        // areaCode must not be null. For the one area code TextDecoder returns, only the number is
        // checked with matchesNamePattern and a failure shows invalid country; any other area code
        // is checked together with the number.
        if (areaCode.equals(TextDecoder.decodeString(""))) {
            if (StringHelper.matchesNamePattern(phoneNumber)) {
                return true;
            }
            view.showInvalidCountry();
            return false;
        }

        if (!StringHelper.matchesConcatenation(areaCode, phoneNumber)) {
            view.showPhoneFormatError();
            return false;
        }

        return true;
    }

    private boolean validateCode(String code) {
        // The code is accepted only when matchesPathPattern holds; otherwise the invalid-code
        // message is shown.
        if (StringHelper.matchesPathPattern(code)) {
            return true;
        }
        view.showCodeInvalid();
        return false;
    }

    private void dispatchSendCode(
            String areaCode,
            String phoneNumber,
            String ticket,
            String sig,
            String customTicket,
            Boolean captchaReusable,
            Long expTime,
            String captchaSignature) {

        // Validated again so that every path is checked before the button is disabled and the
        // countdown starts.
        if (!validatePhone(areaCode, phoneNumber)) {
            return;
        }

        // The resend button is disabled and the countdown started before the request goes out, on
        // the ui thread that calls this method.
        view.setResendEnabled(false);
        startCountdown();

        // Drops any earlier send-code or trial request, so only this send's callbacks are
        // delivered.
        subscriptions.clear();
        final Observable<Boolean> observable = Observable.create(subscriber -> {
            final String pattern = joinPhoneNumber(areaCode, phoneNumber);
            // sendCode always passes a null ticket and so takes the second branch;
            // sendCodeWithTicket with a non-null ticket takes the first.
            if (ticket != null) {
                AccountApi.sendSmsCode(pattern, ticket, sig);
            } else {
                AccountApi.sendSmsCodeWithTicket(pattern, customTicket, captchaReusable,
                        expTime, captchaSignature);
            }

            // The true value itself is not inspected here; the observer receives it after the API
            // call returns.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
        Subscription subscription = observable
                .observeOn(schedulers.ui())
                .subscribeOn(schedulers.io())
                .subscribe(new VerifyErrorObserver(this));
        subscriptions.add(subscription);
    }

    private String joinPhoneNumber(String areaCode, String phoneNumber) {
        // Plain concatenation with no separator, for example "86" and "13800000000" give
        // "8613800000000".
        return areaCode.concat(phoneNumber);
    }
}
