package norravio.android.fragment;

public interface Resettable {
    public void reset();
}
