/*
 * Binds the favorite_list layout to typed references for its seven named child views plus the
 * RelativeLayout root. inflate creates the tree, attaches it to the parent only when asked, and
 * passes the root to bind. bind checks ids in the fixed order of its block. It returns a fully
 * populated binding or throws NullPointerException naming the first id it could not find, so
 * callers never see a partly filled instance.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.codeboy.android.aligntextview.AlignTextView;

import norravio.android.R;
import norravio.android.dao.DaoTextDecoder;

public final class FavoriteListBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it typed as RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView favoriteList;

  @NonNull
  public final LinearLayout favoriteSyncFailedInfoArea;

  @NonNull
  public final LinearLayout favoriteTabGuide;

  @NonNull
  public final TextView startusing;

  /**
   * Looked up like the other children, so it must sit somewhere below the root rather than be the
   * root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvFavoriteGuide;

  /**
   * Typed as AlignTextView from the aligntextview library; if the view with this id is another
   * class, the assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AlignTextView tvFavoriteGuideZh;

  private FavoriteListBinding(@NonNull RelativeLayout rootView, @NonNull ListView favoriteList,
      @NonNull LinearLayout favoriteSyncFailedInfoArea,
      @NonNull LinearLayout favoriteTabGuide, @NonNull TextView startusing,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvFavoriteGuide,
      @NonNull AlignTextView tvFavoriteGuideZh) {
    this.rootView = rootView;
    this.favoriteList = favoriteList;
    this.favoriteSyncFailedInfoArea = favoriteSyncFailedInfoArea;
    this.favoriteTabGuide = favoriteTabGuide;
    this.startusing = startusing;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvFavoriteGuide = tvFavoriteGuide;
    this.tvFavoriteGuideZh = tvFavoriteGuideZh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is only used for layout params until the
    // optional addView below.
    View root = inflater.inflate(R.layout.favorite_list, parent, false);
    // A true flag with a null parent fails on addView, so callers that want attachment must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each failed lookup breaks out with id still holding the id just tried; for example, if both
    // startusing and tv_favorite_guide are missing, the error names startusing because it is
    // checked first.
    missingId: {
      id = R.id.favorite_list;
      ListView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.favorite_sync_failed_info_area;
      LinearLayout favoriteSyncFailedInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSyncFailedInfoArea == null) {
        break missingId;
      }

      id = R.id.favorite_tab_guide;
      LinearLayout favoriteTabGuide = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTabGuide == null) {
        break missingId;
      }

      id = R.id.startusing;
      TextView startusing = ViewBindings.findChildViewById(rootView, id);
      if (startusing == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_favorite_guide;
      TextView tvFavoriteGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteGuide == null) {
        break missingId;
      }

      id = R.id.tv_favorite_guide_zh;
      AlignTextView tvFavoriteGuideZh = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteGuideZh == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the cast requires the root to
      // be a RelativeLayout.
      return new FavoriteListBinding((RelativeLayout) rootView, favoriteList, favoriteSyncFailedInfoArea, favoriteTabGuide, startusing, swipeRefreshLayout, tvFavoriteGuide, tvFavoriteGuideZh);
    }
    // getResourceName turns the numeric id back into its "package:type/entry" name so the
    // exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DaoTextDecoder.unscramble("").concat(missingId));
  }
}
