package norravio.android.v2.ui.previewfile.u;

public class c {

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String A(Object s) {
        return (String) s;
    }
}
