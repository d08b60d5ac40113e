/*
 * Wraps one row of the recently_opened_file_list_item layout, keeping its RelativeLayout root
 * together with a description text, an icon and a name text. The inflate overloads create the row
 * and always pass it to bind, which can also wrap an existing row view. bind checks the children
 * in the order description, icon, name, and reports the first missing one by resource name in a
 * NullPointerException.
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
import norravio.android.v2.service.uploadfiles.UploadStringDecoder;

/**
 * View binding for the recently_opened_file_list_item layout.
 */
public final class RecentlyOpenedFileListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 文件描述文字
   */
  @NonNull
  public final TextView fileDesc;

  /**
   * 文件图标
   */
  @NonNull
  public final ImageView fileIcon;

  /**
   * 文件名称
   */
  @NonNull
  public final TextView fileName;

  private RecentlyOpenedFileListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fileDesc, @NonNull ImageView fileIcon, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileDesc = fileDesc;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentlyOpenedFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyOpenedFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached, using parent only for LayoutParams, and is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.recently_opened_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyOpenedFileListItemBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // The id is assigned before each lookup so that a break names the right view. If only the icon
    // is absent, the block exits with id equal to R.id.explorer_file_icon and the name lookup
    // never runs.
    missingId: {
      id = R.id.explorer_file_desc;
      TextView fileDesc = ViewBindings.findChildViewById(rootView, id);
      if (fileDesc == null) {
        break missingId;
      }

      id = R.id.explorer_file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.explorer_file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new RecentlyOpenedFileListItemBinding((RelativeLayout) rootView, fileDesc, fileIcon,
          fileName);
    }
    // The resource name of the missing id, in package:type/entry form, is appended to a
    // decoder-supplied prefix to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(UploadStringDecoder.decode("").concat(missingId));
  }
}
