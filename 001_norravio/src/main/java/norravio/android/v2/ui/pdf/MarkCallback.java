/*
 * Declares callbacks for three events: pages and their links being loaded, a scale change at a
 * point, and a reset.
 */
package norravio.android.v2.ui.pdf;

import java.util.List;

public interface MarkCallback {

    void onPagesLoaded(int totalPage, List<LinkInfo> linkList);

    void onScale(float x, float y);

    /**
     * 重置
     */
    void onReset();
}
