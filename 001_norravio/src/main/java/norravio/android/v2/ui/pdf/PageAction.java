/*
 * Base for an operation applied to a single page view through perform.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

abstract class PageAction {
  abstract void perform(View view);
}
