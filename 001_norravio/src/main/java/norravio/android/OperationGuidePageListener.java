/*
 * Pager listener for the operation guide. Selecting page index 3 launches NorravioHome and
 * finishes the guide, so Back does not return to it. Other pages and scroll events are ignored.
 */
package norravio.android;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

class OperationGuidePageListener implements ViewPager.OnPageChangeListener {
    final OperationGuide guide;

    OperationGuidePageListener(OperationGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 3) {
            Intent intent = new Intent(guide, NorravioHome.class);
            guide.startActivity(intent);
            guide.finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
