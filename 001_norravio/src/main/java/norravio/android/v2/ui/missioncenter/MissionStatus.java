package norravio.android.v2.ui.missioncenter;

public class MissionStatus {

    public static final String KEY_STATUS = "status";

    private static final String STATUS_IN_PROGRESS = "inprogress";
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isInProgress() {
        return STATUS_IN_PROGRESS.equals(status);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscrambleString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
