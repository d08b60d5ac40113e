package com.tencent.tbs.license.reader;

/** Told when an entry of a browsed container changes. */
public interface EntryListener {
    void onEntryChanged(String path);
}
