/*
 * Filter over host names: a host passes only if ConnectionApi.isServerReachable accepts it and the
 * stored user's gift-task server is neither null nor empty. Both checks always run, because each
 * is computed before the result is combined.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.UserInfo;
import norravio.android.connection.ConnectionApi;
import norravio.android.utils.CryptoUtils;

import rx.functions.Func1;

class ServerAvailableFilter implements Func1<String, Boolean> {

    final FileInfosFragment owner;

    ServerAvailableFilter(FileInfosFragment owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call(String host) {
        boolean connectable = ConnectionApi.isServerReachable(host);
        boolean giftTaskServerEmpty =
                CryptoUtils.isNullOrEmpty(UserInfo.getFromDb().getGiftTaskServer());
        return connectable && !giftTaskServerEmpty;
    }
}
