/*
 * Shows a live stream's leaderboards in a dialog with swipeable tabs, whose set depends on the PK
 * flag of the live model and on two argument flags. onCreate fixes the style, display metrics,
 * orientation and arguments, and onCreateView inflates the root. onActivityCreated then builds
 * three index-aligned lists: tab titles, tab fragments and tab keys. The pager listener and the
 * tab click handler look up the key by position to log events, and currentTabKey is shared with
 * the page-finish and page-remove logging hooks. onStart and orientation changes resize the
 * window, using a different shape for portrait and for landscape.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.fragment.LeaderboardStreamerPKRankFragment;
import com.ixberel.media17.fragment.LeaderboardStreamerRankFragment;
import com.ixberel.media17.fragment.leaderboard.LeaderboardViewerFragment;
import com.ixberel.media17.fragment.leaderboard.LeaderboardWatchTimeFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.fragment.LaborRewardLeaderBoardVierwerFragment;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.SlidingTabLayout;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

@GenericLogEventKeyDisplayName(name = "Leaderboard_StreamLeaderboard.Root")
public class LiveLeaderboardDialogFragment extends BaseDialogFragment {

    private DisplayMetrics displayMetrics;
    private View rootView;
    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;

    private LiveModel liveModel;
    private Bundle arguments;

    private boolean showLiveLeaderboard;
    private boolean showSnack;
    private boolean landscape;

    /**
     * Index-aligned with fragments and tabTitles: the position reported by the pager or the tab
     * layout selects the matching key.
     */
    private ArrayList<String> tabKeys = new ArrayList<>(5);
    /**
     * Key of the visible tab. init sets it to the first tab, the page listener updates it, and the
     * two log hooks read it.
     */
    private String currentTabKey = null;

    /**
     * Passed as-is to the gift viewer fragment; it stays empty because nothing in this class fills
     * it.
     */
    private String[] viewerArgs = new String[0];

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private String region = "";

    private void initViews() {
        tabLayout = (SlidingTabLayout) getView().findViewById(R.id.tab_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);

    }

    /**
     * Missing keys fall back to an empty region and false flags; with no arguments at all, the
     * field defaults stay.
     */
    private void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            region = arguments.getString("bundle_region", "");
            showLiveLeaderboard = arguments.getBoolean("bundle_is_show_live_leaderboard", false);
            showSnack = arguments.getBoolean("bundle_is_show_snack", false);
        }
    }

    /**
     * Turns the clicked tab's key into a short id for the event name. For example, the gift tab
     * logs "leaderboard_tab_GIFT", and an unmatched key leaves the id empty, giving
     * "leaderboard_tab_".
     */
    private void onTabClicked(View tabView, int index) {

        // Tab keys are the same literals added in init(), so reference comparison matches them
        String tabKey = tabKeys.get(index);
        String tabId = tabKey == "Leaderboard_StreamLeaderboard.PK" ? "PK" :
                tabKey == "Leaderboard_StreamLeaderboard.HourlyRank" ? "HOUR_RANK" :
                        tabKey == "Leaderboard_StreamLeaderboard.Gift" ? "GIFT" :
                                tabKey == "Leaderboard_StreamLeaderboard.Snack" ? "SNACK" :
                                        tabKey == "Leaderboard_StreamLeaderboard.Watch" ? "WATCH" :
                                                tabKey == "Leaderboard_StreamLeaderboard.Aavatar.Weekly.Event" ? "AVATAR_WEEKLY_EVENT" :
                                                        "";

        GenericLogEventUtils.INSTANCE.logEvent(getContext(),
                new GenericLogEventTag.TagBuilder("leaderboard_tab_" + tabId)
                        .prefix("current")
                        .build()
        );

    }

    /**
     * In landscape the window spans the long side and 80% of the short side, sits at the bottom
     * and gets a plain white background. In portrait it takes 90% of the short side by 80% of the
     * long side, centered, with the dialog drawable. Using min and max gives the same result
     * whichever way width and height are swapped. For example, 1080x2340 in portrait gives
     * 972x1872, and in landscape it gives 2340x864.
     */
    private void updateDialogSize() {
        // Any failure while resizing is only logged, so the dialog keeps its previous size instead
        // of crashing.
        try {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                int width, height;

                if (landscape) {
                    rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    width = (int)(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.0f);
                    height = (int)(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.8f);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                } else {
                    rootView.setBackgroundResource(R.drawable.bg_leaderboard_dialog);

                    width = (int)(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f);
                    height = (int)(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.8f);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }

                dialog.getWindow().setLayout(width, height);
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Titles and fragments are added under the same conditions and in the same order, so position
     * i means the same tab in all three lists. Gift and Watch are always present, so there are
     * between two and five tabs.
     */
    private void init() {
        if (liveModel != null && liveModel.isPkstarAvailable()) {
            tabTitles.add(getString(R.string.leaderboard_tab_pk));
        }
        if (showLiveLeaderboard) {
            tabTitles.add(getString(R.string.leaderboard_tab_hours));
        }
        tabTitles.add(getResources().getString(R.string.leaderboard_tab_gift));
        if (showSnack) {
            tabTitles.add(getString(R.string.leaderboard_tab_snack));
        }
        tabTitles.add(getResources().getString(R.string.leaderboard_tab_watch));


        if (liveModel != null && liveModel.isPkstarAvailable()) {
            LeaderboardStreamerPKRankFragment leaderboardStreamerPKRankFragment = new LeaderboardStreamerPKRankFragment();

            Bundle bundle = new Bundle();
            if (liveModel != null) {
                bundle.putString("userid", liveModel.getUserID());
                bundle.putSerializable("rankType", LeaderboardStreamerPKRankFragment.RankType.THIS_HOUR);
            }
            // Region is always put in the bundle, even when it is the empty default.
            bundle.putString("region", region);

            leaderboardStreamerPKRankFragment.setLiveModel(liveModel);
            leaderboardStreamerPKRankFragment.setArguments(bundle);

            fragments.add(leaderboardStreamerPKRankFragment);

            tabKeys.add("Leaderboard_StreamLeaderboard.PK");
        }

        if (showLiveLeaderboard) {
            LeaderboardStreamerRankFragment leaderboardStreamerRankFragment = new LeaderboardStreamerRankFragment();

            Bundle bundle = new Bundle();
            if (liveModel != null) {
                bundle.putString("userid", liveModel.getUserID());
                bundle.putSerializable("rankType", LeaderboardStreamerRankFragment.RankType.HOURS);
            }
            bundle.putString("region", region);

            leaderboardStreamerRankFragment.setLiveModel(liveModel);
            leaderboardStreamerRankFragment.setArguments(bundle);

            fragments.add(leaderboardStreamerRankFragment);

            tabKeys.add("Leaderboard_StreamLeaderboard.HourlyRank");
        }

        LeaderboardViewerFragment leaderboardViewerFragment = new LeaderboardViewerFragment();
        leaderboardViewerFragment.setLiveModel(liveModel, viewerArgs);
        fragments.add(leaderboardViewerFragment);
        tabKeys.add("Leaderboard_StreamLeaderboard.Gift");

        if (showSnack) {
            // Day, week and month labels for the snack tab's period choices.
            String[] stringType = new String[]{getString(R.string.leaderboard_snack_day_title),
                    getString(R.string.leaderboard_snack_week_title),
                    getString(R.string.leaderboard_snack_month_title)};

            LaborRewardLeaderBoardVierwerFragment viewerFragment = new LaborRewardLeaderBoardVierwerFragment();
            viewerFragment.setLiveData(liveModel, stringType);
            fragments.add(viewerFragment);

            tabKeys.add("Leaderboard_StreamLeaderboard.Snack");
        }

        LeaderboardWatchTimeFragment leaderboardWatchTimeFragment = new LeaderboardWatchTimeFragment();
        leaderboardWatchTimeFragment.setLiveModel(liveModel);
        fragments.add(leaderboardWatchTimeFragment);

        tabKeys.add("Leaderboard_StreamLeaderboard.Watch");

        // The adapter keeps this same fragments list, not a copy.
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the tab count keeps every tab's fragment alive while swiping; with
        // 3 tabs the limit is 3.
        viewPager.setOffscreenPageLimit(ArrayUtils.size(tabTitles));
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout.setViewPager(viewPager);

        // Safe because the Gift key is always added, so the list is never empty. This becomes the
        // starting key before any page change.
        currentTabKey = tabKeys.get(0);
        // Tab clicks are logged here, separately from page-change logging, which also runs on
        // swipes.
        tabLayout.setOnTabClickListener((view, index) -> onTabClicked(view, index));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews uses getView(), which is only set after onCreateView, and onActivityCreated
        // runs after that.
        initViews();
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            int orientation = newConfig.orientation;

            // The window is resized only when the orientation actually flips; other orientation
            // values are ignored.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (landscape) {
                    landscape = false;
                    updateDialogSize();
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!landscape) {
                    landscape = true;
                    updateDialogSize();
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LiveLeaderboardDialogFragment);

        // Read once here and reused by every later resize.
        this.displayMetrics = getResources().getDisplayMetrics();

        // Landscape comes from the current configuration orientation. This sets landscape
        // before onStart first sizes the dialog.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dialog_leaderboard, container, false);

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener that init attached, so the pager stops calling back once the view
        // is gone.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFinishGenericLogEventPage() {
        super.onFinishGenericLogEventPage();

        // Reports the key of the tab visible when the page finishes, matching what the page
        // listener logs on a switch.
        GenericLogEventUtils.INSTANCE.logWithKey(LiveLeaderboardDialogFragment.this, currentTabKey);
    }

    @Override
    public void onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage();

        // Records a view event for the tab that was visible when the page is removed.
        GenericLogEventUtils.INSTANCE.addViewEvent(LiveLeaderboardDialogFragment.this, currentTabKey);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resizes on every start, once the dialog window exists.
        updateDialogSize();
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * A null list becomes empty; otherwise the passed list itself is used, so later changes to
         * it show up in the pager.
         */
        ArrayList<BaseFragment> fragmentList = null;

        public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);

            if (fragments == null)
                fragmentList = new ArrayList<>();
            else
                fragmentList = fragments;
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer tabTitles, which line up with fragmentList by position.
            return tabTitles.get(position);
        }
    }

    /**
     * As a field initializer, it is already non-null when init adds it and when onDestroyView
     * removes it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            final String tabKey = tabKeys.get(position);
            // On a switch, this records a view event for the old tab, logs the new tab's key, then
            // clears pending events. If no key is set yet, only the new key is stored.
            if (currentTabKey != null) {
                GenericLogEventUtils.INSTANCE.addViewEvent(LiveLeaderboardDialogFragment.this, currentTabKey);

                GenericLogEventUtils.INSTANCE.logWithKey(LiveLeaderboardDialogFragment.this, tabKey);

                GenericLogEventUtils.INSTANCE.clearLogEvents();
            }

            currentTabKey = tabKey;
        }
    };
}
