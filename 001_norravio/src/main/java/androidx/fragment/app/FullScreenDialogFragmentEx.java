package androidx.fragment.app;

import android.os.Bundle;

/**
 * The project's full-screen dialog fragment (missing from the first commit; it sits in the androidx package the
 * callers import): a {@link DialogFragmentEx} drawn in a full-screen, title-less window.
 */
public class FullScreenDialogFragmentEx extends DialogFragmentEx {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
