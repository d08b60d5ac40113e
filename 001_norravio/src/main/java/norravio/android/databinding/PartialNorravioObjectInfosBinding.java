/*
 * Binds the partial_norravio_object_infos layout, which has a LinearLayoutCompat root and thirteen
 * named children. Three of them are LinearLayoutCompat rows and ten are TextViews, split into
 * content texts and title texts. inflate creates the tree unattached, optionally adds it to the
 * parent, and passes it to bind. bind checks ids in three groups, first the layouts, then the
 * content texts, then the title texts. It returns a binding only when all thirteen resolve and
 * otherwise throws NullPointerException naming the first missing id.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.model.json.NeedEmailAuthPayload;

public final class PartialNorravioObjectInfosBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayoutCompat, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Bound to id layout_file_path; the field names reverse the id word order, as with the other two
   * layout rows.
   */
  @NonNull
  public final LinearLayoutCompat filePathLayout;

  @NonNull
  public final LinearLayoutCompat filePermissionLayout;

  @NonNull
  public final LinearLayoutCompat fileSizeLayout;

  /**
   * Bound to text_content_file_modified_time; unlike its neighbours, its name has no file prefix.
   */
  @NonNull
  public final TextView modifiedTimeText;

  @NonNull
  public final TextView filePathText;

  @NonNull
  public final TextView filePermissionText;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final TextView fileVersionText;

  /**
   * Bound to text_title_file_modified_time, the title-side partner of modifiedTimeText.
   */
  @NonNull
  public final TextView titleModifiedTimeText;

  @NonNull
  public final TextView titlePathText;

  @NonNull
  public final TextView titlePermissionText;

  @NonNull
  public final TextView titleSizeText;

  @NonNull
  public final TextView titleVersionText;

  /**
   * Parameter order follows the lookup order in bind, not the order of the field declarations.
   */
  private PartialNorravioObjectInfosBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat filePathLayout, @NonNull LinearLayoutCompat filePermissionLayout,
      @NonNull LinearLayoutCompat fileSizeLayout, @NonNull TextView modifiedTimeText,
      @NonNull TextView filePathText, @NonNull TextView filePermissionText,
      @NonNull TextView fileSizeText, @NonNull TextView fileVersionText,
      @NonNull TextView titleModifiedTimeText, @NonNull TextView titlePathText,
      @NonNull TextView titlePermissionText, @NonNull TextView titleSizeText,
      @NonNull TextView titleVersionText) {
    this.rootView = rootView;
    this.filePathLayout = filePathLayout;
    this.filePermissionLayout = filePermissionLayout;
    this.fileSizeLayout = fileSizeLayout;
    this.modifiedTimeText = modifiedTimeText;
    this.filePathText = filePathText;
    this.filePermissionText = filePermissionText;
    this.fileSizeText = fileSizeText;
    this.fileVersionText = fileVersionText;
    this.titleModifiedTimeText = titleModifiedTimeText;
    this.titlePathText = titlePathText;
    this.titlePermissionText = titlePermissionText;
    this.titleSizeText = titleSizeText;
    this.titleVersionText = titleVersionText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNorravioObjectInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialNorravioObjectInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment to the explicit addView below; parent only shapes layout params.
    View root = inflater.inflate(R.layout.partial_norravio_object_infos, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialNorravioObjectInfosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id keeps the id being tried; an early break leaves it on the first failure, which the code
    // after the block reports.
    missingId: {
      id = R.id.layout_file_path;
      LinearLayoutCompat filePathLayout = ViewBindings.findChildViewById(rootView, id);
      if (filePathLayout == null) {
        break missingId;
      }

      id = R.id.layout_file_permission;
      LinearLayoutCompat filePermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (filePermissionLayout == null) {
        break missingId;
      }

      id = R.id.layout_file_size;
      LinearLayoutCompat fileSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeLayout == null) {
        break missingId;
      }

      // Content TextViews start here, after the three layout rows have all resolved.
      id = R.id.text_content_file_modified_time;
      TextView modifiedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (modifiedTimeText == null) {
        break missingId;
      }

      id = R.id.text_content_file_path;
      TextView filePathText = ViewBindings.findChildViewById(rootView, id);
      if (filePathText == null) {
        break missingId;
      }

      id = R.id.text_content_file_permission;
      TextView filePermissionText = ViewBindings.findChildViewById(rootView, id);
      if (filePermissionText == null) {
        break missingId;
      }

      id = R.id.text_content_file_size;
      TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = R.id.text_content_file_version;
      TextView fileVersionText = ViewBindings.findChildViewById(rootView, id);
      if (fileVersionText == null) {
        break missingId;
      }

      // Title TextViews come last. For example, if layout_file_size and text_title_file_version
      // are both missing, the error names layout_file_size because the layouts are checked first.
      id = R.id.text_title_file_modified_time;
      TextView titleModifiedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (titleModifiedTimeText == null) {
        break missingId;
      }

      id = R.id.text_title_file_path;
      TextView titlePathText = ViewBindings.findChildViewById(rootView, id);
      if (titlePathText == null) {
        break missingId;
      }

      id = R.id.text_title_file_permission;
      TextView titlePermissionText = ViewBindings.findChildViewById(rootView, id);
      if (titlePermissionText == null) {
        break missingId;
      }

      id = R.id.text_title_file_size;
      TextView titleSizeText = ViewBindings.findChildViewById(rootView, id);
      if (titleSizeText == null) {
        break missingId;
      }

      id = R.id.text_title_file_version;
      TextView titleVersionText = ViewBindings.findChildViewById(rootView, id);
      if (titleVersionText == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeed; the root must also be a LinearLayoutCompat
      // for the cast to pass.
      return new PartialNorravioObjectInfosBinding((LinearLayoutCompat) rootView, filePathLayout,
          filePermissionLayout, fileSizeLayout, modifiedTimeText, filePathText, filePermissionText,
          fileSizeText, fileVersionText, titleModifiedTimeText, titlePathText, titlePermissionText,
          titleSizeText, titleVersionText);
    }
    // getResourceName maps the numeric id to its "package:type/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(NeedEmailAuthPayload.decode("").concat(missingId));
  }
}
