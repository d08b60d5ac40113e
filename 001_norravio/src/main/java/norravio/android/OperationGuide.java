/*
 * Shows the operation guide as swipeable pages in a ViewPager. The pages come from
 * OperationGuidePagerAdapter using the support fragment manager, and OperationGuidePageListener
 * receives each page change.
 */
package norravio.android;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import norravio.android.widget.NSActionBarActivity;

public class OperationGuide extends NSActionBarActivity {
	private static final int PAGE_COUNT = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_guide);
		OperationGuidePagerAdapter adapter = new OperationGuidePagerAdapter(getSupportFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.overscroll);
        viewPager.setAdapter(adapter);
        
        viewPager.setOnPageChangeListener(new OperationGuidePageListener(this));
	}
}
