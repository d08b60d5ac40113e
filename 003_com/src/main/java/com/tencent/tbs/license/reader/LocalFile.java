/*
 * Wraps a java.io.File as a DocumentFile, so paths, sizes, parents and folder listings come
 * straight from the file system. A regular file whose first two bytes are 'P' and 'K', the zip
 * signature, is reported as a directory when isArchiveContainer allows it. isReadable stays false
 * for such a file, because it is true only for real folders the process can read.
 */
package com.tencent.tbs.license.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder on the device. A zip file counts as a folder that cannot be listed by the file
 * system (not readable), so its entries are listed from the archive.
 */
public class LocalFile extends DocumentFile {
    private final File file;

    public LocalFile(String path) {
        this.file = new File(path);
        init();
        displayPath = path;
    }

    private boolean isZip() {
        if (!file.isFile()) {
            return false;
        }
        // Reads at most two bytes. An unreadable file or one shorter than two bytes gives false
        // rather than an error, since read returns -1 at the end.
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K';
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory() || (isArchiveContainer() && isZip());
    }

    @Override
    public boolean isReadable() {
        return file.isDirectory() && file.canRead();
    }

    @Override
    protected List<DocumentNode> listSubEntries() {
        List<DocumentNode> out = new ArrayList<DocumentNode>();
        // listFiles gives null for a non-folder or on an I/O error, and the result is then an
        // empty list.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                out.add(new LocalFile(f.getPath()));
            }
        }
        return out;
    }

    @Override
    public long size() {
        return file.length();
    }

    @Override
    public File toFile() {
        return file;
    }

    @Override
    public LocalFile getLocalFile() {
        return this;
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public DocumentFile getParent() {
        String parent = file.getParent();
        return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public String getRawPath() {
        return file.getPath();
    }
}
