/*
 * Binds the recycler_item_drawer_menu_web_app layout: a FrameLayout root holding an end thumbnail,
 * a leading thumbnail, a RelativeLayout item container and a title. The inflate overloads and
 * direct calls to bind share one path. bind resolves the four children in order and throws
 * NullPointerException naming the first missing id. Unlike the plain and upload-list drawer items,
 * this layout must put a RelativeLayout at ll_drawer_menu.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.push.PushStringDecoder;

/**
 * View binding for the recycler_item_drawer_menu_web_app layout.
 */
public final class RecyclerItemDrawerMenuWebAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * 末尾缩略图
   */
  @NonNull
  public final ImageView endThumb;

  /**
   * 缩略图
   */
  @NonNull
  public final ImageView thumb;

  /**
   * 抽屉条目
   */
  @NonNull
  public final RelativeLayout drawerMenu;

  /**
   * 标题
   */
  @NonNull
  public final TextView title;

  private RecyclerItemDrawerMenuWebAppBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView endThumb, @NonNull ImageView thumb, @NonNull RelativeLayout drawerMenu,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.endThumb = endThumb;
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
  public static RecyclerItemDrawerMenuWebAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDrawerMenuWebAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that parent provides only LayoutParams, and it is added
    // to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_drawer_menu_web_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDrawerMenuWebAppBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id on the failing lookup. If the end thumbnail is absent, the block exits at
    // once with R.id.image_drawer_menu_end_thumb, before the shared thumbnail id is tried.
    missingId: {
      id = R.id.image_drawer_menu_end_thumb;
      ImageView endThumb = ViewBindings.findChildViewById(rootView, id);
      if (endThumb == null) {
        break missingId;
      }

      id = R.id.image_drawer_menu_thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.ll_drawer_menu;
      // The generic lookup casts to RelativeLayout here. Pointing this binding at a layout that
      // uses a LinearLayout for ll_drawer_menu therefore fails with ClassCastException rather than
      // returning null.
      RelativeLayout drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.text_drawer_menu_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root is assumed to be a FrameLayout.
      return new RecyclerItemDrawerMenuWebAppBinding((FrameLayout) rootView, endThumb, thumb,
          drawerMenu, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The cast to Object selects the decode overload that takes an Object. Its result is the
    // prefix joined with the missing id's resource name.
    throw new NullPointerException(PushStringDecoder.decode((Object) "").concat(missingId));
  }
}
