package androidx.fragment.app;

/**
 * The project's base dialog fragment (missing from the first commit; it sits in the androidx package the callers import).
 * The app's dialogs extend it and use only what {@link DialogFragment} gives.
 */
public class DialogFragmentEx extends DialogFragment {
}
