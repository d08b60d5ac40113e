package norravio.android.fragment;

/**
 * Posted when a download started through {@link DownloadDialog} has finished; carries the action code
 * the dialog was opened with (1 open, 2 save as).
 */
public class DownloadFinishedEvent {
    private final int action;

    public DownloadFinishedEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
