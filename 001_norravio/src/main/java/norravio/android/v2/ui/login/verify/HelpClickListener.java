package norravio.android.v2.ui.login.verify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.model.SearchItemInfo;

class HelpClickListener implements View.OnClickListener {
	final SmsVerifyDialog view;

	HelpClickListener(SmsVerifyDialog view) {
		this.view = view;
}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(SearchItemInfo.decode(""), Uri.parse("https://help.filecloud.example/?p=2936"));
		this.view.startActivity(i);
	}
}
