package com.tencent.mttreader;

/** The book a stylesheet belongs to: resolves the paths its rules name. */
public interface ReaderHost {
    String resolvePath(String parentPath, String href);
}
