/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.hslf.usermodel;

import com.tencent.tbs.license.reader.BaseReaderContext;
import com.tencent.tbs.license.reader.ErrorCode;

import org.apache.poi.external.and.awt.Dimension;
import org.apache.poi.hslf.exceptions.CorruptPowerPointFileException;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PowerPoint 97-2003 slide show. The stand-in checks what kind of file it is given (an OOXML zip
 * or not an OLE2 file at all are told apart, as the fork does) but cannot read slides: a real
 * OLE2 file is answered with an HSLFException.
 */
public class SlideShow {
    private static final byte[] OLE2 = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0};

    private final BaseReaderContext context;
    private Slide[] slides;

    public SlideShow(BaseReaderContext context) {
        this.context = context;
    }

    public ErrorCode init(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < 4) {
                throw new CorruptPowerPointFileException("PFFE: file too short");
            }
        }
        if (head[0] == 'P' && head[1] == 'K') {
            throw new OfficeXmlFileException("The supplied data appears to be in the Office 2007+ XML");
        }
        for (int i = 0; i < 4; i++) {
            if (head[i] != OLE2[i]) {
                throw new CorruptPowerPointFileException("PFFE: not an OLE2 document");
            }
        }
        throw new HSLFException("PPRE: the slide engine is not part of this build");
    }

    public boolean verifyPwd(String password) {
        return false;
    }

    public void loadRecords() {
    }

    public Slide[] getSlides() {
        return slides == null ? new Slide[0] : slides;
    }

    public Dimension getPageSize() {
        return new Dimension(720, 540);
    }

    public void interrupt() {
    }

    public void close() {
        slides = null;
    }
}
