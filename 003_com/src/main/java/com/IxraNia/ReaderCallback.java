/*
 * Defines the link between the reader and its host. The reader pulls the file path, password,
 * activity, pixel size, scale and document from it. It sends results and requests back through
 * sendAction with numeric IDs and two optional arguments, and reports failures through
 * showErrorDialog.
 */
package com.IxraNia;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tbs.license.reader.el;
import com.tencent.tbs.license.reader.ik1;
import com.tencent.tbs.license.reader.qs1;
import com.tencent.tbs.license.reader.sl1;

import java.util.Map;

public interface ReaderCallback {
   
    void showStatus(el errorCode, String string);

    String getFilePath();

    String getFileName();

    boolean isReadOnly();

    Activity getActivity();

    /**
     * Pixel sizes read on each layout; the tab strip height is subtracted from getHeight to size
     * the sheet view.
     */
    int getWidth();

    int getHeight();

    /**
     * Used in the workbook check and in mode 2 of openBook.
     */
    String getPassword();

    void onSingleTap(int fx, int fy);

    void onScaleBegin(float scale);

    void onScaleEnd(float scale);

    void onScroll(float v);

    void onScrollBegin(float v);

    void onScrollEnd(float scrollY);

    void logError(el errorCode, String msg, Throwable e);

    void reportError(el errorCode, String msg, String extra);

    void showResult(el code);

    String getErrorMessage(Throwable e);

    void showToast(String strId);

    void hideKeyboard();

    void showNotice(String v);

    /**
     * Multiplied by 48 to give the tab strip height in pixels.
     */
    float getScale();

    /**
     * IDs the reader sends include 19 for open results, 222 for the edit panel and 223 for close
     * requests.
     */
    void sendAction(int actionID, Object arg1, Object arg2);

    void postAction(int actionID, Object arg1, Object arg2);

    /**
     * Read once in the NativeReaderImpl constructor, so it must return a ready document by then.
     */
    ik1 getDocument();

    void openBook(int mode);

    String getTitle();

    void showTitle(String sheetName);

    void applyBundle(Bundle bundle);

    void dismiss();

    void notifyReady();

    void notifyScrollThumbRatio(float ratio);

    void showErrorDialog(el errorCode, String msg, Throwable ex);
    void setSheetTabs(XLSXSheetTabView.SheetTab sheetTabs, Map<Integer, String> sheetNames, int activeSheetIndex);
    void setConfirmed(boolean confirmed);

    boolean isEditing();
    void onCellClick(qs1 selection, boolean isEditTextEntered);
    void restoreState(Bundle instate);
    sl1 getRenderer();

    boolean isEditEnabled();
}
