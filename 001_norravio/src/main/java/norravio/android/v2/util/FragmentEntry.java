package norravio.android.v2.util;

/**
 * A fragment a {@link FragmentSwitcher} holds, with its tag and container.
 */
public class FragmentEntry extends FragmentRecord {
}
