/*
 * Runnable that calls finishToWelcome on its ScenarioSubway when run.
 */
package norravio.android;

class ScenarioSubwayRunnable implements Runnable {
    final ScenarioSubway subway;

    ScenarioSubwayRunnable(ScenarioSubway subway) {
        this.subway = subway;
    }

    @Override
    public void run() {
        subway.finishToWelcome();
    }
}
