package norravio.android.model.json;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class WeChatMiniProgramData {

    private WeChatMiniProgramData() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
