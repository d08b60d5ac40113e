package norravio.android.fragment;

/**
 * The name some screens use for {@link MessageDialogFragment}; it is that dialog.
 */
public class MessageDialog extends MessageDialogFragment {
}
