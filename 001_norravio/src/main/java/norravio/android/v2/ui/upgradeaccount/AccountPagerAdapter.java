/*
 * Pager adapter backed by the owner's shared fragments list, so the page count and each page come
 * straight from UpgradeAccountFragment.fragments as filled in bindViews.
 */
package norravio.android.v2.ui.upgradeaccount;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class AccountPagerAdapter extends FragmentPagerAdapter {
  final UpgradeAccountFragment owner;

  AccountPagerAdapter(UpgradeAccountFragment owner, FragmentManager fm) {
    super(fm);
    this.owner = owner;
  }

  @Override
  public int getCount() {
    return owner.fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return owner.fragments.get(position);
  }
}
