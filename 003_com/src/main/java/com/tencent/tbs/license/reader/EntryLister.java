/*
 * Stores entry paths in a sorted set. list filters them by a folder prefix and keeps either the
 * direct children of that folder or, when recursive, every path beneath it.
 */
package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The entry paths known in a container ("a/b.txt", "a/"). list gives those under a folder, only
 * its direct children unless recursive.
 */
public class EntryLister {
    /**
     * Sorted and free of duplicates, so list returns paths in string order.
     */
    private final TreeSet<String> entries = new TreeSet<String>();

    public boolean contains(String path) {
        return entries.contains(path);
    }

    public void add(String path) {
        entries.add(path);
    }

    public List<String> list(boolean recursive) {
        return list("", recursive);
    }

    public List<String> list(String folder, boolean recursive) {
        // Normalises the folder: null becomes "", "" stays, "a" becomes "a/", and "a/" stays.
        String prefix = folder == null || folder.isEmpty() || folder.endsWith("/") ? (folder == null ? "" : folder)
                : folder + "/";
        List<String> out = new ArrayList<String>();
        for (String e : entries) {
            // Skips paths outside the folder and the folder's own entry.
            if (!e.startsWith(prefix) || e.equals(prefix)) {
                continue;
            }
            String rest = e.substring(prefix.length());
            int slash = rest.indexOf('/');
            // With prefix "a/": "a/b.txt" (no slash in the rest) and "a/c/" (slash only at the
            // end) are direct children; "a/c/d.txt" is kept only when recursive.
            if (recursive || slash < 0 || slash == rest.length() - 1) {
                out.add(e);
            }
        }
        return out;
    }
}
