/*
 * Shows revenue data in three swipeable pages, each a different fragment, under a title bar with a
 * back button. A ViewPager is filled by RevenueTabAdapter and linked to a SmartTabLayout. Three
 * separate text views act as the tab labels. Tapping one switches the page, and all three are
 * recoloured when a page is selected, so the highlighted label follows both taps and swipes.
 */
package com.ixberel.media17;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class RevenueDateActivity extends BaseActivity {
    private RevenueDateActivity activity = this;

    private ViewPager viewPager;
    private Story17Application app;
    private TextView tab1View,tab2View,tab3View;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_date_activity);

        // Status-bar colour is set only on API 21 and above; any exception here is ignored so
        // setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));

            }
        } catch (Exception ex) {}

        app = (Story17Application) getApplication();
        initTitleBar();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps each page's fragment in this manager, so getItem runs only
        // the first time a page is needed.
        viewPager.setAdapter(new RevenueTabAdapter(activity.getSupportFragmentManager()));
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        // The listener is set on the tab layout, which passes on the pager's events. It reads
        // tab1View to tab3View, which are assigned below; it only uses them once a page is
        // selected after setup.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Exactly one label gets the main colour. For example, position 1 highlights
                // tab2View and dims the other two; positions outside 0 to 2 change nothing.
                switch (position) {
                    case 0:
                        tab1View.setTextColor(getResources().getColor(R.color.main_color));
                        tab2View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        tab3View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        break;
                    case 1:
                        tab1View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        tab2View.setTextColor(getResources().getColor(R.color.main_color));
                        tab3View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        break;
                    case 2:
                        tab1View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        tab2View.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        tab3View.setTextColor(getResources().getColor(R.color.main_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {}
        });

        tab1View = (TextView) findViewById(R.id.tab1);
        // A label tap moves the pager. When the page actually changes, onPageSelected recolours
        // the labels.
        tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tab2View = (TextView) findViewById(R.id.tab2);
        tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tab3View = (TextView) findViewById(R.id.tab3);
        tab3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

    }

    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title_bar);

        TextView nameView = (TextView) findViewById(R.id.title_name);
        nameView.setText(getString(R.string.revenue_data));

        ImageView backView = (ImageView) findViewById(R.id.img_left);
        backView.setImageResource(R.drawable.btn_rrow_selector);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Fixed three-page adapter. getCount returns 3, so the pager asks only for positions 0 to 2
     * and the null default in getItem is not reached.
     */
    public class RevenueTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public RevenueTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new RevenueFirstTabFragment();
                    break;
                case 1:
                    fragment = new RevenueSecondTabFragment();
                    break;
                case 2:
                    fragment = new RevenueThirdTabFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager supplies no titles; the selected state is shown through the colours of
            // tab1View to tab3View.
            return "";

        }
    }

}
