/*
 * An empty public class with no members or behavior.
 */
package norravio.android.fragment;

public class PlaceholderFragment {
}
