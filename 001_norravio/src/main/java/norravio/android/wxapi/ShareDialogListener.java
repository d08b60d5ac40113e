/*
 * Actions the host runs for the share dialog: send to a chat, post to the timeline, or cancel.
 */
package norravio.android.wxapi;

public interface ShareDialogListener {
    void onShareToWeChat();

    void onShareToTimeline();

    void onCancel();
}
