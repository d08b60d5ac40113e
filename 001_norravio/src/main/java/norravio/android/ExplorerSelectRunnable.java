package norravio.android;

/**
 * Runnable that sets the checked state of list rows to one stored value across the explorer list.
 */
class ExplorerSelectRunnable implements Runnable {

    final NorravioExplorer explorer;
    final boolean checked;

    ExplorerSelectRunnable(NorravioExplorer norravioExplorer, boolean checked) {
        this.explorer = norravioExplorer;
        this.checked = checked;
    }

    @Override
    public void run() {
        int count = explorer.listAdapter.getCount();
        // Starts at position 1, so row 0 is never changed. Example: count 5 updates positions 1
        // through 4.
        for (int i = 1; i < count; ++i) {
            explorer.listView.setItemChecked(i, checked);
        }
    }
}
