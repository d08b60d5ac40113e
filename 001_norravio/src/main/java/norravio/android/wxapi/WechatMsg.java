/*
 * Holds four strings for a message (a link, two titles and a description) in mutable fields, with
 * a readable string form of all of them.
 */
package norravio.android.wxapi;

class WechatMsg extends BaseMsg {

    private String url;
    private String friendTitle;
    private String timelineTitle;
    private String desc;

    /**
     * Stores each argument exactly as given, with no checks, so any field may stay null.
     */
    public WechatMsg(String url, String friendTitle, String timelineTitle, String desc) {
        this.url = url;
        this.friendTitle = friendTitle;
        this.timelineTitle = timelineTitle;
        this.desc = desc;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, so url "a" with the rest null gives
        // WechatMsg{url='a', friendTitle='null', timelineTitle='null', desc='null'}.
        return "WechatMsg{" +
                "url='" + url + '\'' +
                ", friendTitle='" + friendTitle + '\'' +
                ", timelineTitle='" + timelineTitle + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters replace values without validation, so later reads and toString see the new value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
