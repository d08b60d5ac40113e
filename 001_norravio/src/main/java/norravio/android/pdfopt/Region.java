package norravio.android.pdfopt;

/**
 * One region of a page as the native optimizer (PdfOptUtil.getPageRegionInfo) hands it back. No Java code
 * reads its members, so none are declared here.
 */
public class Region {
}
