/*
 * Supplies four fixed pages to a pager, each a GuideFragment built for its position, 0 through 3.
 * FragmentPagerAdapter calls getItem only for pages it has not created yet.
 */
package norravio.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class OperationGuidePagerAdapter extends FragmentPagerAdapter {
  private static final int COUNT = 4;

  public OperationGuidePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return GuideFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return COUNT;
  }
}
