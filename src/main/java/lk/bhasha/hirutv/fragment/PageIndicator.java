/*
 * Declares a page indicator that follows a ViewPager, receives its page changes, and can jump to a
 * page or refresh when the data changes.
 */
package lk.bhasha.hirutv.fragment;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

	public void setViewPager(ViewPager view);
	
	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setCurrentItem(int item);
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	public void notifyDataSetChanged();
}
