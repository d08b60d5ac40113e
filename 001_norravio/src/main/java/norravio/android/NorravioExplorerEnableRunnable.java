/*
 * Runnable that applies a stored enabled flag to the explorer's refresh layout, so the change can
 * be queued and applied later.
 */
package norravio.android;

class NorravioExplorerEnableRunnable implements Runnable {
    final NorravioExplorer explorer;
    final boolean          enabled;

    NorravioExplorerEnableRunnable(NorravioExplorer norravioExplorer, boolean enabled) {
        this.explorer = norravioExplorer;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        explorer.refreshLayout.setEnabled(this.enabled);
    }
}
