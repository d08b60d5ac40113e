package norravio.android.common;

/**
 * An object the app hands to its web pages with WebView.addJavascriptInterface; its methods marked
 * with @JavascriptInterface are what a page may call.
 */
public interface NorravioWebViewJavascriptInterface {
}
