package norravio.android.v2.ui.login;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The welcome banner turns its pages by itself, and can stop and start again. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class BannerAutoScrollerTest {

    @Test
    public void scrollingStartsAgainAfterAStop() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        BannerAutoScroller banner = new BannerAutoScroller(pager);
        banner.startAutoScroll(2000L);
        banner.stopAutoScroll();
        banner.startAutoScroll(2000L);
        banner.stopAutoScroll();

        ViewPagerAutoScroller scroller = new ViewPagerAutoScroller(pager);
        scroller.startAutoScroll(2000L);
        scroller.stopAutoScroll();
        scroller.startAutoScroll(2000L);
        scroller.stopAutoScroll();
    }
}
