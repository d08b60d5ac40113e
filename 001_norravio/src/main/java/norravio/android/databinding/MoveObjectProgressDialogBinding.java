/*
 * Binds the move_object_progress_dialog layout: a LinearLayout root with two TextViews. inflate
 * builds the tree unattached, adds it to the parent only when asked, and calls bind. bind finds
 * both children by id and returns the binding, or throws NullPointerException naming the first
 * missing id.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.wxapi.WxTextDecoder;

public final class MoveObjectProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moveProgressText;

  /**
   * Bound to id movingTv, not to an id that matches the field name, so renaming the layout id
   * means updating bind.
   */
  @NonNull
  public final TextView movingText;

  private MoveObjectProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moveProgressText, @NonNull TextView movingText) {
    this.rootView = rootView;
    this.moveProgressText = moveProgressText;
    this.movingText = movingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveObjectProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoveObjectProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater; parent only supplies layout params.
    View root = inflater.inflate(R.layout.move_object_progress_dialog, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoveObjectProgressDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // move_object_progress_text is checked before movingTv; if both are missing, only the first is
    // reported.
    missingId: {
      id = R.id.move_object_progress_text;
      TextView moveProgressText = ViewBindings.findChildViewById(rootView, id);
      if (moveProgressText == null) {
        break missingId;
      }

      id = R.id.movingTv;
      TextView movingText = ViewBindings.findChildViewById(rootView, id);
      if (movingText == null) {
        break missingId;
      }

      // Reached only once both TextViews are found; the cast requires a LinearLayout root.
      return new MoveObjectProgressDialogBinding((LinearLayout) rootView, moveProgressText,
          movingText);
    }
    // The missing id's resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(WxTextDecoder.decode("").concat(missingId));
  }
}
