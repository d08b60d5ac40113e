package norravio.android.wxapi;

/**
 * The token WeChat answers a sign-in code with; the fields are those of {@link WxToken}.
 */
public class WeChatTokenResponse extends WxToken {

    public static String decode(Object o) {
        return (String) o;
    }

    public static String decodeString(Object o) {
        return (String) o;
    }
}
