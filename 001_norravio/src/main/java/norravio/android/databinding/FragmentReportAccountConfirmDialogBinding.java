/*
 * Binds the fragment_report_account_confirm_dialog layout: a LinearLayout root holding a Button, a
 * CheckBox, an ImageView, a nested LinearLayout and two TextViews. inflate builds the tree
 * detached, optionally adds it to the parent, then calls bind. bind resolves the six ids in
 * sequence and constructs the binding only after all six succeed. Otherwise it throws
 * NullPointerException naming the first unresolved id.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.v2.ui.pdf.PdfTextDecoder;

public final class FragmentReportAccountConfirmDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final CheckBox copyRightConfirmCheckBox;

  @NonNull
  public final ImageView reportIcon;

  /**
   * A LinearLayout child distinct from the root; both are LinearLayouts, but this one is found by
   * id below the root.
   */
  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final TextView reportTitleHint;

  private FragmentReportAccountConfirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmBtn, @NonNull CheckBox copyRightConfirmCheckBox,
      @NonNull ImageView reportIcon, @NonNull LinearLayout reportLayout,
      @NonNull TextView reportTitle, @NonNull TextView reportTitleHint) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.copyRightConfirmCheckBox = copyRightConfirmCheckBox;
    this.reportIcon = reportIcon;
    this.reportLayout = reportLayout;
    this.reportTitle = reportTitle;
    this.reportTitleHint = reportTitleHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportAccountConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportAccountConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that attachment happens only through the explicit addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report_account_confirm_dialog, parent, false);
    // parent must be non-null in this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportAccountConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The labelled block lets every failed lookup share one error path; id always holds the last
    // id tried when control leaves it early.
    missingId: {
      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // For example, if copy_right_confirm_check_box and report_title are both absent, the break
      // happens here, and the message names only this id.
      id = R.id.copy_right_confirm_check_box;
      CheckBox copyRightConfirmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (copyRightConfirmCheckBox == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_layout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.report_title_hint;
      TextView reportTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (reportTitleHint == null) {
        break missingId;
      }

      // Only reached after all six views are found; the cast still needs the root to be a
      // LinearLayout.
      return new FragmentReportAccountConfirmDialogBinding((LinearLayout) rootView, confirmBtn,
          copyRightConfirmCheckBox, reportIcon, reportLayout, reportTitle, reportTitleHint);
    }
    // The numeric id is converted to its resource name so the thrown message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(PdfTextDecoder.decode("").concat(missingId));
  }
}
