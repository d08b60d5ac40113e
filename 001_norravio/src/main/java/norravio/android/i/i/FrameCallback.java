/*
 * Clears the owner's pending flag before running its action, so the action may schedule another
 * frame.
 */
package norravio.android.i.i;

class FrameCallback implements Runnable {

        final OncePerFrameRunner owner;

        FrameCallback(OncePerFrameRunner owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.pending = false;
            owner.action.run();
        }
    }
