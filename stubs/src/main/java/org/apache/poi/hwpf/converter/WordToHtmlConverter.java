/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.hwpf.converter;

import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Word 97-2003 to HTML. The stand-in tells an OOXML zip and a non-OLE2 file apart, as the fork
 * does, but has no Word engine: a real .doc is answered with an IOException.
 */
public class WordToHtmlConverter {
    /** The thread converting now, so that a reader can interrupt it. */
    public static Thread processThread;

    private static final LinkedBlockingQueue<String> QUEUE = new LinkedBlockingQueue<String>();

    /** The HTML pieces produced and not yet shown. */
    public static LinkedBlockingQueue<String> getq() {
        return QUEUE;
    }

    public static void convert(File doc, File outDir) throws IOException {
        processThread = Thread.currentThread();
        try {
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(doc)) {
                if (in.read(head) < 4) {
                    throw new IOException("file too short");
                }
            }
            if (head[0] == 'P' && head[1] == 'K') {
                throw new OfficeXmlFileException("The supplied data appears to be in the Office 2007+ XML");
            }
            if ((head[0] & 0xff) != 0xD0 || (head[1] & 0xff) != 0xCF) {
                throw new IllegalArgumentException("not an OLE2 document");
            }
            throw new IOException("the Word engine is not part of this build");
        } finally {
            processThread = null;
        }
    }
}
