/*
 * An immutable description of a web page to share: its link, title, thumbnail link and
 * description. Each is set once by the constructor and read back by its getter, and none is
 * checked for null.
 */
package norravio.android.wxapi;

/** A web page shared to WeChat: its link, title, thumbnail and description. */
public class WebPageInfo {
    private final String url;
    private final String title;
    private final String thumbUrl;
    private final String description;

    public WebPageInfo(String url, String title, String thumbUrl, String description) {
        this.url = url;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDescription() {
        return description;
    }
}
