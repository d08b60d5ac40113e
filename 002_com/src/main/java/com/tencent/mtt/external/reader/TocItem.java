package com.tencent.mtt.external.reader;

import java.util.ArrayList;

/** An entry of a book's table of contents, as the host shows it. */
public interface TocItem {
    int getPlayOrder();

    String getTitle();

    String getSrc();

    ArrayList<? extends TocItem> getChildren();
}
