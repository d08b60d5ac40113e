/*
 * Binds the dialog_article_transfer layout to typed view references. inflate builds the view tree
 * without attaching it, adds it to the parent only on request, and hands the root to bind. bind
 * looks up five child views by id in a fixed order and wraps them with the RelativeLayout root. If
 * any lookup fails, bind stops at the first absent id and throws NullPointerException, whose
 * message ends with that id's resource name.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.dao.DaoTextDecoder;

public final class DialogArticleTransferBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
   * RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageRefresh;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this constructor, and only once every lookup has returned a view, so no field
   * of a returned binding is null.
   */
  private DialogArticleTransferBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
      @NonNull TextView desc, @NonNull ImageView image, @NonNull ImageView imageRefresh,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.desc = desc;
    this.image = image;
    this.imageRefresh = imageRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArticleTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArticleTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent still supplies layout
    // params; the view is attached below only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_article_transfer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArticleTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_refresh;
      ImageView imageRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imageRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout, even when all
      // five children were found.
      return new DialogArticleTransferBinding((RelativeLayout) rootView, confirm, desc, image,
          imageRefresh, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(DaoTextDecoder.unscramble("").concat(missingId));
  }
}
