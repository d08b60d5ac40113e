/*
 * A node is reached through getEntry, getChildren and getParent. The methods that take a path
 * string and query it (child count, status, length, attribute) declare IOException, while the rest
 * do not. Changes to entries reach the listener set with setListener.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.util.List;

/**
 * A file, folder, archive or archive entry the reader can browse. A path may name an entry inside
 * an archive as "container:entry".
 */
public interface DocumentNode {
    int getFlags();

    boolean isArchiveContainer();

    long lastModified();

    String getName();

    String getExtension();

    int getKind();

    /**
     * FileFactory.getEntry gives such a node for a zip container, or null when no entry of that
     * name exists.
     */
    DocumentNode getEntry(String path);

    String getDisplayPath();

    boolean isLocal();

    List<DocumentNode> getChildren();

    List<DocumentNode> getAllChildren();

    /**
     * FileFactory.getChildCount counts only the direct entries of the folder.
     */
    int getChildCount(String path) throws IOException;

    Object getUserData();

    void setUserData(Object data);

    boolean isDirectory();

    void closeFile();

    int getStatus(String path) throws IOException;

    int getLength(String path) throws IOException;

    void flush();

    void flushEntry(String entry);

    void onEvent(int eventId, Object param1, Object param2);

    String getVersion();

    void onFileChanged(String path);

    void setMetaValue(String name, String value);

    void setListener(EntryListener callback);

    void onNameChanged(String newPath);

    boolean isHidden();

    boolean isReadOnly();

    int getAttribute(String entry) throws IOException;

    void setFlag(String item, boolean grant);

    long size();

    String getPath();

    boolean isReadable();

    DocumentNode getParent();

    String getRawPath();

    /**
     * ArchiveHelper.read computes such a count for zip entries and gives 0 for any other file.
     */
    int readBytes(int len);
}
