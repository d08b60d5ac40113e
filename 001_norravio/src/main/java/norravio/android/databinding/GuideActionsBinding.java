/*
 * Binds the guide_actions layout. bind finds the neutral and refresh buttons under the given root
 * and wraps them in an instance whose root is the view itself. If either button is absent, bind
 * throws and names the missing id.
 */
package norravio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;

/** Binds layout guide_actions: a guide's neutral and refresh buttons. */
public final class GuideActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnRefresh;

  private GuideActionsBinding(@NonNull LinearLayout container, @NonNull Button btnNeutral,
      @NonNull Button btnRefresh) {
    this.container = container;
    this.btnNeutral = btnNeutral;
    this.btnRefresh = btnRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static GuideActionsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id that was last tried, so after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.btn_neutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the view is of
      // another type.
      return new GuideActionsBinding((LinearLayout) rootView, btnNeutral, btnRefresh);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
