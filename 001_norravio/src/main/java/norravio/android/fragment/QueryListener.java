package norravio.android.fragment;

public interface QueryListener {

    boolean onQuery(String query);

    void onClear();
}
