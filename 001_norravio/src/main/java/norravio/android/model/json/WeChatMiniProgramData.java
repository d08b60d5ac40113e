package norravio.android.model.json;

/**
 * A WeChat mini program to share, as the inbox web app hands it over in JSON; and hidden-string
 * helpers (each hands its argument back unchanged).
 */
public final class WeChatMiniProgramData {

    private String title;
    private String desc;
    private String webpageUrl;
    private String userName;
    private String path;
    private boolean withShareTicket;
    private String collectionTitle;

    private WeChatMiniProgramData() {
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
