/*
 * Wraps an inflated hint layout whose root is a LinearLayout. bind looks up the confirm button
 * once and keeps both views as fields, so callers reach them without repeated view lookups.
 */
package norravio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;

/** Binds layout guide_fading_hint: a guide's hint with its confirm button. */
public final class GuideFadingHintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button btnConfirm;

  private GuideFadingHintBinding(@NonNull LinearLayout container, @NonNull Button btnConfirm) {
    this.container = container;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static GuideFadingHintBinding bind(@NonNull View rootView) {
    int id = R.id.btn_confirm;
    Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
    // A missing button makes bind fail at once, with the resource's full name in the message,
    // instead of returning a binding that holds a null field.
    if (btnConfirm == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes rootView is itself the layout's LinearLayout root; any other root type
    // throws ClassCastException.
    return new GuideFadingHintBinding((LinearLayout) rootView, btnConfirm);
  }
}
