/*
 * Turns errors from the code-verification step into view messages. An account conflict, or an
 * IllegalArgument with the invalid-code payload, shows a dedicated string. Every other error goes
 * to the presenter's handleError.
 */
package norravio.android.v2.ui.verifyphone;

import norravio.android.R;
import norravio.android.common.exceptions.RequestException;

import rx.functions.Action1;

class RegisterErrorHandler implements Action1<Throwable> {
  final VerifyPhonePresenter presenter;

  RegisterErrorHandler(VerifyPhonePresenter presenter) {
    this.presenter = presenter;
  }

  public void call(Throwable throwable) {
    if (throwable instanceof RequestException) {
      handleRequestError((RequestException) throwable);
    } else {
      presenter.handleError(throwable);
    }
  }

  private void handleRequestError(RequestException e) {
    String errorCode = e.getErrorCode();
    String payload = e.getPayload();

    switch (errorCode) {
      // 验证失败-用户被占用
      case "ConflictWithAnotherAccount":
        presenter.view.showMessage(R.string.verifyphone_conflict_with_another_account);
        return;
      // This case has no break, but it is the last one, so an unmatched payload just leaves the
      // switch and reaches the generic handler.
      case "IllegalArgument":
        if ("ENUM_CODE_INVALID".equals(payload)) {
          presenter.view.showMessage(R.string.verifyphone_invaild_passcode_message);
          return;
        }
    }

    presenter.handleError(e);
  }
}
