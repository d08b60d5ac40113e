/*
 * Holds a parsed NCX table of contents and maps page numbers onto its flattened nav points. Pages
 * are 1-based and are shifted to page-1 before they are compared with playOrder, so results of the
 * form playOrder+1 are back in page units. Each lookup walks flatNavPoints in list order and
 * treats a point as current when its playOrder is at or before the page and the next point's
 * playOrder is after it. The list is therefore expected in ascending playOrder and must be set
 * before any lookup.
 */
package com.tencent.tbs.license.reader;

import android.util.Pair;

import java.util.ArrayList;

public class NcxTableOfContents {

    public static final String NCX_TYPE = "ncx";
    public static final String HEAD = "head";
    public static final String DOC_TITLE = "docTitle";
    public static final String DOC_AUTHOR = "docAuthor";
    public static final String NAV_MAP = "navMap";
    public static final String META = "meta";
    public static final String TEXT = "text";
    public static final String NAV_POINT = "navPoint";
    public static final String NAV_LABEL = "navLabel";
    public static final String CONTENT = "content";
    public static final String ID = "id";
    public static final String CLASS = "class";
    public static final String PLAY_ORDER = "playOrder";
    public static final String NAME = "name";
    public static final String CONTENT_ATTR = "content";
    public static final String SRC = "src";

    public ArrayList<MetaEntry> metas = null;

    public ArrayList<NavPoint> navPoints = null;

    public ArrayList<NavPoint> flatNavPoints = null;

    public static class MetaEntry {
        public String name = "";
        public String content = "";
    }

    public static class NavLabel {
        public String text = "";
    }

    public static class NavContent {
        public String src = "";
    }

    /**
     * playOrder starts at -1 and children at null until they are filled in.
     */
    public static class NavPoint implements com.tencent.mtt.external.reader.TocItem {
        public String id = "";
        public String className = "";
        public String playOrderText = "";
        public NavLabel label = new NavLabel();
        public NavContent content = new NavContent();
        public ArrayList<NavPoint> children = null;
        public int playOrder = -1;
        public String anchor = "";

        @Override
        public int getPlayOrder() {
            return this.playOrder;
        }

        @Override
        public String getTitle() {
            return this.label.text;
        }

        @Override
        public String getSrc() {
            return this.content.src;
        }

        @Override
        public ArrayList<? extends com.tencent.mtt.external.reader.TocItem> getChildren() {
            return this.children;
        }
    }

    public String title = "";
    public String author = "";

    public Pair<Integer, Integer> getPageRange(int page) {
        int pageIdx = page - 1;
        int startIdx = -1;
        int endIdx = -1;
        int i = 0;
        for (NavPoint navPoint : flatNavPoints) {
            NavPoint nextNavPoint = null;
            if (i + 1 < flatNavPoints.size()) {
                nextNavPoint = flatNavPoints.get(i + 1);
            }

            // Example: playOrders [0, 3, 3, 7] and page 4 (pageIdx 3). The start test first holds
            // at index 1 and the end test at index 2, giving (1, 3), an end-exclusive range of
            // list indices covering every point on that page. The result is null when no point
            // lies at or before the page.
            if ((navPoint.playOrder < pageIdx && (nextNavPoint == null || nextNavPoint.playOrder > pageIdx))
                    || navPoint.playOrder == pageIdx) {
                if (startIdx == -1) {
                    startIdx = i;
                }
            }
            if (((nextNavPoint == null || nextNavPoint.playOrder > pageIdx) && navPoint.playOrder <= pageIdx)) {
                endIdx = i+1;
                break;
            }

            i++;
        }

        if (endIdx == -1) {
            return null;
        }
        return new Pair<>(startIdx, endIdx);
    }

    public String getChapterTitle(int page) {
        int pageIndex = page - 1;
        int i = 0;
        for (NavPoint navPoint : flatNavPoints) {
            NavPoint nextNavPoint = null;
            if (i + 1 < flatNavPoints.size()) {
                nextNavPoint = flatNavPoints.get(i + 1);
            }
            i++;

            // Returns content.src of the current point, not its label. Example: [0, 3, 7] and page
            // 5 (index 4) return point 1's src. The result is null if the first point comes after
            // the page.
            if ((nextNavPoint == null || nextNavPoint.playOrder > pageIndex) && navPoint.playOrder <= pageIndex) {
                return navPoint.content.src;
            }
        }
        return null;
    }

    public int getChapterEnd(int page) {
        int pageIndex = page - 1;
        int i = 0;
        for (NavPoint navPoint1 : flatNavPoints) {
            NavPoint navPoint2 = null;
            if (i + 1 < flatNavPoints.size()) {
                navPoint2 = flatNavPoints.get(i + 1);
            }

            // The loop always stops, at the current point, since the last point has no successor.
            // Example: [0, 3, 7, 10] and page 5 stop at i = 1, and the point two further on, with
            // playOrder 10, gives 11. With fewer than two points after the current one, or an
            // empty list, the result is Integer.MAX_VALUE.
            if (navPoint2 == null || navPoint2.playOrder > pageIndex) {
                break;
            }
            i++;
        }

        NavPoint navPoint9 = null;
        if (i + 2 < flatNavPoints.size()) {
            navPoint9 = flatNavPoints.get(i + 2);
        }
        if (navPoint9 != null) {
            return navPoint9.playOrder + 1;
        }
        
        return Integer.MAX_VALUE;
    }

    public int getChapterStart(int page) {
        int pageIndex = page - 1;
        int appearedNum = 0;
        NavPoint navPoint0;
        int i = 0;
        for (; i < flatNavPoints.size(); i++) {
            NavPoint navPoint2 = null;
            if (i + 1 < flatNavPoints.size()) {
                navPoint2 = flatNavPoints.get(i + 1);
            }

            if (navPoint2 == null || navPoint2.playOrder > pageIndex) {
                break;
            }
        }
        // Takes the point before the current one, or the first point when the current one is index
        // 0. Example: [0, 3, 7, 10] and page 5 stop at i = 1 and return 0 + 1 = 1. An empty list
        // makes get(0) throw.
        navPoint0 = flatNavPoints.get((i > 0 ? i - 1 : appearedNum));
        return navPoint0.playOrder + 1;
    }

    public NavPoint getNavPoint(int i) {
        // Only the upper bound is checked; a negative i reaches get and throws.
        if (i < flatNavPoints.size()) {
            return flatNavPoints.get(i);
        }
        return null;
    }

    public Pair<Integer, Integer> getPageRangeTo(int page, int pageCount) {
        int startIdx = -1;
        int endIdx = pageCount;
        int pageIndex = page - 1;
        int i = 0;
        NavPoint nextNavPoint = null;
        NavPoint navPoint = null;
        for (; i < flatNavPoints.size(); i++) {
            navPoint = flatNavPoints.get(i);  
            nextNavPoint = null;
            if (i + 1 < flatNavPoints.size()) {
                nextNavPoint = flatNavPoints.get(i + 1);
            }

            if ((navPoint.playOrder < pageIndex && (nextNavPoint == null || nextNavPoint.playOrder > pageIndex))
                    || navPoint.playOrder == pageIndex) {
                if (startIdx == -1) {
                    startIdx = navPoint.playOrder + 1;
                }
            }
            // On break, nextNavPoint still holds the successor of the matched point and sets the
            // end. Example: [0, 3, 7] and page 5 give (4, 8). Page 9 matches the last point, so
            // the end is pageCount. If no point lies at or before the page, the loop runs out and
            // null is returned.
            if (((nextNavPoint == null || nextNavPoint.playOrder > pageIndex) && navPoint.playOrder <= pageIndex)) {
                break;
            }
        }
        if (i >= flatNavPoints.size()) {
            return null;
        }
        if (nextNavPoint != null) {
            endIdx = nextNavPoint.playOrder + 1;
        }

        return new Pair<>(startIdx, endIdx);  
    }
}
