package norravio.android.fragment;

public interface Updatable {
    public void update();
}
