/*
 * Pages through the six guide layouts in a full-screen ViewPager with no title bar. Each page is
 * inflated once into a list, and the adapter hands those same views to the pager. The start button
 * on the last page sets "isFirstIn" to false in the "first_pref" preferences, opens the home
 * screen and finishes this one, so back does not return to the guide.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行时显示，点击开始后记录已运行并进入首页
 */
public class W_GuideActivity extends AbstractActivity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final int[] PAGES = { R.layout.what_new_one, R.layout.what_new_two,
			R.layout.what_new_three, R.layout.what_new_four, R.layout.what_new_five,
			R.layout.what_new_six };

	private final List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, so the base class never inflates the title-bar
		// template and the pager becomes the whole window.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		for (int page : PAGES) {
			// Inflated with no parent so that instantiateItem can attach each page to the pager
			// later.
			views.add(inflater.inflate(page, null));
		}
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new GuideAdapter());
		setContentView(viewPager);

		// Only the last page is expected to hold iv_start_weibo; if that layout lacks it,
		// findViewById returns null and this line throws.
		views.get(views.size() - 1).findViewById(R.id.iv_start_weibo)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit()
								.putBoolean("isFirstIn", false).commit();
						startActivity(new Intent(W_GuideActivity.this, HomeActivity.class));
						finish();
					}
				});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are never re-inflated: the stored view is added and returned, and isViewFromObject
		 * matches it by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}
}
