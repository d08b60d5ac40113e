package norravio.android.v2.ui.pdf;

public class LinkInfo {
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_URI = 2;
    public static final int TYPE_OUTLINE = 3;

    /**
     * 1 for page, 2 for uri, 3 for outline
     */
    public final int kind;

    /**
     * jump to which page
     */
    public final int pageIndex;

    /**
     * offset x within page
     */
    public final float x;

    /**
     * offset y within page
     */
    public final float y;

    /**
     *  outline level
     */
    public final int level;

    LinkInfo(int pageIndex, int kind, float x, float y, int level) {
        this.pageIndex = pageIndex;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.level = level;
    }
}
