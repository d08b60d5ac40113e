/*
 * When the preview prompt is confirmed, stores true under the PROMPT key in the activity's
 * preferences, whatever the request code and tag.
 */
package norravio.android;

import norravio.android.fragment.ConfirmListener2;

class NorravioPreviewPromptCallback implements ConfirmListener2 {
    NorravioPreviewPromptCallback(NorravioPreviewActivity norravioPreviewActivity) {
        activity = norravioPreviewActivity;
    }

    @Override
    public void onConfirm(int requestCode, String tag) {
        // apply queues the write and returns at once, before the value reaches disk.
        activity.preferences
            .edit()
            .putBoolean("norravio.android.preference.key.PROMPT", true)
            .apply();
    }

    final NorravioPreviewActivity activity;
}
