/*
 * Feeds a ViewPager one stretched image per banner. Every ImageView is built in the constructor,
 * and each is handed to one shared FinalBitmap instance to load its advertise URL. The pager then
 * only attaches and detaches those same views by position, so the views match the list as it was
 * at construction.
 */
package com.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beans.flights.AdvertisementVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BannerAdapter extends PagerAdapter {

	public Context context;
	private List<AdvertisementVo> banners;
	private ArrayList<ImageView> imageviews;

	public BannerAdapter(Context context, List<AdvertisementVo> banners) {
		this.banners = banners;
		this.context = context;
		imageviews = new ArrayList<ImageView>();
		FinalBitmap finalBitmap = FinalBitmap.create(context);
		for (int i = 0; i < banners.size(); i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			finalBitmap.display(img, banners.get(i).getAdvertiseUrl());
			imageviews.add(img);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the ImageView itself, because instantiateItem returns the view
		// it adds.
		return view == object;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// The cached view is only detached, not discarded, so the same view is added again when
		// its page comes back.
		view.removeView(imageviews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		view.addView(imageviews.get(position));
		return imageviews.get(position);
	}

}
