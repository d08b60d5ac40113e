/*
 * Binds the guide layout. Its root is a HighlightLayout, and it holds image anchors, tip texts,
 * button panels and two kinds of nested bindings for included layouts. inflate always inflates
 * without attaching and then attaches by hand if asked, and both inflate variants end in bind.
 * bind checks each required child in a fixed order and throws as soon as one is missing, naming
 * that child. The constructor only stores the views that bind found.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.widget.HighlightLayout;

/** Binds layout guide: the highlight guide's mask and the tips, anchors and buttons of each guide mode. */
public final class GuideBinding implements ViewBinding {
  @NonNull
  private final HighlightLayout rootView;

  /**
   * This field is the same object as rootView, exposed publicly under the layout's own name.
   */
  @NonNull
  public final HighlightLayout highlightLayout;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final ImageView ivTopAnchor;

  @NonNull
  public final ImageView ivSheetAnchor;

  @NonNull
  public final ImageView ivLabelAnchor;

  @NonNull
  public final ImageView ivImageAnchor;

  @NonNull
  public final TextView bottomAnchorTip;

  @NonNull
  public final TextView bottomSheetTip;

  @NonNull
  public final TextView sideSheetTip;

  @NonNull
  public final TextView actionBarHint;

  @NonNull
  public final LinearLayout actionPairPanel;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * This is a nested binding for an included actions layout. Its buttons are reached through it,
   * not as fields of this class.
   */
  @NonNull
  public final GuideActionsBinding hiddenActionsPanel;

  @NonNull
  public final GuideActionsBinding dismissOnlyPanel;

  /**
   * This binding comes from GuideFadingHintBinding.bind, applied to the included view.
   */
  @NonNull
  public final GuideFadingHintBinding fadingHintPanel;

  @NonNull
  public final LinearLayout closePanel;

  @NonNull
  public final Button btnNext;

  private GuideBinding(@NonNull HighlightLayout rootView,
      @NonNull ImageView guideImage,
      @NonNull ImageView ivTopAnchor,
      @NonNull ImageView ivSheetAnchor,
      @NonNull ImageView ivLabelAnchor,
      @NonNull ImageView ivImageAnchor,
      @NonNull TextView bottomAnchorTip,
      @NonNull TextView bottomSheetTip,
      @NonNull TextView sideSheetTip,
      @NonNull TextView actionBarHint,
      @NonNull LinearLayout actionPairPanel,
      @NonNull Button btnNegative,
      @NonNull Button btnPositive,
      @NonNull GuideActionsBinding hiddenActionsPanel,
      @NonNull GuideActionsBinding dismissOnlyPanel,
      @NonNull GuideFadingHintBinding fadingHintPanel,
      @NonNull LinearLayout closePanel,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.highlightLayout = rootView;
    this.guideImage = guideImage;
    this.ivTopAnchor = ivTopAnchor;
    this.ivSheetAnchor = ivSheetAnchor;
    this.ivLabelAnchor = ivLabelAnchor;
    this.ivImageAnchor = ivImageAnchor;
    this.bottomAnchorTip = bottomAnchorTip;
    this.bottomSheetTip = bottomSheetTip;
    this.sideSheetTip = sideSheetTip;
    this.actionBarHint = actionBarHint;
    this.actionPairPanel = actionPairPanel;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.hiddenActionsPanel = hiddenActionsPanel;
    this.dismissOnlyPanel = dismissOnlyPanel;
    this.fadingHintPanel = fadingHintPanel;
    this.closePanel = closePanel;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public HighlightLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false here, so the attach decision is left to the next step.
    View root = inflater.inflate(R.layout.guide, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The lookups run in field order, so a layout missing several views reports the first one in
      // this order.
      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.iv_top_anchor;
      ImageView ivTopAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivTopAnchor == null) {
        break missingId;
      }

      id = R.id.iv_sheet_anchor;
      ImageView ivSheetAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivSheetAnchor == null) {
        break missingId;
      }

      id = R.id.iv_label_anchor;
      ImageView ivLabelAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelAnchor == null) {
        break missingId;
      }

      id = R.id.iv_image_anchor;
      ImageView ivImageAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivImageAnchor == null) {
        break missingId;
      }

      id = R.id.bottom_anchor_tip;
      TextView bottomAnchorTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchorTip == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_tip;
      TextView bottomSheetTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTip == null) {
        break missingId;
      }

      id = R.id.side_sheet_tip;
      TextView sideSheetTip = ViewBindings.findChildViewById(rootView, id);
      if (sideSheetTip == null) {
        break missingId;
      }

      id = R.id.action_bar_hint;
      TextView actionBarHint = ViewBindings.findChildViewById(rootView, id);
      if (actionBarHint == null) {
        break missingId;
      }

      id = R.id.action_pair_panel;
      LinearLayout actionPairPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPairPanel == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.hidden_actions_panel;
      // An included layout is looked up as a plain View. Binding it then checks the include's own
      // children.
      View hiddenActionsPanelView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenActionsPanelView == null) {
        break missingId;
      }
      // GuideActionsBinding.bind throws its own exception, naming the missing button, if the
      // include lacks one. That exception bypasses this method's message.
      GuideActionsBinding hiddenActionsPanel = GuideActionsBinding.bind(hiddenActionsPanelView);

      id = R.id.dismiss_only_panel;
      View dismissOnlyPanelView = ViewBindings.findChildViewById(rootView, id);
      if (dismissOnlyPanelView == null) {
        break missingId;
      }
      // The dismiss-only panel is bound the same way as the hidden actions panel.
      GuideActionsBinding dismissOnlyPanel = GuideActionsBinding.bind(dismissOnlyPanelView);

      id = R.id.fading_hint_panel;
      View fadingHintPanelView = ViewBindings.findChildViewById(rootView, id);
      if (fadingHintPanelView == null) {
        break missingId;
      }
      // The fading hint panel is bound through its own binding class.
      GuideFadingHintBinding fadingHintPanel = GuideFadingHintBinding.bind(fadingHintPanelView);

      id = R.id.close_panel;
      LinearLayout closePanel = ViewBindings.findChildViewById(rootView, id);
      if (closePanel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root must be a HighlightLayout, or this cast throws ClassCastException.
      return new GuideBinding((HighlightLayout) rootView, guideImage, ivTopAnchor, ivSheetAnchor, ivLabelAnchor, ivImageAnchor, bottomAnchorTip, bottomSheetTip, sideSheetTip, actionBarHint, actionPairPanel, btnNegative, btnPositive, hiddenActionsPanel, dismissOnlyPanel, fadingHintPanel, closePanel, btnNext);
    }
    // This is reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
