/*
 * Passes a user id only when gift tasks are enabled for it and the stored user names a gift task
 * server.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.UserInfo;
import norravio.android.connection.AccountApi;
import norravio.android.utils.StringHelper;

import rx.functions.Func1;

class GiftTaskFilter implements Func1<String, Boolean> {
    final DirectoryFragment fragment;

    GiftTaskFilter(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(String uid) {
        boolean uidValid = AccountApi.isGiftTaskEnabled(uid);
        UserInfo user = UserInfo.getFromDb();
        // A null or empty server name fails the filter even when the id is enabled.
        boolean emptyServer = StringHelper.isNullOrEmpty(user.getGiftTaskServer());
        return uidValid && !emptyServer;
    }
}
