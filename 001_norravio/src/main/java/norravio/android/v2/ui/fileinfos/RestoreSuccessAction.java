/*
 * Runs once a restore call returns a response body. It closes the info fragment, shows the
 * restore-success toast and posts a new StringDecoder event on the default EventBus.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

class RestoreSuccessAction implements Action1<ResponseBody> {
    final NorravioInfoFragment fragment;

    RestoreSuccessAction(NorravioInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ResponseBody responseBody) {
        fragment.dismiss();
        ToastUtils.showToast(fragment.getContext(), fragment.getString(R.string.restore_success));
        EventBus.getDefault().post(new StringDecoder());
    }
}
