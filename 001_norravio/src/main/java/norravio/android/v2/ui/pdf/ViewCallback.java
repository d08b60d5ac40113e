/*
 * Declares a single click callback for subclasses to implement.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

// View 回调
abstract class ViewCallback {

    abstract void onViewClicked(View v);
}
