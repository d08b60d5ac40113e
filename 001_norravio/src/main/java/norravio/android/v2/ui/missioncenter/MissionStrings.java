package norravio.android.v2.ui.missioncenter;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class MissionStrings {

    private MissionStrings() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
