package norravio.android.v2.ui.pdf;

/**
 * 字号变化监听器
 */
public interface FontSizeListener {

    /**
     * 字号增加时的回调
     *
     * @param currentScale 当前缩放百分比
     */
    void onFontSizeIncreased(int currentScale);

    /**
     * 字号减小时的回调
     *
     * @param currentScale 当前缩放百分比
     */
    void onFontSizeDecreased(int currentScale);
}
