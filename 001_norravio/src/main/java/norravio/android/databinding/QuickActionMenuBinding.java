/*
 * Binds the quick_action_menu layout, whose root is a HorizontalScrollView, to that scroll view
 * and to a LinearLayout with id tracks. bind needs only one lookup, so it throws directly when
 * tracks is missing instead of using a labelled block.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.common.exceptions.RequestException;

public final class QuickActionMenuBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * The root itself, not a child: bind casts rootView and stores it here as well as in rootView.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout tracks;

  private QuickActionMenuBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout tracks) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the root, then attached to parent only on request.
    View root = inflater.inflate(R.layout.quick_action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionMenuBinding bind(@NonNull View rootView) {
    // A root of another type fails here with ClassCastException before tracks is checked.
    HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

    LinearLayout tracks = ViewBindings.findChildViewById(rootView, R.id.tracks);
    if (tracks == null) {
      // The message is RequestException.convertText("") joined with the resource name of
      // R.id.tracks.
      throw new NullPointerException(
          RequestException.convertText("").concat(rootView.getResources().getResourceName(R.id.tracks)));
    }

    return new QuickActionMenuBinding((HorizontalScrollView) rootView, scrollView, tracks);
  }
}
