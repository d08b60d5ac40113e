package norravio.android.fragment;

/** A screen that opens the search dialog over its folders. */
public interface SearchDialogLauncher {
    void showSearchDialog();
}
