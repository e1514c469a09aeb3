/*
 * Builds the home banner from banner_layout: a ViewPager of ads and a row of indicator dots.
 * setAdList fills both from one list of AdEntity, and nothing shows until it is called, because
 * the list starts empty. The adapter makes one full-size image per ad on demand and passes a tap
 * on it to that ad's onClick. The page-change listener repaints the dots through showDot, so the
 * white dot follows the page shown. The adapter and the dots both read the same adList field.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's top banner: shows its ads one at a time, turned by swipe, with a dot for each
 * ad, and hands a tap to the ad shown.
 */
public class BannerAdView extends FrameLayout {
	private ViewPager pager;
	private LinearLayout indicator;
	/**
	 * Empty until setAdList runs, so the adapter reports zero pages; setAdList replaces this
	 * reference with the caller's list.
	 */
	private List<AdEntity> adList = new ArrayList<AdEntity>();

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.banner_layout, this);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (LinearLayout) findViewById(R.id.indicator);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Rebuilds the dots from scratch and sets a fresh adapter, so calling it again resets the
	 * banner to page 0. The first dot is lit by hand below, since no page-change event reports the
	 * first page.
	 */
	public void setAdList(List<AdEntity> list) {
		adList = list;
		indicator.removeAllViews();
		for (int i = 0; i < adList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			indicator.addView(dot);
		}
		pager.setAdapter(new AdPagerAdapter());
		showDot(0);
	}

	/** 当前页的圆点为白色，其余为暗色 */
	private void showDot(int position) {
		// With three ads and position 1, dots 0 and 2 get dark_dot and dot 1 gets white_dot.
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.white_dot
					: R.drawable.dark_dot);
		}
	}

	private class AdPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final AdEntity ad = adList.get(position);
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap(ad.getBitmap());
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.onClick();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
