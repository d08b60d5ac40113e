/*
 * Declares toast methods that take a string resource id, with optional format arguments.
 */
package norravio.android.widget;

import androidx.annotation.StringRes;

public interface IView {

  void showToast(@StringRes int stringId);

  void showToast(@StringRes int stringId, Object... args);

}
