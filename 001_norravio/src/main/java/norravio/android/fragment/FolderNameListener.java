package norravio.android.fragment;

public interface FolderNameListener {

  void onNameEntered(String str);
}
