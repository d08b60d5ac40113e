package norravio.android.fragment;

public interface ActionResultListener {
    /**
     * @param actionId id of action
     * @param data     any relevant data
     */
    void onActionResult(int actionId, String data);
}
