package norravio.android.pdf2htmlex;

import android.animation.AnimatorListenerAdapter;

/** An animator listener whose callbacks do nothing unless overridden. */
class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
