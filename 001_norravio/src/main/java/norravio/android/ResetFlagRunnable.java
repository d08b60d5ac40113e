/*
 * Clears the home screen's flag field when run.
 */
package norravio.android;

class ResetFlagRunnable implements Runnable {
    final NorravioHome home;

    ResetFlagRunnable(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.flag = false;
    }
}
