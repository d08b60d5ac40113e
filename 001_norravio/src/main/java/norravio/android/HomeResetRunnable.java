/*
 * Clears the home activity's back-pressed-once flag when run.
 */
package norravio.android;

class HomeResetRunnable implements Runnable {
  final NorravioHome home;

  HomeResetRunnable(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void run() {
    home.backPressedOnce = false;
  }
}
