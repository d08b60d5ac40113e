/*
 * Shows the account upgrade screen: a pager with two plan cards (professional and advanced), a tab
 * strip tied to it, a panel whose colors, texts and masks follow the selected plan, and a grid of
 * benefits. Page changes flow through onPageSelected into selectPage, which records selectedIndex
 * and repaints the panel and the benefits. The buy button asks the presenter to purchase the plan
 * code for the current page. The presenter answers through setRefreshing, setProEditionAvailable
 * and showAlipayUrl, and showAlipayUrl posts the payment URL on EventBus for the hosting activity.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norravio.android.R;
import norravio.android.fragment.ProgressDialogFragment;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.UiUtils;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.v2.util.LanguageHelper;

import org.greenrobot.eventbus.EventBus;

public class UpgradeAccountFragment extends ErrorMessageFragment<PurchasePresenter>
    implements UpgradeAccountView, ViewPager.OnPageChangeListener {
  /**
   * Pager pages, with index 0 for professional and index 1 for advanced. AccountPagerAdapter reads
   * this list, and it is filled only once, so a rebuilt view reuses the same page instances.
   */
  final List<Fragment> fragments = new ArrayList<>(2);
  /**
   * Professional benefit icons; buildBenefits pairs entry i with title i, so this order must match
   * the characteristics string array.
   */
  int[] professionalIcons = new int[]{
      R.drawable.icon_account_professional_traffic,
      R.drawable.icon_account_professional_security,
      R.drawable.icon_account_professional_more,
      R.drawable.icon_account_professional_photo,
      R.drawable.icon_account_professional_video,
      R.drawable.icon_account_professional_sharing,
      R.drawable.icon_account_professional_search,
      R.drawable.icon_account_professional_history,
      R.drawable.icon_account_professional_recover,
      R.drawable.icon_account_professional_event_history};
  /**
   * Advanced counterparts of professionalIcons, in the same length and order and paired with the
   * same titles.
   */
  int[] advancedIcons = new int[]{
      R.drawable.icon_account_advanced_traffic,
      R.drawable.icon_account_advanced_security,
      R.drawable.icon_account_advanced_more,
      R.drawable.icon_account_advanced_photo,
      R.drawable.icon_account_advanced_video,
      R.drawable.icon_account_advanced_sharing,
      R.drawable.icon_account_advanced_search,
      R.drawable.icon_account_advanced_history,
      R.drawable.icon_account_advanced_recover,
      R.drawable.icon_account_advanced_event_history};
  private ConstraintLayout panelLayout;
  private ImageView cardMask;
  private TextView payDescView;
  private ImageView popularMask;
  private TextView paySummaryView;
  private TextView privilegeView;
  private TextView upgradeSummaryView;
  private RecyclerView benefitsList;
  private TextView buyButton;
  /**
   * Selected pager page: 0 is professional and 1 is advanced. With any other value both
   * isProfessional and isAdvanced are false, so the buy button sends nothing.
   */
  private int selectedIndex = 0;

  public static UpgradeAccountFragment newInstance() {
    return new UpgradeAccountFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_upgrade_account, container, false);
    bindViews(root);
    // Paints the panel and benefits for selectedIndex up front, because ViewPager does not call
    // onPageSelected for its initial page.
    selectPage(selectedIndex);
    return root;
  }

  public void bindViews(View root) {
    ViewPager viewPage = root.findViewById(R.id.viewPage);
    TabLayout tabLayout = root.findViewById(R.id.tab);
    buyButton = root.findViewById(R.id.account_buy);
    buyButton.setOnClickListener(view -> {
      onBuyClicked(view);
    });
    panelLayout = root.findViewById(R.id.account_panel);
    cardMask = root.findViewById(R.id.card_mask);
    popularMask = root.findViewById(R.id.mask_popular);
    paySummaryView = root.findViewById(R.id.account_pay_summary);
    payDescView = root.findViewById(R.id.account_pay_desc);
    privilegeView = root.findViewById(R.id.account_privilege);
    root.findViewById(R.id.show_contrast).setOnClickListener(view -> {
      onContrastClicked(view);
    });
    upgradeSummaryView = root.findViewById(R.id.account_upgrade_summary);
    benefitsList = root.findViewById(R.id.rcv_list);
    benefitsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
    TextView policyView = root.findViewById(R.id.text_view_upgrade_account_privacy_and_terms_of_service);
    // Html.fromHtml turns the string's markup into spans, and LinkMovementMethod lets any link
    // spans respond to taps.
    policyView.setText(Html.fromHtml(getString(R.string.upgrade_account_by_purchase_you_agree_to_norravio_privacy_and_terms_of_service)));
    policyView.setMovementMethod(LinkMovementMethod.getInstance());

    String[] profrssionals =
        new String[]{getString(R.string.account_type_professional),
            getString(R.string.account_type_advanced)};

    // These tabs are discarded by setupWithViewPager below, which rebuilds the tab strip from the
    // adapter.
    for (String profrssional : profrssionals) {
      tabLayout.addTab(tabLayout.newTab().setText(profrssional));
    }

    // Filled only while empty, so calling bindViews again does not append duplicate pages.
    if (fragments.isEmpty()) {
      fragments.add(UpgradeAccountInfoFragment.newProfessional());
      fragments.add(UpgradeAccountInfoFragment.newAdvanced());
    }

    // The child fragment manager is used because the pages live inside this fragment.
    viewPage.setAdapter(new AccountPagerAdapter(this, getChildFragmentManager()));
    viewPage.setPageMargin(UiUtils.dpToPx(8.0F));
    // This listener drives selectPage; the tab layout adds its own separate listener in
    // setupWithViewPager.
    viewPage.setOnPageChangeListener(this);
    tabLayout.setupWithViewPager(viewPage);

    // The labels are set again because the rebuilt tabs take their titles from the adapter, which
    // defines none.
    for (int i = 0; i < profrssionals.length; i++) {
      tabLayout.getTabAt(i).setText(profrssionals[i]);
    }
  }

  /**
   * Maps the selected page to a plan code: page 0 sends PAID1 and page 1 sends PAID2.
   */
  private void onBuyClicked(View view) {
    if (isProfessional()) {
      mPresenter.requestPurchase("PAID1");
    } else if (isAdvanced()) {
      mPresenter.requestPurchase("PAID2");
    }
  }

  private void onContrastClicked(View view) {
    UpgradeAccountContrastActivity.start(getActivity());
  }

  /**
   * Shared entry point for onCreateView and onPageSelected. refreshCard uses the bound views
   * without null checks, so bindViews must have run first.
   */
  public void selectPage(int position) {
    selectedIndex = position;
    refreshCard();
    refreshBenefits();
  }

  public void refreshBenefits() {
    // Skips work while the list view is not yet bound.
    if (benefitsList == null) {
      return;
    }

    List<Pair<Integer, String>> benefitList = buildBenefits();
    // Each selection installs a new adapter instead of updating the old one's data.
    benefitsList.setAdapter(
        new AccountBenefitsAdapter(this, R.layout.item_upgrade_account_info_layout,
            benefitList));
  }

  public void refreshCard() {
    // Every choice below hangs on this one flag, so any page other than 0 gets the advanced look.
    boolean professional = isProfessional();
    panelLayout
        .setBackgroundResource(professional ? R.drawable.bg_account_card_professional :
            R.drawable.bg_account_card_advanced);
    popularMask.setVisibility(professional ? View.VISIBLE : View.GONE);
    payDescView.setText(professional ? R.string.account_pay_desc : R.string.account_pay_advanced_desc);
    cardMask.setImageResource(
        professional ?
            R.drawable.icon_account_card_professional_mask :
            R.drawable.icon_account_contrast_background);
    privilegeView.setText(
        professional ? R.string.account_privilege_professional : R.string.account_privilege_advanced);
    buyButton.setBackgroundResource(professional ? R.drawable.bg_account_professional_buy :
        R.drawable.bg_account_advanced_buy);
    buyButton.setText(
        professional ? R.string.account_pay_profrssion_buy : R.string.account_pay_advanced_profrssion_buy);
    buyButton.setTextColor(
        ContextCompat.getColor(getActivity(), professional ? R.color.white : R.color.account_advanced_buy_text));
    upgradeSummaryView
        .setText(
            professional ? R.string.upgrade_account_subscribe_summary_professional : R.string.upgrade_account_subscribe_summary_advanced);

    // Outside English, part of the summary is enlarged; in English the plain string resource is
    // shown.
    if (LanguageHelper.getCurrentLocale(getActivity()) != Locale.ENGLISH) {
      String summary =
          getString(professional ? R.string.account_pay_summary : R.string.account_pay_advanced_summary);
      // The substring to enlarge, one decoded string per plan.
      String highlight = professional ? RestoreHistoryFileInfo.decodeString("") : LANSyncFailedException.decodeString("");
      SpannableString summarySpan = new SpannableString(summary);
      // Example: a 4-character highlight found at index 10 is spanned over 10 to 14 at 18 dp, with
      // exclusive ends; when it is absent, indexOf gives -1 and no span is added.
      int start = summary.indexOf(highlight);
      if (start >= 0) {
        summarySpan.setSpan(new AbsoluteSizeSpan(18, true), start, start + highlight.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      paySummaryView.setText(summarySpan);
    } else {
      paySummaryView
          .setText(
              professional ? R.string.account_pay_summary : R.string.account_pay_advanced_summary);
    }

    // The summary and the description share one color per plan.
    int textColor =
        ContextCompat.getColor(getActivity(), professional ? R.color.gray_text4 : R.color.account_advanced_summary_text);
    paySummaryView.setTextColor(textColor);
    payDescView.setTextColor(textColor);
  }

  public List<Pair<Integer, String>> buildBenefits() {
    int[] icons = isProfessional() ? professionalIcons : advancedIcons;
    // Both plans read titles from the same array, which needs at least as many entries as the ten
    // icons, or titles[i] throws.
    String[] titles = getContext().getResources().getStringArray(R.array.account_professional_characteristics
    );
    List<Pair<Integer, String>> data = new ArrayList<>();

    for (int i = 0; i < icons.length; i++) {
      Pair<Integer, String> benefit = Pair.create(icons[i], titles[i]);
      data.add(benefit);
    }

    return data;
  }

  private boolean isProfessional() {
    return selectedIndex == 0;
  }

  private boolean isAdvanced() {
    return selectedIndex == 1;
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    // The dialog is shown under the tag "progress", and the hiding branch looks it up by that same
    // tag.
    if (refreshing) {
      ProgressDialogFragment.newInstance(RestoreHistoryFileInfo.decodeString(""),
              LANSyncFailedException.decodeString("")
              , true, false)
          .show(getFragmentManager(), "progress");
    } else {
      ProgressDialogFragment fragment =
          (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress");
      if (fragment != null) {
        // dismissAllowingStateLoss closes the dialog even after the fragment manager has saved
        // state, where a plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
      }
    }
  }

  @Override
  public void setProEditionAvailable(boolean available) {
    // Calls that arrive before the view is created or after it is destroyed are ignored.
    if (getView() == null || buyButton == null) {
      return;
    }
    buyButton.setEnabled(available);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps selectedIndex in step with the pager, whether the user swipes or taps a tab that
    // setupWithViewPager linked.
    selectPage(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void showAlipayUrl(String alipayWebUrl) {
    // The URL is posted as a bare String on the default EventBus, where UpgradeAccountActivity's
    // String subscriber swaps in the payment web page.
    EventBus.getDefault().post(alipayWebUrl);
  }
}
