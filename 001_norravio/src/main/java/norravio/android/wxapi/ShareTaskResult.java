/*
 * Carries a share url, title, message title and description as a mutable holder, filled through
 * the constructor or the setters. It is the value that UserInfoCallback.onSuccess receives.
 * toString joins label strings from decode helpers with each value, wraps each value in single
 * quotes and closes with a brace.
 */
package norravio.android.wxapi;

import norravio.android.helper.text.TextKeys;
import norravio.android.widget.tree.TreeNode2;

class ShareTaskResult extends XorStringDecoder {

    private String shareUrl;
    private String title;
    private String msgTitle;
    private String desc;

    public ShareTaskResult(String shareUrl, String title,
                           String msgTitle, String desc) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.msgTitle = msgTitle;
        this.desc = desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null", and unlike ShareInfo.toString nothing is masked.
        return new StringBuilder().insert(0, TextKeys.decodeString("")).append(this.shareUrl).append('\'').append(TreeNode2.decodeString((Object) "")).append(this.title).append('\'').append(TextKeys.decodeString("")).append(this.msgTitle).append('\'').append(TreeNode2.decodeString((Object) "")).append(this.desc).append('\'').append('}').toString();
    }
}
