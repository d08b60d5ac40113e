/*
 * Abstract hook with a single method, bind, which subclasses implement to act on a given View.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

abstract class PageViewCallback {
    abstract void bind(View view);
}
