/*
 * Sets NorravioHome's exitPending field back to false whenever this runnable runs, on whichever
 * thread runs it.
 */
package norravio.android;

class ClearFlagRunnable implements Runnable {

    final NorravioHome norravioHome;

    ClearFlagRunnable(NorravioHome norravioHome) {
        this.norravioHome = norravioHome;
    }

    @Override
    public void run() {
        norravioHome.exitPending = false;
    }
}
