/*
 * Downloads a page with Jsoup to pull a title string for the URL given to execute, then passes it
 * to an optional StringCallback. A found title is passed as is, and null is passed when nothing
 * matches or loading fails. setCallback returns this, so it can be chained before execute, as
 * UrlDialogManager does.
 */
package norravio.android.utils;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import norravio.android.task.AsyncLoadTask;
import norravio.android.wxapi.QQShareHelper;

class TitleFetcher extends AsyncLoadTask<String, Void, String> {
    private StringCallback callback;

    public TitleFetcher setCallback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    // Loads the page and takes the first non-empty text found: the first matching
    // element, then a matching meta attribute, then any other matching element.
    @Override
    protected String doWork(String... params) throws Exception {
        // With no URL, null is returned, and onSuccess passes that null on.
        if (params.length == 0) {
            return null;
        }
        String url = params[0];
        try {
            // Jsoup performs a blocking HTTP GET and parses the HTML. Network or HTTP-status
            // failures throw and are caught below, so they reach the callback as a successful null
            // rather than through onError.
            Document document = Jsoup.connect(url).get();
            // get(0) throws when the selection is empty; the catch below turns that into null.
            Element head = document.select(QQShareHelper.decode("")).get(0);
            Element titleElement = head.select("").first();
            String title;
            // The fallbacks run only when the first lookup finds no element or an element with
            // blank text.
            if (titleElement == null || TextUtils.isEmpty(titleElement.text())) {
                Elements metas = head.select(PermissionLabels.decode((Object)""));
                for (Element meta : metas) {
                    // Meta elements whose attribute does not match are skipped; the first matching
                    // one with a non-empty value wins.
                    if (!QQShareHelper.decode("").equals(meta.attr(PermissionLabels.decode((Object)"")))) {
                        continue;
                    }
                    title = meta.attr("");
                    if (!TextUtils.isEmpty(title)) {
                        return title;
                    }
                }

                Elements els = document.select(QQShareHelper.decode(""));
                for (Element el : els) {
                    title = el.text();
                    if (!TextUtils.isEmpty(title)) {
                        return title;
                    }
                }

                return null;
            }
            return titleElement.text();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onSuccess(String title) {
        // The base class's handling runs before the callback is notified.
        super.onSuccess(title);
        if (callback != null) {
            callback.onResult(title);
        }
    }

    @Override
    protected boolean onError(Exception exception) {
        // The callback still receives null, so a caller waiting for a result is told of the
        // failure.
        exception.printStackTrace();
        if (callback != null) {
            callback.onResult(null);
        }
        return true;
    }
}
