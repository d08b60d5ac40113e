package norravio.android.v2.ui.pdf;

import java.util.List;

public interface PageLinksListener {
    /**
     * parse page links callback
     *
     * @param index which page index
     * @param links pdf file links
     */
    void onPageLinks(int index, List<LinkInfo> links);
}
