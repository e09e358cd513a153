/*
 * Shows a three-page swipeable guide with a row of dot indicators over its bottom edge. initViews
 * inflates the pages, hands them to GuidePagerAdapter, and builds one Button per page in a
 * LinearLayout centred at the bottom of the root layout. onPageSelected repaints the dots so the
 * current page's dot uses the stroke drawable and the rest use the solid one.
 */
package com.lzy.minicallweb.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	@InjectView(R.id.guide_layout)
	RelativeLayout mLayout;
	@InjectView(R.id.guide_pager)
	ViewPager mPager;
	private GuidePagerAdapter mAdapter;
	private int mIndex = 0;
	private LinearLayout mPointLayout;
	private Button mPreSelectedBt;
	private List<View> mViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager);
		initViews();
	}

	private void initViews() {
		ButterKnife.inject(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		mViews = new ArrayList<View>();
		mViews.add(inflater.inflate(R.layout.guide_pager_1, null));
		mViews.add(inflater.inflate(R.layout.guide_pager_2, null));
		mViews.add(inflater.inflate(R.layout.guide_pager_3, null));
		mAdapter = new GuidePagerAdapter(this, mViews);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		mPointLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = 100;
		mPointLayout.setLayoutParams(params);
		// The bitmap is decoded only to size each dot to the drawable's width and height.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_indicator_solid);
		for (int i = 0; i < mViews.size(); i++) {
			Button bt = new Button(this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					bitmap.getWidth(), bitmap.getHeight());
			p.setMargins(10, 10, 10, 10);
			bt.setLayoutParams(p);
			// The pager opens on the first page, so its dot starts with the stroke drawable.
			if (i == 0) {
				bt.setBackgroundResource(R.drawable.circle_indicator_stroke);
			} else {
				bt.setBackgroundResource(R.drawable.circle_indicator_solid);
			}
			mPointLayout.addView(bt);
		}
		mLayout.addView(mPointLayout);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Child 0 is reset on every change because it starts highlighted while mPreSelectedBt is
		// still null. Going from page 0 to 1 turns dot 0 solid, skips the null previous dot and
		// strokes dot 1; moving on to 2 then clears dot 1 through mPreSelectedBt.
		mPointLayout.getChildAt(0).setBackgroundResource(R.drawable.circle_indicator_solid);
		if (mPreSelectedBt != null) {
			mPreSelectedBt.setBackgroundResource(R.drawable.circle_indicator_solid);
		}
		Button currentBt = (Button) mPointLayout.getChildAt(position);
		currentBt.setBackgroundResource(R.drawable.circle_indicator_stroke);
		mPreSelectedBt = currentBt;
		mIndex = position;
	}
}
