/*
 * Bundles a message type (0 result, 1 progress, 2 error), a payload cast unchecked to T, a done
 * flag and the owning ShareFragment.
 */
package norravio.android.fragment;

class TaskMessage<T> {
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_RESULT = 0;
    boolean done;
    final ShareFragment owner;
    int type;
    T payload;


    public TaskMessage(ShareFragment owner, int type, Object payload) {
        this.owner = owner;
        this.type = type;
        this.payload = (T) payload;
    }
}
