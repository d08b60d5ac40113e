/*
 * Click handler that forwards the press to the onNegative method of the SharePublishedFragment's
 * own host field.
 */
package norravio.android.fragment;

import android.view.View;

/**
 * <code>ReloadClickListener</code> 用于为重新获取按钮提供点击监听
 */
class ReloadClickListener implements View.OnClickListener {
    final SharePublishedFragment host;

    ReloadClickListener(SharePublishedFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 重新获取
        host.host.onNegative();
    }
}
