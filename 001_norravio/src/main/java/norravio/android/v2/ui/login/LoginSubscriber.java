/*
 * Turns the outcome of a login job into view actions on the ui thread. Completion reports success,
 * RequestException errors are routed by error code to the matching prompt, and all other errors go
 * to the presenter's shared handler. The SMS branch and the failed-second-factor branch share the
 * presenter's phone field, so a retry after a failed code shows the same channel the server first
 * asked for.
 */
package norravio.android.v2.ui.login;

import android.text.TextUtils;

import norravio.android.common.exceptions.RequestException;
import norravio.android.service.StatusCodes;
import norravio.android.utils.ProcessUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

import rx.Subscriber;

class LoginSubscriber extends Subscriber<Void> {
    LoginSubscriber(final LoginPresenterImpl presenter) {
        super();
        this.presenter = presenter;
    }

    final LoginPresenterImpl presenter;

    @Override
    public void onCompleted() {
        presenter.view.onLoginSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        // Only RequestException carries an error code and payload to branch on.
        if (throwable instanceof RequestException) {
            handleRequestError((RequestException) throwable);
        } else {
            presenter.handleError(throwable);
        }
    }

    private void handleRequestError(RequestException requestException) {
        // Codes not listed here produce no view call at all.
        switch (requestException.getErrorCode()) {
            case "AuthenticationFailed":
                // When the payload equals the value from StatusCodes.unscramble, the password
                // error is shown; any other payload shows the generic error for the exception.
                if (StatusCodes.unscramble(
                       "").equals(requestException.getPayload())) {
                    presenter.view.showPasswordError();
                } else {
                    presenter.view.showError(requestException);
                }
                break;
            case "NeedTwoFactorsAuthentication":
                presenter.view.showTwoFactorPrompt();
                break;
            case "NeedSmsAuthentication":
                try {
                    // The payload is parsed as JSON and its phone field decides the channel: the
                    // literal Wechat in any letter case selects the Wechat prompt, and a non-empty
                    // value selects SMS to that number.
                    final JsonObject2 jsonObject = new JsonObject2(requestException.getPayload());
                    // Stored on the presenter so that a later TwoFactorsAuthenticationFailed can
                    // re-show the same prompt.
                    presenter.phone = jsonObject.getString("phone");
                    if ("Wechat".equalsIgnoreCase(presenter.phone)) {
                        presenter.view.showWechatAuth();
                        break;
                    }
                    if (!TextUtils.isEmpty(presenter.phone)) {
                        presenter.view.showSmsAuth(presenter.phone);
                        break;
                    }
                    // an SMS challenge without a phone number is not expected
                    throw new NullPointerException(
                    StatusCodes.unscramble(""));
                } catch (JSONException e) {
                    // A malformed payload is only logged; no prompt is shown.
                    e.printStackTrace();
                    break;
                }
                case "TwoFactorsAuthenticationFailed":
                // With a stored phone the user is sent back to the same channel, and a stored
                // empty string shows nothing. Without a stored phone, the payload is passed to the
                // two-factor error.
                if (presenter.phone != null) {
                    if ("Wechat".equalsIgnoreCase(presenter.phone)) {
                        presenter.view.showWechatAuth();
                    } else if (!TextUtils.isEmpty(presenter.phone)) {
                        presenter.view.showSmsAuth(presenter.phone);
                    }
                } else {
                    presenter.view.showTwoFactorError(requestException.getPayload());
                }
                break;
            case "NeedWechatAuthentication":
                presenter.view.showWechatAuth();
                break;
            case "NeedSetupTwoFactorsAuth":
                try {
                    final JsonObject2 jsonObject2 = new JsonObject2(requestException.getPayload());
                    presenter.view.showSetupTwoFactor(jsonObject2.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "DisabledByTeamAdmin":
                // getDetailMsg is compared with a fixed decoded value to choose between the
                // team-admin message and the general disabled-account message.
                if (requestException.getDetailMsg().equals(ProcessUtils.decodeString(""))) {
                    presenter.view.showTeamAdminDisabled();
                } else {
                    presenter.view.showDisabledAccount();
                }
                break;
            case "NoSuchUser":
            case "UnAuthorized":
                presenter.view.showError(requestException);
                break;
        }
    }

    @Override
    public void onNext(Void ignored) {

    }
}
