/*
 * Shows a five-page swipeable introduction with a row of dot indicators, then sends the user to
 * LoginMenuActivity. The pages are inflated once in onCreate and handed to the adapter, which
 * attaches and detaches the same views as the pager scrolls. The page-change listener keeps the
 * dots and the skip and start buttons in step with the selected page. Skip, start and the back key
 * all leave the same way: store the "about"/"ok" pair through PrefsManager, start
 * LoginMenuActivity and finish.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ixberel.media17.business.PrefsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Introduction activity.
 */

public class AboutAppActivity extends BaseActivity {

	/**
	 * Held so that the anonymous listeners can refer to the activity without writing
	 * AboutAppActivity.this.
	 */
	private AboutAppActivity activity = this;

	private ViewPager viewPager;
	/**
	 * There are five fixed indicator dots, and updateIndicator only handles indices 0 to 4, so the
	 * dots must stay matched to introImages.
	 */
	private ImageView page1, page2, page3, page4, page5;
	private Button rightButton, startButton;
	private List<View> pages;
	private LayoutInflater inflater;

	// images
	private int[] introImages = new int[] { R.drawable.intro_01, R.drawable.intro_02, R.drawable.intro_03, R.drawable.intro_04, R.drawable.intro_05 };

	/**
	 * Index of the page last reported by onPageSelected; it starts at 0, the page the pager opens
	 * on.
	 */
	private int currentPage = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page under the runtime class name; the matching onPageEnd call is in
		// onPause.
		MobclickAgent.onPageStart(this.activity.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.activity.getClass().getSimpleName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		//Android L
		try {
			// The status bar colour needs the API 21 window calls. On older systems, or if any of
			// these calls throws, the default status bar stays.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));
			}
		} catch (Exception e) {}

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// view pager
		viewPager = (ViewPager) findViewById(R.id.pic);
		// indicators
		page1 = (ImageView) findViewById(R.id.page1);
		page2 = (ImageView) findViewById(R.id.page2);
		page3 = (ImageView) findViewById(R.id.page3);
		page4 = (ImageView) findViewById(R.id.page4);
		page5 = (ImageView) findViewById(R.id.page5);
		// start button
		startButton = (Button) findViewById(R.id.btn);

		// pages
		pages = new ArrayList<View>();
		// One view is inflated per image, without a parent, so the adapter can add it to the pager
		// later; the image itself is set in instantiateItem.
		for (int i = 0; i < introImages.length; i++) {
			pages.add(inflater.inflate(R.layout.image_row, null));
		}
		// The adapter field is initialized when the object is constructed, before onCreate runs,
		// so it is not null here.
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// rightButton is assigned further down in onCreate, but this callback only runs on
				// later page changes, so it is set by then. On the last page (index 4) skip is
				// removed and start is shown. On any other page skip is shown and start is hidden
				// but keeps its space.
				currentPage = arg0;
				updateIndicator(currentPage);

				// set right button's visibility
				if (currentPage == introImages.length - 1) {
					rightButton.setVisibility(View.GONE);
					startButton.setVisibility(View.VISIBLE);
				} else {
					rightButton.setVisibility(View.VISIBLE);
					startButton.setVisibility(View.INVISIBLE);
				}
			}

		});

		// right button
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText(getString(R.string.skip));
		rightButton.setTextColor(getResources().getColor(R.color.main_color));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same exit as the start button and the back key.
				logEvent("about", "ok");
				Intent i = new Intent();
				i.setClass(activity, LoginMenuActivity.class);
				startActivity(i);
				activity.finish();
			}
		});

		// start button
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logEvent("about", "ok");
				Intent i = new Intent();
				i.setClass(activity, LoginMenuActivity.class);
				startActivity(i);
				activity.finish();
			}
		});

	}

	/**
	 * Serves the pre-inflated views by position. Each view is its own key object, which is why
	 * isViewFromObject compares identity.
	 */
	private androidx.viewpager.widget.PagerAdapter adapter = new androidx.viewpager.widget.PagerAdapter() {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. It stays in pages and is added again by instantiateItem when
			// the page comes back.
			container.removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The image resource is set again each time the page is attached, using the same
			// position into introImages.
			container.addView(pages.get(position));
			((ImageView) pages.get(position).findViewById(R.id.img)).setImageResource(introImages[position]);
			return pages.get(position);
		}
	};

	/**
	 * Resets all five dots to gray, then makes the dot for pageNumber green; for example, 2 turns
	 * page3 green. A number outside 0 to 4 leaves every dot gray.
	 */
	private void updateIndicator(int pageNumber) {
		// set everyone to gray
		page1.setImageResource(R.drawable.point_gray);
		page2.setImageResource(R.drawable.point_gray);
		page3.setImageResource(R.drawable.point_gray);
		page4.setImageResource(R.drawable.point_gray);
		page5.setImageResource(R.drawable.point_gray);

		// switch
		switch (pageNumber) {
			case 0:
				page1.setImageResource(R.drawable.point_green);
				break;

			case 1:
				page2.setImageResource(R.drawable.point_green);
				break;

			case 2:
				page3.setImageResource(R.drawable.point_green);
				break;

			case 3:
				page4.setImageResource(R.drawable.point_green);
				break;

			case 4:
				page5.setImageResource(R.drawable.point_green);
				break;
		}
	}

	/**
	 * Despite its name, this only records the pair by storing event as the value for key tag
	 * through PrefsManager.
	 */
	public void logEvent(String tag, String event) {
		PrefsManager.getInstance(this).putValue(tag, (Object) event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through the same path as skip and start instead of returning to the previous
		// screen; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logEvent("about", "ok");
			Intent i = new Intent();
			i.setClass(activity, LoginMenuActivity.class);
			startActivity(i);
			activity.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
