package norravio.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.remote.api.ServiceGenerator;
import norravio.android.widget.common.strings.WidgetStrings;

class OpenMarketClickListener implements View.OnClickListener {
    final MarketDialogFragment fragment;

    OpenMarketClickListener(MarketDialogFragment marketDialogFragment) {
        this.fragment = marketDialogFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(ServiceGenerator.decodeString(""), Uri.parse(WidgetStrings.unscrambleString((Object) "")));
        try {
            this.fragment.startActivity(intent);
        }
        catch (Exception exception) {
            ToastUtils.showToast(this.fragment.getActivity(), R.string.no_app_market);
        }
        // This runs after the try, so the dialog closes whether or not the launch worked.
        this.fragment.dismiss();
    }
}
