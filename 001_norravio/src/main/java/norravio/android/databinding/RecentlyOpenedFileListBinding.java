/*
 * Holds typed references to the root RelativeLayout and four child views of the
 * recently_opened_file_list layout. Both inflate overloads end in bind, and bind can also wrap a
 * view that was inflated elsewhere. bind looks up the children in a fixed order: guide image,
 * guide title, list, info board. It throws NullPointerException naming the first id it cannot
 * find, so a partly built binding never reaches callers.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.utils.MessageDecoder;

/**
 * View binding for the recently_opened_file_list layout.
 */
public final class RecentlyOpenedFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView guideImage;

  /**
   * 标题
   */
  @NonNull
  public final TextView guideTitle;

  /**
   * 文件列表
   */
  @NonNull
  public final ListView fileList;

  @NonNull
  public final RelativeLayout infoBoard;

  private RecentlyOpenedFileListBinding(@NonNull RelativeLayout root,
      @NonNull ImageView guideImage, @NonNull TextView guideTitle, @NonNull ListView fileList,
      @NonNull RelativeLayout infoBoard) {
    this.root = root;
    this.guideImage = guideImage;
    this.guideTitle = guideTitle;
    this.fileList = fileList;
    this.infoBoard = infoBoard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecentlyOpenedFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyOpenedFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build LayoutParams from parent.
    // The view is then added only when the caller asks for it.
    View root = inflater.inflate(R.layout.recently_opened_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyOpenedFileListBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id on the view that was
    // missing. For example, if the ListView is absent, id holds R.id.recently_opened_file_list
    // when the block exits.
    missingId: {
      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.recently_opened_file_guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.recently_opened_file_list;
      ListView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.recently_opened_file_list_info_board;
      RelativeLayout infoBoard = ViewBindings.findChildViewById(rootView, id);
      if (infoBoard == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new RecentlyOpenedFileListBinding((RelativeLayout) rootView, guideImage, guideTitle,
          fileList, infoBoard);
    }
    // getResourceName turns the failing id into its package:type/entry form, and that text is
    // appended to a decoder-supplied prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(MessageDecoder.decode("").concat(missingId));
  }
}
