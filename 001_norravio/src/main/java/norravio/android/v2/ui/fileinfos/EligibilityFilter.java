/*
 * Filters gift task API strings. A string passes only if reporting it through the API returns true
 * and the user's stored gift task server is not empty. Both checks run every time, report first.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.UserInfo;
import norravio.android.connection.NorravioApi2;
import norravio.android.utils.CodecUtils;

import rx.functions.Func1;

class EligibilityFilter implements Func1<String, Boolean> {

  final FileInfoFragment fragment;

  EligibilityFilter(FileInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public Boolean call(String giftTaskApi) {
    boolean result1 = NorravioApi2.reportGift(giftTaskApi);
    boolean result2 =
        CodecUtils.isEmpty(UserInfo.getFromDb().getGiftTaskServer());
    return result1 && !result2;
  }
}
