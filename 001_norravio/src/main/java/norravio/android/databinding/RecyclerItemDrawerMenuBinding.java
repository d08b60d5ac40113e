/*
 * Binds the recycler_item_drawer_menu layout: a FrameLayout root holding a thumbnail, a
 * LinearLayout item container and a title. Inflation always ends in bind, which resolves the three
 * children in order and throws NullPointerException naming the first id it cannot find. The ids
 * image_drawer_menu_thumb, ll_drawer_menu and text_drawer_menu_title are shared with the other
 * drawer item bindings here. Each binding therefore depends on its own layout to place the
 * expected view type at those ids.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.utils.StringDecoder;

/**
 * View binding for the recycler_item_drawer_menu layout.
 */
public final class RecyclerItemDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * 缩略图
   */
  @NonNull
  public final ImageView thumb;

  /**
   * 抽屉条目
   */
  @NonNull
  public final LinearLayout drawerMenu;

  /**
   * 标题
   */
  @NonNull
  public final TextView title;

  private RecyclerItemDrawerMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView thumb,
      @NonNull LinearLayout drawerMenu, @NonNull TextView title) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.drawerMenu = drawerMenu;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated with attachToParent false so that parent supplies only LayoutParams;
    // addView happens only on the caller's request.
    View root = inflater.inflate(R.layout.recycler_item_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDrawerMenuBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id on the lookup that failed. For example, a missing title exits with id
    // equal to R.id.text_drawer_menu_title, after thumb and container were found.
    missingId: {
      id = R.id.image_drawer_menu_thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.ll_drawer_menu;
      // findChildViewById is generic, so the view is cast to the declared type on assignment. This
      // layout must put a LinearLayout at ll_drawer_menu, whereas the web-app item expects a
      // RelativeLayout at the same id.
      LinearLayout drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.text_drawer_menu_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast requires the layout root to be a FrameLayout.
      return new RecyclerItemDrawerMenuBinding((FrameLayout) rootView, thumb, drawerMenu, title);
    }
    // The missing id's package:type/entry name is appended to a decoder-supplied prefix for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
