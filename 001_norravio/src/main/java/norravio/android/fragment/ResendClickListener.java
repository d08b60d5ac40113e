/*
 * Click listener that calls sendTfSms on the owning auth dialog fragment each time its view is
 * clicked.
 */
package norravio.android.fragment;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final WechatAuthDialogFragment fragment;

    ResendClickListener(WechatAuthDialogFragment wechatAuthDialogFragment) {
        this.fragment = wechatAuthDialogFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.sendTfSms();
    }
}
