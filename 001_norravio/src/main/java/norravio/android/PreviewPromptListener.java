/*
 * Sets the PROMPT flag to true in the preview activity's shared preferences whenever an action
 * result arrives, ignoring the action and the tag. apply writes the change asynchronously.
 */
package norravio.android;

import android.content.SharedPreferences;

import norravio.android.fragment.ActionResultListener;

class PreviewPromptListener implements ActionResultListener {
    final NorravioPreviewActivity activity;

    PreviewPromptListener(NorravioPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionResult(int action, String tag) {
        SharedPreferences preferences = activity.preferences;
        preferences.edit().putBoolean("norravio.android.preference.key.PROMPT", true).apply();
    }
}
