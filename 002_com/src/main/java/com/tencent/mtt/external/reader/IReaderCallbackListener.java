package com.tencent.mtt.external.reader;

/**
 * What a reader plug-in reports to its host: an action id and two arguments whose meaning depends
 * on the action (19 = open result, 12 = ready, 303 = page count, ...).
 */
public interface IReaderCallbackListener {
    void callbackAction(int action, Object arg1, Object arg2);

    void onSingleTap(int x, int y);

    void onScrollBegin(float position);

    void onScroll(float position);

    void onScrollEnd(float position);

    void onScaleBegin(float scale);

    void onScaleEnd(float scale);

    /** The document could not be opened at all. */
    void openBookFailed();
}
