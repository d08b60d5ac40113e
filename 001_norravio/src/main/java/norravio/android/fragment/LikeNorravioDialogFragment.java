/*
 * Shows a dialog with three buttons. Each button logs a marketing event through EasyTracker and
 * then hands a URL to whatever app handles ACTION_VIEW. Two buttons open Weibo pages, one for the
 * account and one for sharing with a prefilled title. The third opens the app's store listing and
 * then closes the dialog.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import norravio.android.R;
import norravio.android.utils.GAEventCategory;
import norravio.android.utils.UIUtils;

public class LikeNorravioDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// This works only when the fragment is shown as a dialog, since getDialog() returns null
		// for a plain embedded fragment.
		getDialog().setTitle(R.string.like_norravio);
		View dialogView = inflater.inflate(R.layout.like_norravio_dialog, container);
		Button btnFollowWeibo = (Button)dialogView.findViewById(R.id.btn_follow_weibo);
		btnFollowWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string passed here is the only thing that tells this button's
                // analytics events apart from the other two.
                EasyTracker.getTracker().trackEvent(GAEventCategory.MARKETING.getString(),
                        "Open Weibo", "-", 0L);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://weibo.com/exampleapp"));
                // With no app able to open the web link, a toast is shown instead of letting the
                // exception crash the fragment.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UIUtils.showToast(getActivity(), R.string.no_web_browser);
                }
            }
        });
		
		Button shareToWeiBo = (Button)dialogView.findViewById(R.id.btn_share_to_weibo);
		shareToWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyTracker.getTracker().trackEvent(GAEventCategory.MARKETING.getString(),
                        "Share To Weibo", "-", 0L);
                // The share text is appended as the title query parameter, so the Weibo page opens
                // prefilled.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://service.weibo.com/share/mobile.php?title="
                                + getString(R.string.share_to_weibo_content)
                                + "&appkey=YOUR_WEIBO_APPKEY"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UIUtils.showToast(getActivity(), R.string.no_web_browser);
                }
            	
            }
        });
		
		Button btnVoteForNorravio = (Button)dialogView.findViewById(R.id.btn_vote_for_norravio);
		btnVoteForNorravio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyTracker.getTracker().trackEvent(GAEventCategory.MARKETING.getString(),
                        "Rate Us", "-", 0L);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=norravio.android"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    UIUtils.showToast(getActivity(), R.string.no_app_market);
                }
                // The dialog closes whether or not the store opened, unlike the two Weibo buttons,
                // which leave it open.
                dismiss();
            }
        });
		
		return dialogView;
    }

}
