/*
 * Acts as an RxJava predicate on string values. A value passes only when NorravioApi2.reportGift
 * accepts it and the stored user record has a non-empty gift task server.
 */
package norravio.android.v2.ui.previewfile;

import norravio.android.common.UserInfo;
import norravio.android.connection.NorravioApi2;
import norravio.android.utils.StringHelper;

import rx.functions.Func1;

class ConnectionGiftFilter implements Func1<String, Boolean> {
    final PreviewFileActivity activity;

    ConnectionGiftFilter(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(String value) {
        // reportGift runs before the server check, so it is called for every value, even when a
        // missing server will reject it.
        boolean valid = NorravioApi2.reportGift(value);
        boolean noGiftServer = StringHelper.isNullOrEmpty(UserInfo.getFromDb().getGiftTaskServer());
        return valid && !noGiftServer;
    }
}
