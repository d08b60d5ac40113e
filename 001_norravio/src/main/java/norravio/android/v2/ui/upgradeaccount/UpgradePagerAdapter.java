/*
 * Feeds a view pager with the page fragments held in the owning fragment's fragments list. Page
 * count and order follow that list, so positions run from zero to size minus one.
 */
package norravio.android.v2.ui.upgradeaccount;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class UpgradePagerAdapter extends FragmentPagerAdapter {
    final UpgradeAccountFragment fragment;

    UpgradePagerAdapter(UpgradeAccountFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }
}
