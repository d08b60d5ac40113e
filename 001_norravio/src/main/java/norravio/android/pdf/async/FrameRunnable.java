/*
 * Runs the owning trigger's action on an animation frame, clearing pending first so requests made
 * during the action can post another frame.
 */
package norravio.android.pdf.async;

class FrameRunnable implements Runnable {

    final AnimationFrameTrigger owner;


    FrameRunnable(AnimationFrameTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pending = false;
        owner.action.run();
    }

}
