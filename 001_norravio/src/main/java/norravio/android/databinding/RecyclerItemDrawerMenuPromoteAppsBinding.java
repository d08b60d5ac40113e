/*
 * Binds the recycler_item_drawer_menu_promote_apps layout: a FrameLayout root with a red-dot
 * image, a thumbnail image and a title. Unlike the other drawer items here, this binding keeps no
 * reference to an ll_drawer_menu container. Both inflate overloads route through bind, which
 * resolves the children in the order red dot, thumbnail, title, and throws NullPointerException
 * for the first id it cannot find.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;

/**
 * View binding for the recycler_item_drawer_menu_promote_apps layout.
 */
public final class RecyclerItemDrawerMenuPromoteAppsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * 小红点
   */
  @NonNull
  public final ImageView redDot;

  /**
   * 缩略图
   */
  @NonNull
  public final ImageView thumb;

  /**
   * 标题
   */
  @NonNull
  public final TextView title;

  private RecyclerItemDrawerMenuPromoteAppsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView redDot, @NonNull ImageView thumb, @NonNull TextView title) {
    this.rootView = rootView;
    this.redDot = redDot;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDrawerMenuPromoteAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDrawerMenuPromoteAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached, with parent used only for LayoutParams, and added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_drawer_menu_promote_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDrawerMenuPromoteAppsBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id always holds the id of the most recent lookup, so a break reports that view. A layout
    // without the red dot fails at once with R.id.image_drawer_menu_red_dot, and the later lookups
    // never run.
    missingId: {
      id = R.id.image_drawer_menu_red_dot;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.image_drawer_menu_thumb;
      // The thumbnail and title share their ids with the other drawer item layouts, so the views
      // found here depend entirely on which layout rootView came from.
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.text_drawer_menu_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three children exist; the cast assumes a FrameLayout root.
      return new RecyclerItemDrawerMenuPromoteAppsBinding((FrameLayout) rootView, redDot, thumb,
          title);
    }
    // The failing id's resource name is appended to a decoder-supplied prefix to form the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(ExceedMaxRemoteListThreshold.decode("").concat(missingId));
  }
}
