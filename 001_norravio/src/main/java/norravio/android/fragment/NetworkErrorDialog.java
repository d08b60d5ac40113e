package norravio.android.fragment;

/**
 * The name the preview screen uses for {@link NetworkErrorDialogFragment}; it is that dialog.
 */
public class NetworkErrorDialog extends NetworkErrorDialogFragment {
}
