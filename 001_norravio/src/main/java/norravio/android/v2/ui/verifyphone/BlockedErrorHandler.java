/*
 * Maps failures from a phone-verification request to what the user sees. A RequestException with a
 * recognised error code, and for IllegalArgument a recognised payload, gets a specific message or
 * a captcha prompt on the presenter's view. Everything else falls through to the presenter's
 * generic handleError.
 */
package norravio.android.v2.ui.verifyphone;

import norravio.android.R;
import norravio.android.common.exceptions.RequestException;

import rx.functions.Action1;

class BlockedErrorHandler implements Action1<Throwable> {
  final VerifyPhonePresenter presenter;

  BlockedErrorHandler(VerifyPhonePresenter presenter) {
    this.presenter = presenter;
  }

  public void call(Throwable throwable) {
    if (throwable instanceof RequestException) {
      handleRequestError((RequestException) throwable);
    } else {
      presenter.handleError(throwable);
    }
  }

  private void handleRequestError(RequestException requestException) {
    String errorCode = requestException.getErrorCode();
    String payload = requestException.getPayload();

    // Each matched case returns at once. Only an IllegalArgument with an unlisted payload breaks
    // out, so it and any unmatched code reach the generic handler below.
    switch (errorCode) {
      case "IllegalArgument":
        if ("ENUM_PHONE_INVALID".equals(payload)) {
          presenter.view.showMessage(R.string.verifyphone_invalid_international_phone_message);
          return;
        } else if ("ENUM_PHONE_ON_BLACKLIST".equals(payload)) {
          presenter.view.showMessage(R.string.verifyphone_on_blacklist);
          return;
        } else if ("ENUM_CAPTCHA_INVALID".equals(payload)) {
          // 图形验证码已失效，需要重新获取
          presenter.view.showCaptchaRequired();
          return;
        }
        break;
      case "BlockedTemporarily":
        presenter.view.showMessage(R.string.verifyphone_block_temporarily_message);
        return;
      case "DisabledForFreeUser":
        presenter.view.showMessage(R.string.verifyphone_disable_for_free_user_msg);
        return;
    }
    presenter.handleError(requestException);
  }
}
