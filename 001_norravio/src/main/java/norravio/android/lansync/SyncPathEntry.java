/*
 * Holds one shared directory or file in a LAN sync task as a name, a path and an ordered list of
 * child names. moveToEnd reorders that list, and clone gives a copy whose child list can change
 * without touching the original.
 */
package norravio.android.lansync;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * LAN sync 任务的条目类 在LAN sync任务中，该类用以表示被分享的任意目录或文件
 */
public class SyncPathEntry implements Cloneable {
    /**
     * 条目路径
     */
    String path;
    /**
     * 条目名称
     */
    String name;
    /**
     * 子条目
     */
    LinkedList<String> children;

    SyncPathEntry(String name, String path) {
        this(name, path, new LinkedList<String>());
    }

    private SyncPathEntry(String name, String path, LinkedList<String> children) {
        this.name = name;
        this.path = path;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return this.path;
    }

    public LinkedList<String> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    /**
     * Only the first child equal to name is moved, and a name not in the list leaves it unchanged.
     * For children [a, b, a], moveToEnd("a") gives [b, a, a].
     */
    final void moveToEnd(String name) {
        boolean found = false;
        Iterator<String> i = this.children.iterator();
        while (i.hasNext()) {
            if (i.next().equals(name)) {
                i.remove();
                found = true;
                break;
            }
        }
        if (found) {
            this.children.addLast(name);
        }
    }

    @Override
    protected Object clone() {
        // LinkedList.clone copies the list but shares its strings, which are immutable.
        return new SyncPathEntry(name, path, (LinkedList<String>) children.clone());
    }
}
