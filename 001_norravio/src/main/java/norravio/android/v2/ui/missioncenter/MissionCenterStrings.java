package norravio.android.v2.ui.missioncenter;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class MissionCenterStrings {

    private MissionCenterStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
