package norravio.android.fragment;

public interface SearchStateListener {
    public void onSearchSelect(int position, boolean selected, String path);

    public void onSearchEnd();

    public void onSearchStart();
}
