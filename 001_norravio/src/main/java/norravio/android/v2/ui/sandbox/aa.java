package norravio.android.v2.ui.sandbox;

public class aa {

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String A(Object s) {
        return (String) s;
    }
}
