/*
 * Holds the element names, attribute names and media-type strings used for EPUB and XHTML markup
 * as shared public static fields; nothing in this class reads them.
 */
package com.tencent.tbs.license.reader;

public class EpubXmlNames
{
    public static String containerTag = "container";
    public static String rootfilesTag = "rootfiles";
    public static String rootfileTag = "rootfile";
    public static String packageTag = "package";
    public static String metadataTag = "metadata";
    public static String manifestTag = "manifest";
    public static String spineTag = "spine";
    public static String tourTag = "tour";
    public static String guideTag = "guide";
    public static String htmlTag = "html";
    public static String headTag = "head";
    public static String bodyTag = "body";
    public static String titleTag = "title";

    /**
     * In an EPUB container, full-path sits on a rootfile element and points to the package
     * document, and media-type labels manifest items with MIME strings like the ones below.
     */
    public static String fullPathAttr = "full-path";
    public static String mediaTypeAttr = "media-type";

    public static String gifMime = "image/gif";
    public static String jpegMime = "image/jpeg";
    public static String pngMime = "image/png";
    public static String svgMime = "image/svg+xml";

    public static String dtbookMime = "application/x-dtbook+xml";
    public static String cssMime = "text/css";
    public static String xmlMime = "application/xml";
    public static String ncxMime = "application/x-dtbncx+xml";
}
