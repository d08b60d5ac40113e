/*
 * Models a file, or an entry inside an archive, as a node that resolves paths, classifies itself
 * by extension and lists its children. fromPath is the entry point: it returns a node from a
 * static registry keyed by absolute path, or splits a "container:entry" path at its last colon and
 * resolves the entry through FileOps, or else builds a PlainFileNode. A subclass must call init()
 * before the child-name methods are used, because init derives the extension, name and type flags
 * from getFullPath() and creates the children set. Reading and closing go through FileIo only when
 * the ZIP flag is set, and closeFile takes the node out of the registry.
 */
package com.tencent.tbs.license.reader;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class FileNode implements FileEntry
{
    protected interface FileExtensions
    {
        public static final String NO_EXTENSION = "";
        public static final String TXT = "txt";
        public static final String DOC = "doc";
        public static final String PDF = "pdf";
        public static final String JPG = "jpg";
        public static final String PNG = "png";
        public static final String BMP = "bmp";
        public static final String APK = "apk";
        public static final String ZIP = "zip";
        public static final String RAR = "rar";
        public static final String EPUB = "epub";
        public static final String PPT = "ppt";
        public static final String XLS = "xls";
        public static final String DOCX = "docx";
        public static final String XLSX = "xlsx";
        public static final String PPTX = "pptx";
    }

    /**
     * The low byte (MASK_TYPE) holds the file and directory bits and the second byte
     * (MASK_CONTAINER) holds the archive kind; isContainer tests only the second byte.
     */
    protected interface FileFlags
    {
        public static final int FLAG_NONE = 0;
        public static final int FLAG_FILE = 1;
        public static final int FLAG_DIR = 1 << 1;

        public static final int MASK_TYPE = 0xFF;

        public static final int FLAG_ZIP = 1 << 8;
        public static final int FLAG_TAR = 1 << 9;
        public static final int FLAG_RAR = 1 << 10;
        public static final int FLAG_ARCHIVE = 1 << 11;

        public static final int FLAG_COMPRESSED = 1 << 12;

        public static final int MASK_CONTAINER = 0xFF00;
    }

    /**
     * Static and shared by every node: setRegistered adds or removes a node under its
     * getAbsolutePath(), and fromPath checks this map before building anything.
     */
    private final static HashMap<String, FileNode> registry = new HashMap<String, FileNode>();

    public boolean hidden = false;

    private String extension;
    private String fileName;
    protected int flags;
    private boolean registered;
    private FileChildren children;
    /**
     * Set by closeFile; nothing in this class reads it back.
     */
    protected boolean closed;

    protected String pathString = "";

    @Override
    public final String getExtension()
    {
        return extension;
    }

    @Override
    public final String getName()
    {
        return fileName;
    }

    @Override
    public final String getPathString()
    {
        return pathString;
    }

    @Override
    public final boolean isContainer()
    {
        // getTypeFlags always returns FLAG_ZIP, FLAG_TAR, FLAG_RAR or FLAG_COMPRESSED, and each of
        // these lies inside this mask, so after init() this is true unless a subclass rewrites
        // flags.
        return (flags & FileFlags.MASK_CONTAINER) != 0;
    }

    @Override
    abstract public FileNode getParent();

    public FileEntry resolve(String path)
    {
        return fromPath(path);
    }

    public boolean containsChild(String path)
    {
        // The child-name methods delegate to the FileChildren set that init() creates; before
        // init() runs, children is still null.
        return children.contains(path);
    }

    public void addChild(String name)
    {
        children.add(name);
    }

    public List<String> listChildren(boolean includingFolders)
    {
        return children.list(includingFolders);
    }

    public List<String> listChildrenNamed(String name, boolean includingFolders)
    {
        return children.listNamed(name, includingFolders);
    }

    @Override
    public long lastModified()
    {
        // Returns the current clock time on every call, not a time read from the file; subclasses
        // may override it.
        return new GregorianCalendar().getTime().getTime();
    }

    protected FileNode getBaseParent()
    {
        return null;
    }

    /**
     * Must run once getFullPath() can return the path. For an empty or null path, extension and
     * fileName stay null and getTypeFlags receives null, which falls through to FLAG_ZIP.
     */
    protected void init()
    {
        String path = getFullPath();

        if (!TextUtils.isEmpty(path))
        {
            int extOffset  = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            // The extension is interned because getTypeFlags compares with ==. A dot that starts
            // the name or lies in a folder name gives no extension. For example, "/sdcard/Book.XLSX"
            // gives "xlsx" and fileName "Book.XLSX".
            this.extension = extOffset > slash + 1 ? path.substring(extOffset + 1).toLowerCase(Locale.US).intern() : "";
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }

        flags = getTypeFlags(this.extension);
        this.children = new FileChildren();
    }

    public boolean isRegistered()
    {
        return registered;
    }

    @Override
    public int read(int maxLength)
    {
        // Only ZIP-flagged nodes read through FileIo; RAR nodes and every other kind report 0.
        if ((flags & FileFlags.FLAG_ZIP) != 0)
        {
            return FileIo.read(this, maxLength);
        }

        if ((flags & FileFlags.FLAG_RAR) != 0)
        {
            return 0;
        }

        return 0;
    }

    /**
     * The key is getAbsolutePath(), so fromPath finds this node only when it is given exactly that
     * string.
     */
    public void setRegistered(boolean registered)
    {
        this.registered = registered;

        if (registered)
        {
            registry.put(this.getAbsolutePath(), this);
        }
        else
        {
            registry.remove(this.getAbsolutePath());
        }
    }

    @Override
    public void closeFile()
    {
        // ZIP-flagged nodes release their FileIo state first. Every node is then dropped from the
        // registry and marked closed, so a later fromPath on the same path resolves a new node.
        if ((flags & FileFlags.FLAG_ZIP) != 0)
        {
            FileIo.close(this);
        }
        else if ((flags & FileFlags.FLAG_RAR) != 0)
        {
        }
        setRegistered(false);
        closed = true;
    }

    @Override
    public void setHandler(FileListener handler)
    {
        this.handler = handler;
    }

    @Override
    public void handleAction(int action, Object a, Object b)
    {
    }

    @Override
    public void handleCommand(String type, String cmd)
    {
    }

    @Override
    public final void setUserData(Object userData)
    {
        this.userData = userData;
    }

    @Override
    public abstract boolean isAccessible();

    @Override
    public final boolean isPlainFile()
    {
        return this instanceof PlainFileNode;
    }

    /**
     * The directory test comes first: directories list through getChildrenFallback
     * (listEntriesImpl, empty unless overridden) and containers through FileOps.listEntries. An
     * inaccessible node yields an empty list.
     */
    @Override
    public final List<FileEntry> listEntries()
    {
        if (this.isAccessible())
        {
            if (this.isDirectory())
            {
                return getChildrenFallback();
            }
            else if (this.isContainer())
            {
                return FileOps.listEntries(this);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public FileEntry getChild(String name)
    {
        return FileOps.findChild(this, name);
    }

    @Override
    public int countChildren(String name) throws IOException
    {
        return FileOps.countChildren(this, name);
    }

    abstract public File toFile() throws IOException;

    abstract public PlainFileNode toPlainFile();

    public List<FileEntry> listEntriesImpl()
    {
        return Collections.emptyList();
    }

    @Override
    abstract public long size();

    @Override
    public boolean isHidden()
    {
        return false;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    /**
     * Uses the same dispatch as listEntries, but directories go through getChildrenImpl and
     * containers through FileOps.listChildren.
     */
    @Override
    public final List<FileEntry> getChildren()
    {
        if (this.isAccessible())
        {
            if (this.isDirectory())
            {
                return getChildrenImpl();
            }
            else if (this.isContainer())
            {
                return FileOps.listChildren(this);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public final int getErrorCode()
    {
        return 0;
    }

    @Override
    public String getVersion()
    {
        return "3.0";
    }

    @Override
    public final Object getUserData()
    {
        return userData;
    }

    @Override
    abstract public String getFullPath();

    @Override
    abstract public String getAbsolutePath();

    @Override
    public void reset()
    {
    }

    @Override
    public void setPassword(String password)
    {
    }

    /**
     * add, find and remove return -1 for any key at this level, and select does nothing.
     */
    @Override
    public int add(String key) throws IOException
    {
        return -1;
    }

    @Override
    public int find(String key)  throws IOException
    {
        return -1;
    }

    @Override
    public void select(String key)
    {
    }

    @Override
    public int remove(String key) throws IOException
    {
        return -1;
    }

    @Override
    public void openWithPassword(String password, boolean cancelled)
    {
    }

    @Override
    public final int getKind()
    {
        return FileOps.getKind(this);
    }

    @Override
    public void setPath(String path)
    {
        if ((flags & FileFlags.MASK_CONTAINER) != 0)
        {
        }
        else if ((flags & FileFlags.FLAG_DIR) != 0)
        {
        }
    }

    protected List<FileEntry> getChildrenImpl()
    {
        return Collections.emptyList();
    }

    protected List<FileEntry> getChildrenFallback()
    {
        return this.listEntriesImpl();
    }

    @Override
    public abstract boolean isDirectory();

    public FileListener handler = null;
    protected Object userData = null;

    /**
     * Compares by reference, so ext must be interned (init and isArchive intern it) or be a
     * literal, which Java interns. Examples: "docx" gives FLAG_ZIP, "tar" gives FLAG_TAR, "gz"
     * gives FLAG_COMPRESSED.
     */
    static int getTypeFlags(String ext)
    {
        if (ext == FileExtensions.ZIP ||
                ext == FileExtensions.XLSX ||
                ext == FileExtensions.DOCX ||
                ext == FileExtensions.PPTX)
        {
            return FileFlags.FLAG_ZIP;
        }

        if (ext == "tar")
        {
            return FileFlags.FLAG_TAR;
        }

        if (ext == FileExtensions.RAR)
        {
            return FileFlags.FLAG_RAR;
        }

        if (ext == "7z" || ext == "gz" || ext == "bz2")
        {
            return FileFlags.FLAG_COMPRESSED;
        }

        // every other extension gets the same flag as zip-based files
        return FileFlags.FLAG_ZIP;
    }

    /**
     * Takes the text after the last dot anywhere in the path, folder names included, unlike
     * init(). Because getTypeFlags never returns FLAG_NONE, the result depends only on whether the
     * file exists, and any exception is printed and gives false.
     */
    static boolean isArchive(String path)
    {
        try
        {
            File f = new File(path);
            final String extension;
            int offset = path.lastIndexOf('.');

            extension = offset > 0 ? path.substring(offset + 1).toLowerCase(Locale.US).intern() : "";

            if (f.exists() && getTypeFlags(extension) != FileFlags.FLAG_NONE)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Resolution order: null gives null; a registered node is returned as it is; a path with a
     * colon past index 1 that is not an existing file is split at its last colon; anything else
     * becomes a new, unregistered PlainFileNode.
     */
    public static FileNode fromPath(String path)
    {
        if (path == null)
        {
            return null;
        }

        FileNode node = registry.get(path);

        if (node != null)
        {
            return node;
        }

        // Example: "/sdcard/a.zip:doc/x.txt" splits into container "/sdcard/a.zip", resolved by
        // recursion, and entry "doc/x.txt", passed to FileOps.resolveEntry. A path such as
        // "a.zip:b.zip:c.txt" is taken apart one colon per level of recursion.
        int offset = path.lastIndexOf(':');
        if (offset > 1 && !isArchive(path))
        {
            FileNode container = fromPath(path.substring(0, offset));
            return FileOps.resolveEntry(container, path.substring(offset + 1));
        }

        return new PlainFileNode(path);
    }
}
