package com.IxraNia;

import android.widget.FrameLayout;

import com.tencent.tbs.license.reader.qs1;

/** A spreadsheet reader as its host drives it: views, open, host actions, life cycle. */
public abstract class BaseReader {
    public abstract void attachViews(FrameLayout main);

    public abstract void openBook(int mode);

    public abstract void processAction(int actionID, Object arg1, Object arg2);

    public abstract void requestClose();

    public abstract boolean isTitleShown();

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onBackPressed();

    public abstract void flush();

    public abstract void showEditPanel(qs1 range, boolean activeEdit);

    public abstract void destroy();
}
