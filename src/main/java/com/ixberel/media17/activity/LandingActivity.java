/*
 * Shows a three-page intro pager. All three pages come from one inflated layout, and pages 2 and 3
 * get their own image and text. Page 3 also hides the skip group and shows the start button. A
 * page-change listener keeps exactly one of three indicator dots highlighted. Back needs two
 * presses: the first shows an exit toast, and a second press while it is visible finishes and
 * schedules the process to be killed. skipOnClick moves on through the base class's navigation and
 * closes this screen.
 */
package com.ixberel.media17.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.business.AppLogic;

import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends BaseActivity {

    protected Story17Application app;

    protected ToastCompat toast;

    private ViewPager viewPager;

    View page1Indicator;
    View page2Indicator;
    View page3Indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);
        app = (Story17Application) getApplication();

        findViews();
        init();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        page1Indicator = findViewById(R.id.viewPagerIndicatorItem1);
        page2Indicator = findViewById(R.id.viewPagerIndicatorItem2);
        page3Indicator = findViewById(R.id.viewPagerIndicatorItem3);
    }

    private void init() {
        List<View> pages = new ArrayList<>(3);
        LayoutInflater inflater = getLayoutInflater();

        // The first page keeps the image and text the layout defines.
        View page1 = inflater.inflate(R.layout.pager_page, null);

        View page2 = inflater.inflate(R.layout.pager_page, null);
        ((ImageView) page2.findViewById(R.id.landingImage)).setImageResource(R.drawable.landing_text02);
        ((TextView) page2.findViewById(R.id.landingDescription)).setText(R.string.view_landing_description2);

        View page3 = inflater.inflate(R.layout.pager_page, null);
        ((ImageView) page3.findViewById(R.id.landingImage)).setImageResource(R.drawable.landing_text03);
        ((TextView) page3.findViewById(R.id.landingDescription)).setText(R.string.view_landing_description3);
        // Only the last page swaps the skip controls for the start button.
        page3.findViewById(R.id.skipGroup).setVisibility(View.GONE);
        page3.findViewById(R.id.startButton).setVisibility(View.VISIBLE);

        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        LandingPagerAdapter adapter = new LandingPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Any index other than 0 or 1, including 2, highlights the third dot.
                if (index == 0) {
                    setIndicatorSelected(page1Indicator, true);
                    setIndicatorSelected(page2Indicator, false);
                    setIndicatorSelected(page3Indicator, false);
                } else if (index == 1) {
                    setIndicatorSelected(page1Indicator, false);
                    setIndicatorSelected(page2Indicator, true);
                    setIndicatorSelected(page3Indicator, false);
                } else {
                    setIndicatorSelected(page1Indicator, false);
                    setIndicatorSelected(page2Indicator, false);
                    setIndicatorSelected(page3Indicator, true);
                }
            }
        });
    }

    /**
     * One drawable marks the selected dot and another marks the rest.
     */
    void setIndicatorSelected(View indicator, boolean selected) {
        if (selected) {
            indicator.setBackgroundResource(R.drawable.circle_ff2d55_white_00);
        } else {
            indicator.setBackgroundResource(R.drawable.circle_482d2d2d_white_00);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // First press shows the exit toast; a press while it is showing exits
            if (toast == null || (toast.getView() != null && toast.getView()
                    .getWindowVisibility() != View.VISIBLE)) {
                if (toast == null) {
                    toast = ToastCompat.makeFromResource(this, R.string.toastExit,
                            Toast.LENGTH_SHORT);
                }
                toast.show();
                return;
            }
            toast.dismiss();
            toast = null;
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        } catch (OutOfMemoryError e) {
            LogDog.instance.logThrowable(e);
        }
        finish();
        // The process kill is scheduled after finish() rather than carried out here.
        AppLogic.getInstance().scheduleKillProcess();
    }

    public void skipOnClick(View view) {
        // The false argument is passed through unchanged, and this screen then closes so that Back
        // does not return to it.
        navigateToNavigationTarget(false);
        finish();
    }

    /**
     * All page views are created up front and held in the list. destroyItem only detaches a view
     * from the pager, so instantiateItem can add the same view again later. isViewFromObject
     * compares identity because instantiateItem returns the view itself as the page key.
     */
    private static class LandingPagerAdapter extends PagerAdapter {

        private final List<View> pageViews;

        public LandingPagerAdapter(final List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup pager, int position) {
            View currentPage = pageViews.get(position);
            pager.addView(currentPage);
            return currentPage;
        }

        @Override
        public void destroyItem(ViewGroup pager, int position, Object currentPage) {
            pager.removeView(pageViews.get(position));
        }
    }
}
