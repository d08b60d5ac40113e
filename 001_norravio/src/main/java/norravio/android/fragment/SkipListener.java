package norravio.android.fragment;

/** Host of a step the user may skip, or leave altogether. */
public interface SkipListener {
    void onSkipped();

    void onCancel();
}
