package com.tencent.tbs.license.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Looks into an OLE2 file to tell a PowerPoint 97-2003 file (result 1) from an encrypted OOXML
 * package (2) or another OLE2 document (3); -1 for a file that is not OLE2. It finds the streams
 * by their UTF-16 names in the directory. Decrypting a package is not supported: no password is
 * accepted.
 */
public class PasswordDecoder {
    public static final int INVALID = -1;
    public static final int PPT = 1;
    public static final int ENCRYPTED_PACKAGE = 2;
    public static final int OTHER = 3;

    private static final byte[] MAGIC = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0,
            (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    private File file;

    static boolean isOle2(byte[] head) {
        for (int i = 0; i < MAGIC.length; i++) {
            if (head[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public int checkFile(File f) {
        this.file = f;
        byte[] data;
        try (InputStream in = new FileInputStream(f)) {
            int len = (int) Math.min(f.length(), 4 * 1024 * 1024);
            data = new byte[len];
            int off = 0;
            while (off < len) {
                int r = in.read(data, off, len - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
        } catch (IOException e) {
            return INVALID;
        }
        if (data.length < 512 || !isOle2(data)) {
            return INVALID;
        }
        if (contains(data, "EncryptedPackage")) {
            return ENCRYPTED_PACKAGE;
        }
        if (contains(data, "PowerPoint Document")) {
            return PPT;
        }
        return OTHER;
    }

    private static boolean contains(byte[] data, String streamName) {
        byte[] name = streamName.getBytes(StandardCharsets.UTF_16LE);
        outer:
        for (int i = 0; i + name.length <= data.length; i++) {
            for (int k = 0; k < name.length; k++) {
                if (data[i + k] != name[k]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** No password opens an encrypted package here. */
    public boolean verifyPassword(String password) {
        return false;
    }

    /** Where the decrypted package was written; "" when nothing was decrypted. */
    public String decryptTo(String dir) {
        return "";
    }

    public void release() {
        file = null;
    }
}
