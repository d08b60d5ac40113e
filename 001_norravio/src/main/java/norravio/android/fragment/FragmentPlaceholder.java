/*
 * Declares an empty public class with no fields or methods.
 */
package norravio.android.fragment;

public class FragmentPlaceholder {}
