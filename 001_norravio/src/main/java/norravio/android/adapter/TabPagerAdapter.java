/*
 * Keeps ActionBar navigation tabs and a ViewPager in step: addTab records each fragment class with
 * its arguments, swiping to a page selects the matching tab, and selecting a tab moves the pager.
 * The constructor attaches this adapter and its page listener to the pager, so it must run before
 * any tab is added. getItem creates a new fragment by class name; FragmentPagerAdapter calls it
 * only when no fragment exists yet for that position.
 */
package norravio.android.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import norravio.android.v2.constants.SharedPrefKeys;
import norravio.android.wxapi.WeChatApi;

/**
 * This is a helper class that implements the management of tabs and all
 * details of connecting a {@link ActionBar} tabs with an {@link ViewPager}.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
    /**
     * Null when the activity does not implement ItemClickCallback; page changes are then not
     * reported.
     */
    private final ItemClickCallback listener;
    private final Context context;
    private final ActionBar actionBar;
    private final ViewPager viewPager;
    private final List<TabInfo> tabs = new ArrayList<>();

    public TabPagerAdapter(AppCompatActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        if (activity instanceof ItemClickCallback)
            listener = (ItemClickCallback) activity;
        else
            listener = null;
        this.context = activity;
        actionBar = activity.getSupportActionBar();
        viewPager = pager;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void addTab(ActionBar.Tab tab, Class<?> clz, Bundle args) {
        // The index is the list size before the add, so the first tab gets 0 and the second 1,
        // matching pager positions.
        TabInfo info = new TabInfo(clz, args, tabs.size());
        tab.setTag(info);
        tab.setTabListener(this);
        tabs.add(info);
        actionBar.addTab(tab);
        // Tells the pager its count has grown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo mTab = tabs.get(position);
        return Fragment.instantiate(context, mTab.clazz.getName(), mTab.args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab calls back into onTabSelected, which sets the pager to this same
        // index.
        actionBar.setSelectedNavigationItem(position);
        if (listener != null)
            listener.onPositionSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        TabInfo info = (TabInfo) tab.getTag();
        // Pager positions match tab indices because addTab assigns both from the same list size.
        viewPager.setCurrentItem(info.position);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

    public String makeFragmentName(int position) {
        // The name joins the text WeChatApi.decode returns, the pager's view id, the text
        // SharedPrefKeys.xorDecode returns, and the item id for the position.
        return new StringBuilder().insert(0, WeChatApi.decode((Object) "")).append(viewPager.getId()).append(SharedPrefKeys.xorDecode("")).append(getItemId(position)).toString();
    }
}
