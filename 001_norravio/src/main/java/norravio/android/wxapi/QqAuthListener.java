/*
 * Listener for the QQ SDK's UI results. Completion and cancellation are only logged at verbose
 * level. An error is logged at info level and its message shown in a short toast built on the
 * application context, so no activity is needed.
 */
package norravio.android.wxapi;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import norravio.android.AccountManager2;
import norravio.android.common.sort.PinyinComparator;
import norravio.android.common.utils.ToastCompact;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.Logger;

class QqAuthListener implements IUiListener {
    final QQShareHelper owner;

	QqAuthListener(QQShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object o) {
		Logger.verbose("QQApi", PinyinComparator.decode(""));
	}

	@Override
	public void onError(UiError uiError) {
		Logger.info("QQApi", uiError.errorMessage);
		ToastCompact.makeText(AccountManager2.getAppContext(), uiError.errorMessage,
				Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel() {
		Logger.verbose("QQApi", NeedSmsAuthPayload.decode(""));
	}
}
