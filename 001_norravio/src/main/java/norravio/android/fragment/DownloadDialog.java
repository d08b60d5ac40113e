package norravio.android.fragment;

/**
 * The name the preview screen uses for {@link DownloadDialogFragment}; it is that dialog.
 */
public class DownloadDialog extends DownloadDialogFragment {
}
