/*
 * Plain stand-in for the bespoke Apache POI fork bundled with the reader plug-in (its
 * org.apache.poi.hslf/hwpf classes and the AndroidAWT bridge under org.apache.poi.external), which
 * no registry serves. Only the members the plug-in calls; the Office binary engines themselves
 * (PowerPoint slides, Word to HTML) are not rebuilt.
 */
package org.apache.poi.poifs.filesystem;

/** The file is an OOXML (zip) document, not an OLE2 one. */
public class OfficeXmlFileException extends IllegalArgumentException {
    public OfficeXmlFileException(String message) {
        super(message);
    }
}
