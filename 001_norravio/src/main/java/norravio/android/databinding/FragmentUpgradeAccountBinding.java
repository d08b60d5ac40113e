/*
 * Binds the fragment_upgrade_account layout, whose ScrollView root holds fifteen named children,
 * among them text views, image views, a ConstraintLayout, a RecyclerView, a Material TabLayout and
 * a ViewPager. inflate creates the tree unattached, adds it to the parent only when asked, and
 * passes the root to bind. bind checks the fifteen ids one after another in the order of its
 * block. It builds the binding only when every one resolves, and otherwise throws
 * NullPointerException naming the first missing id.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import norravio.android.R;
import norravio.android.v2.util.UtilTextDecoder;

public final class FragmentUpgradeAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ScrollView; bind's cast fails with ClassCastException if the
   * layout's root element is anything else.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountBuy;

  /**
   * A ConstraintLayout found by id, so the view with account_panel must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ConstraintLayout accountPanel;

  @NonNull
  public final TextView accountPayDesc;

  @NonNull
  public final TextView accountPaySummary;

  @NonNull
  public final TextView accountPrivilege;

  @NonNull
  public final TextView accountUpgradeSummary;

  @NonNull
  public final ImageView cardMask;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final ImageView maskPopular;

  /**
   * Declared as plain View, so the view with id place may be of any View class; only its absence
   * fails bind.
   */
  @NonNull
  public final View place;

  /**
   * A RecyclerView looked up like any other child; bind never sets an adapter or layout manager,
   * so nothing here prepares it.
   */
  @NonNull
  public final RecyclerView rcvList;

  @NonNull
  public final TextView showContrast;

  /**
   * A Material TabLayout; the view with id tab must be that class, or the assignment in bind
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView textViewUpgradeAccountPrivacyAndTermsOfService;

  /**
   * Bound to id viewPage; must be a ViewPager from androidx.viewpager, not ViewPager2.
   */
  @NonNull
  public final ViewPager viewPage;

  /**
   * Private, so bind is the only path that creates a binding, and it passes only non-null views.
   */
  private FragmentUpgradeAccountBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountBuy, @NonNull ConstraintLayout accountPanel,
      @NonNull TextView accountPayDesc, @NonNull TextView accountPaySummary,
      @NonNull TextView accountPrivilege, @NonNull TextView accountUpgradeSummary,
      @NonNull ImageView cardMask, @NonNull ImageView mask, @NonNull ImageView maskPopular,
      @NonNull View place, @NonNull RecyclerView rcvList, @NonNull TextView showContrast,
      @NonNull TabLayout tab,
      @NonNull TextView textViewUpgradeAccountPrivacyAndTermsOfService,
      @NonNull ViewPager viewPage) {
    this.rootView = rootView;
    this.accountBuy = accountBuy;
    this.accountPanel = accountPanel;
    this.accountPayDesc = accountPayDesc;
    this.accountPaySummary = accountPaySummary;
    this.accountPrivilege = accountPrivilege;
    this.accountUpgradeSummary = accountUpgradeSummary;
    this.cardMask = cardMask;
    this.mask = mask;
    this.maskPopular = maskPopular;
    this.place = place;
    this.rcvList = rcvList;
    this.showContrast = showContrast;
    this.tab = tab;
    this.textViewUpgradeAccountPrivacyAndTermsOfService = textViewUpgradeAccountPrivacyAndTermsOfService;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent still shapes the layout params of the
    // inflated ScrollView.
    View root = inflater.inflate(R.layout.fragment_upgrade_account, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id tracks the lookup in progress; a break leaves it on the first missing id, which the code
    // after the block reports.
    missingId: {
      id = R.id.account_buy;
      TextView accountBuy = ViewBindings.findChildViewById(rootView, id);
      if (accountBuy == null) {
        break missingId;
      }

      id = R.id.account_panel;
      ConstraintLayout accountPanel = ViewBindings.findChildViewById(rootView, id);
      if (accountPanel == null) {
        break missingId;
      }

      id = R.id.account_pay_desc;
      TextView accountPayDesc = ViewBindings.findChildViewById(rootView, id);
      if (accountPayDesc == null) {
        break missingId;
      }

      id = R.id.account_pay_summary;
      TextView accountPaySummary = ViewBindings.findChildViewById(rootView, id);
      if (accountPaySummary == null) {
        break missingId;
      }

      id = R.id.account_privilege;
      TextView accountPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (accountPrivilege == null) {
        break missingId;
      }

      id = R.id.account_upgrade_summary;
      TextView accountUpgradeSummary = ViewBindings.findChildViewById(rootView, id);
      if (accountUpgradeSummary == null) {
        break missingId;
      }

      id = R.id.card_mask;
      ImageView cardMask = ViewBindings.findChildViewById(rootView, id);
      if (cardMask == null) {
        break missingId;
      }

      // For example, if mask, tab and viewPage are all absent, the block breaks here, and the
      // error names only mask.
      id = R.id.mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.mask_popular;
      ImageView maskPopular = ViewBindings.findChildViewById(rootView, id);
      if (maskPopular == null) {
        break missingId;
      }

      id = R.id.place;
      View place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      RecyclerView rcvList = ViewBindings.findChildViewById(rootView, id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.show_contrast;
      TextView showContrast = ViewBindings.findChildViewById(rootView, id);
      if (showContrast == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.text_view_upgrade_account_privacy_and_terms_of_service;
      TextView textViewUpgradeAccountPrivacyAndTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpgradeAccountPrivacyAndTermsOfService == null) {
        break missingId;
      }

      // Last of the fifteen checks; reaching it means every earlier id has already resolved.
      id = R.id.viewPage;
      ViewPager viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast to ScrollView still needs the
      // root to match.
      return new FragmentUpgradeAccountBinding((ScrollView) rootView, accountBuy, accountPanel,
          accountPayDesc, accountPaySummary, accountPrivilege, accountUpgradeSummary, cardMask,
          mask, maskPopular, place, rcvList, showContrast, tab,
          textViewUpgradeAccountPrivacyAndTermsOfService, viewPage);
    }
    // Turns the numeric id back into its resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(UtilTextDecoder.decodeText((Object)"").concat(missingId));
  }
}
