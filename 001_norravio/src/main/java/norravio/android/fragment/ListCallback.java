package norravio.android.fragment;

public interface ListCallback {
    /**
     * When operation finished
     * @param result The delete result
     */
    void onObjectsDeleted(DeleteObjectsResult result);
}
