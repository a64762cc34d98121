/*
 * Search screen with a text box over a two-page pager holding FirstSearchFragment and
 * SecondSearchFragment. Typing passes the query to the fragment on the current page, and switching
 * pages recolors the two tab labels and re-runs the current text on the newly selected fragment.
 * Tapping a tab label jumps the pager to that page, and cancel hides the keyboard and finishes.
 */
package com.ixberel.media17;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class SearchInfoActivity extends BaseActivity {
	
	/**
	 * Hands the pager the activity's fragment fields, so they must be assigned before setAdapter
	 * is called.
	 */
	public class SearchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		public SearchPagerAdapter(androidx.fragment.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// This is always 2, matching the two positions that getItem() maps.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are empty; the tab1 and tab2 TextViews serve as the visible labels.
			return "";
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position outside 0 and 1 would return null, but getCount keeps the pager within
			// them.
			switch (position) {
				case 0: fragment = firstFragment; break;
				case 1: fragment = secondFragment; break;
			}
			return fragment;
		}
	}
	
	private SearchInfoActivity self = this;
	
	private EditText searchEdit;
	private Button cancelButton;
    private InputMethodManager inputMethodManager;
    private FirstSearchFragment firstFragment;
    private SecondSearchFragment secondFragment;
	private ViewPager viewPager;
	private SmartTabLayout tabLayout;
	private TextView tab1, tab2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_info_activity);
		
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = self.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(self.getResources().getColor(R.color.theme_status_bar_color));
			}
		}catch(Exception e){}
		
		searchEdit = (EditText)findViewById(R.id.edit);
		cancelButton = (Button)findViewById(R.id.cancel);
		tab1 = (TextView)findViewById(R.id.tab1);
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// viewPager is assigned later in onCreate, but clicks only arrive after onCreate
				// returns.
				viewPager.setCurrentItem(0);
			}
		});
		tab2 = (TextView)findViewById(R.id.tab2);
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
				// inputMethodManager is assigned at the end of onCreate, before any click can
				// arrive.
				inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
				self.finish();
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Passes the query to the fragment of the current page
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Text changes that come before the pager exists or before the first fragment is
				// attached are dropped; page 0 goes to the first fragment and any other page to
				// the second.
				if (viewPager != null && firstFragment.isAdded()) {
					if(viewPager.getCurrentItem() == 0) firstFragment.search(s.toString());
					else secondFragment.search(s.toString());
				}
			}
		});
		
		// The fragments are created before the adapter is set, so getItem() never hands back an
		// unassigned field.
		firstFragment = new FirstSearchFragment();
		secondFragment = new SecondSearchFragment();
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new SearchPagerAdapter(self.getSupportFragmentManager()));
		tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
		tabLayout.setViewPager(viewPager);
		// The listener is set on the tab layout, which relays page changes from the pager it was
		// bound to above.
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				// If "cat" was typed on page 0 and the user swipes to page 1, tab2 takes the main
				// color and secondFragment.search("cat") runs.
				if(i == 0) {
					tab1.setTextColor(getResources().getColor(R.color.main_color));
					tab2.setTextColor(getResources().getColor(R.color.second_main_text_color));
					firstFragment.search(searchEdit.getText().toString());
				}else{
					tab1.setTextColor(getResources().getColor(R.color.second_main_text_color));
					tab2.setTextColor(getResources().getColor(R.color.main_color));
					secondFragment.search(searchEdit.getText().toString());
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		inputMethodManager = (InputMethodManager) self.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Forces the keyboard open for typing; the cancel button hides it before finishing.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}
}
