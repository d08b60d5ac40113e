/*
 * Keeps the action bar tabs and the pages of a ViewPager in step. addTab records a fragment class
 * and its arguments for each tab, and stores that record as the tab's tag. Selecting a tab moves
 * the pager to the index in that record. Landing on a page selects the matching tab, and the page
 * change is also passed to the activity if the activity implements OnPageSelectedListener.
 */
package norravio.android.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the action bar tabs with a ViewPager: selecting a tab switches the
 * page, and swiping to a page selects the matching tab.
 */
public class NSTabsPagerAdapter extends FragmentPagerAdapter
        implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    private final Context context_;
    private final ActionBar actionBar_;
    private final ViewPager viewPager_;
    /**
     * Null when the activity does not implement the interface. The null check in onPageSelected
     * relies on this.
     */
    private final OnPageSelectedListener onPageSelectedListener_;

    /**
     * An entry's position in this list equals its tab index and its page position.
     */
    private final List<TabInfo> tabInfoList_ = new ArrayList<>();

    public interface OnPageSelectedListener {
        public void onPageSelected(int position);
    }

    private final static class TabInfo {
        private final Class<?> clazz_;
        private final Bundle   args_;
        private final int tabIndex_;

        TabInfo(Class<?> clss, Bundle args, int tabIndex) {
            clazz_ = clss;
            args_  = args;
            tabIndex_ = tabIndex;
        }
    }

    /**
     * The constructor wires itself in as both the pager's adapter and its page listener.
     * getSupportActionBar returns null for an activity without an action bar, and addTab would
     * then fail.
     */
    public NSTabsPagerAdapter(AppCompatActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        if (activity instanceof OnPageSelectedListener) {
        	onPageSelectedListener_ = (OnPageSelectedListener) activity;
        } else {
        	onPageSelectedListener_ = null;
        }
        context_ = activity;
        actionBar_ = activity.getSupportActionBar();
        viewPager_ = pager;
        viewPager_.setAdapter(this);
        viewPager_.setOnPageChangeListener(this);
    }

    public void addTab(ActionBar.Tab tab, Class<?> clazz, Bundle args) {

        // The index is the list size before adding, so the first tab gets 0.
        TabInfo info = new TabInfo(clazz, args, tabInfoList_.size());
        // onTabSelected reads this tag back to find the page.
        tab.setTag(info);
        tab.setTabListener(this);
        // The entry is listed before the tab joins the action bar. If adding the tab selects it,
        // the selection callback can then already find its page.
        tabInfoList_.add(info);
        actionBar_.addTab(tab);

        // Tells the pager about the new page count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabInfoList_.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabInfoList_.get(position);
        // Creates a new fragment from the class name and arguments. FragmentPagerAdapter calls
        // this only when it holds no fragment for the position.
        return Fragment.instantiate(context_, info.clazz_.getName(), info.args_);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab calls onTabSelected, which sets the pager to the page it already
        // shows, so the two callbacks do not loop.
        actionBar_.setSelectedNavigationItem(position);
        if (onPageSelectedListener_ != null) {
        	onPageSelectedListener_.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Object tag = tab.getTag();
		// The cast expects the tag that addTab set.
		TabInfo info = (TabInfo)tag;
		viewPager_.setCurrentItem(info.tabIndex_);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }
	
    public String getFragmentTag(int position){            
        // Builds the same tag that FragmentPagerAdapter gives its fragments, from the pager's view
        // id and the item id (which defaults to the position). A caller can use it to look up an
        // existing page fragment in the fragment manager.
        return "android:switcher:" + viewPager_.getId()+":"+ getItemId(position);
    }
}
