/*
 * The constructor is private and every factory goes through it, so each instance holds a
 * normalized string; equals, hashCode and isParent can then compare plain strings. getParent,
 * getObjectName and getFileExtension slice that string at its last '/' or '.'. getPermission
 * reuses isParent to find the most specific path permission of the sandbox. writeToParcel and
 * fromParcel write and read the path first, then the sandbox.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import norravio.android.dao.NSSandbox;

/**
 * A path inside a sandbox of the cloud drive: "/" is the sandbox's root, names are separated by '/'.
 */
public final class NorravioPath implements Parcelable {

    public static final String SEPARATOR = "/";

    public static final Parcelable.Creator<NorravioPath> CREATOR = new NorravioPathCreator();

    private final NSSandbox sandbox;
    private final String norravioPath;

    private NorravioPath(String path, NSSandbox sandbox) {
        this.sandbox = sandbox;
        this.norravioPath = normalize(path);
    }

    /**
     * Null or empty becomes "/", a leading '/' is added, repeated '/' collapse and a trailing one
     * is cut: "a//b/" gives "/a/b". "." and ".." are kept as they are.
     */
    private static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return SEPARATOR;
        }
        String p = path.startsWith(SEPARATOR) ? path : SEPARATOR + path;
        // One replace pass isn't enough, because "///" becomes "//"; the loop repeats until no
        // pair is left.
        while (p.contains("//")) {
            p = p.replace("//", SEPARATOR);
        }
        if (p.length() > 1 && p.endsWith(SEPARATOR)) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public static NorravioPath getRoot(NSSandbox sandbox) {
        return new NorravioPath(SEPARATOR, sandbox);
    }

    public static NorravioPath fromNorravioPath(String path, NSSandbox sandbox) {
        return new NorravioPath(path, sandbox);
    }

    /**
     * Only the root keeps a trailing '/', so it gives "/name" and any other parent gives
     * "parent/name". The name itself is not checked here.
     */
    public static NorravioPath fromParentAndObjectName(NorravioPath parent, String name) {
        String base = parent.norravioPath;
        return new NorravioPath(base.endsWith(SEPARATOR) ? base + name : base + SEPARATOR + name, parent.sandbox);
    }

    /**
     * The child path of parent named name, or null when name can't be an object's name.
     */
    public static NorravioPath buildAndCheckPath(NorravioPath parent, String name) {
        if (parent == null || name == null) {
            return null;
        }
        String n = name.trim();
        // Trimming comes first, so "  .. " is rejected too. A name holding either slash would
        // reach another folder.
        if (n.isEmpty() || n.equals(".") || n.equals("..") || n.contains(SEPARATOR) || n.contains("\\")) {
            return null;
        }
        return fromParentAndObjectName(parent, n);
    }

    public static NorravioPath fromParcel(Parcel source) {
        String path = source.readString();
        NSSandbox sandbox = source.readParcelable(NSSandbox.class.getClassLoader());
        return new NorravioPath(path, sandbox);
    }

    public NSSandbox getSandbox() {
        return sandbox;
    }

    public String getNorravioPath() {
        return norravioPath;
    }

    public boolean isRoot() {
        return SEPARATOR.equals(norravioPath);
    }

    public String getObjectName() {
        if (isRoot()) {
            return "";
        }
        return norravioPath.substring(norravioPath.lastIndexOf('/') + 1);
    }

    /** The sandbox's name for its root, the object's name otherwise. */
    public String getDisplayName() {
        if (isRoot()) {
            return sandbox == null ? SEPARATOR : sandbox.getDisplayName();
        }
        return getObjectName();
    }

    /** The parent folder's path, or null for the root. */
    public NorravioPath getParent() {
        if (isRoot()) {
            return null;
        }
        // "/a/b" cuts at index 2 to "/a". "/a" has its only '/' at index 0, so the parent is the
        // root.
        int i = norravioPath.lastIndexOf('/');
        return new NorravioPath(i <= 0 ? SEPARATOR : norravioPath.substring(0, i), sandbox);
    }

    /**
     * Whether other lies under this path in the same sandbox; inclusive also answers true for the path itself.
     */
    public boolean isParent(NorravioPath other, boolean inclusive) {
        if (other == null || !sameSandbox(other)) {
            return false;
        }
        if (norravioPath.equals(other.norravioPath)) {
            return inclusive;
        }
        // Adding the separator keeps "/ab" from counting as under "/a". The root's prefix "/"
        // matches every path of the same sandbox.
        String prefix = isRoot() ? SEPARATOR : norravioPath + SEPARATOR;
        return other.norravioPath.startsWith(prefix);
    }

    /** The lower-case extension of the object's name without the dot, "" when it has none. */
    public String getFileExtension() {
        String name = getObjectName();
        int dot = name.lastIndexOf('.');
        // "file." and a name with no dot give "". "archive.tar.GZ" gives "gz", and ".bashrc" gives
        // "bashrc".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * The permission the sandbox gives this path: that of the longest path permission covering it,
     * else the sandbox's own.
     */
    public NSSandbox.Permission getPermission() {
        // Needs a non-null sandbox, which is dereferenced here.
        NSSandbox.Permission result = sandbox.getPermission();
        int best = -1;
        if (sandbox.getPathPerms() != null) {
            for (NSSandbox.NSPathPerm perm : sandbox.getPathPerms()) {
                NorravioPath permPath = new NorravioPath(perm.getPath(), sandbox);
                // The longest covering permission path wins, with inclusive matching. With
                // permissions on "/a" and "/a/b", the path "/a/b/c" takes the one on "/a/b". On
                // equal length, the strict > keeps the first listed.
                if (permPath.isParent(this, true) && permPath.norravioPath.length() > best) {
                    best = permPath.norravioPath.length();
                    result = perm.getPermission();
                }
            }
        }
        return result;
    }

    private boolean sameSandbox(NorravioPath other) {
        // Two null sandboxes match, and one null never does. Otherwise only the sandbox ids are
        // compared.
        if (sandbox == null || other.sandbox == null) {
            return sandbox == other.sandbox;
        }
        return sandbox.getSandboxId() == other.sandbox.getSandboxId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NorravioPath)) {
            return false;
        }
        NorravioPath other = (NorravioPath) o;
        return norravioPath.equals(other.norravioPath) && sameSandbox(other);
    }

    @Override
    public int hashCode() {
        // Folds the id the way Long.hashCode does. Equal paths share the string and the id (0 for
        // no sandbox), so the hash agrees with equals.
        long id = sandbox == null ? 0 : sandbox.getSandboxId();
        return 31 * norravioPath.hashCode() + (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return (sandbox == null ? "" : sandbox.getSandboxId() + ":") + norravioPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay string then sandbox, because fromParcel reads them back in that
        // order.
        dest.writeString(norravioPath);
        dest.writeParcelable(sandbox, flags);
    }
}
