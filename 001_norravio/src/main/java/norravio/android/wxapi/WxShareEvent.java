package norravio.android.wxapi;

/**
 * Posted when a share to WeChat has succeeded.
 */
public class WxShareEvent {
}
