/*
 * Sets owner.target's offset to the captured value and then refreshes the target, so the refresh
 * sees the new offset.
 */
package norravio.android.fragment;

class UpdateOffsetRunnable implements Runnable {
    final OffsetCallback owner;
    final long offset;


    UpdateOffsetRunnable(OffsetCallback owner, long offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void run() {
        owner.target.offset = offset;
        owner.target.refresh();
    }
}
