package com.tencent.mtt.external.reader.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which file types the reader keeps a cache for: the formats this plug-in reads itself (text,
 * epub, chm and the office formats). Extensions are given lowercase.
 */
public class FileSupportManager {
    private static final FileSupportManager INSTANCE = new FileSupportManager();

    private final Set<String> cached = new HashSet<String>(Arrays.asList(
            "txt", "epub", "chm", "doc", "docx", "ppt", "pptx", "xls", "xlsx"));

    public static FileSupportManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(String ext) {
        return cached.contains(ext);
    }
}
