package fr.sydemex.quranitextaudio.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of the bound ViewPager, titled by its adapter's
 * getPageTitle. Tapping a tab shows that page; the current page's tab is marked and kept in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Size in pixels of the tab titles; read when setViewPager builds the tabs.
	 */
	public int tabTextSize = 12;

	private LinearLayout tabsContainer;
	private ViewPager pager;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			markTab(position);
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs anew from the pager's adapter; called again when the pager gets new data.
	 */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null)
			this.pager.removeOnPageChangeListener(pageListener);
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markTab(pager.getCurrentItem());
	}

	private void markTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == position ? Color.parseColor("#008000") : Color.DKGRAY);
		}
		final View current = tabsContainer.getChildAt(position);
		if (current != null) {
			// After layout the tab has its place, so the strip can scroll to it.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
				}
			});
		}
	}
}
