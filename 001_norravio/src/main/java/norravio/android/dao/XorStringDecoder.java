package norravio.android.dao;

public class XorStringDecoder {
    // Decodes a string whose characters were XORed with two alternating keys, working from the end.
    public static String decodeXorString(Object source) {
        String str=(String)source;
        char[] chars = new char[str.length()];
        for (int i=str.length()-1;i >= 0;i=i-1) {
            chars[i] = (char)(str.charAt(i) ^ 0x66);
            if (i - 1 < 0)
                break;
            chars[i-1] = (char)(str.charAt(i-1) ^ 13);
            i=i-1;
        }
        str = new String(chars);
        return str;
    }
    static final String TABLE_PDF_PAGE_REFLOW_INFO = "pdf_page_reflow_info";

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
