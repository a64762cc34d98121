/*
 * Shows the streamer leaderboard dialog as a tabbed pager of leaderboard pages, and logs page
 * views and tab clicks as the user moves between tabs. onCreate picks the window style and reads
 * the screen metrics and orientation. onActivityCreated finds the tab strip and pager, and
 * setupTabs then fills three lists (titles, page fragments, log tags) that must stay aligned by
 * index. The pager adapter reads pages from the fragment list and titles from the title list. Tab
 * clicks and page changes look up the matching tag to log. The window is sized in onStart and
 * again whenever the orientation flips.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.extension.arg.BundleArgsKtKt;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.databinding.DialogLeaderboardStreamerBinding;
import com.ixberel.media17.fragment.LeaderboardStreamerPKRankFragment;
import com.ixberel.media17.fragment.LeaderboardStreamerRankFragment;
import com.ixberel.media17.fragment.dialog.args.LiveStreamerLeaderboardDialogFragmentArgs;
import com.ixberel.media17.fragment.leaderboard.LeaderboardStreamerFragment;
import com.ixberel.media17.fragment.leaderboard.LeaderboardWatchTimeFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.fragment.LaborRewardLeaderboardStreamerFragment;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.view.SlidingTabLayout;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

/**
 * The display name is the root key for this dialog's generic log events, and the per-tab tags
 * below use the same prefix.
 */
@GenericLogEventKeyDisplayName(name = "Leaderboard_StreamLeaderboard.Root")
public class LiveStreamerLeaderboardDialogFragment extends BaseDialogFragment {

    /**
     * Pages in tab order. The pager adapter keeps this same list reference, so index i here is
     * page i in the pager.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tab titles in the same order as the pages. getPageTitle reads this list directly by
     * position.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * One log key per page, in page order. Tab clicks and page changes index into it with pager
     * positions, so it must hold as many entries as fragments. The capacity of 5 matches the most
     * pages setupTabs can add.
     */
    private ArrayList<String> tabTags = new ArrayList<>(5);

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once in onCreate. updateDialogSize only uses the larger and smaller of its two sides,
     * so which side is the width does not matter there.
     */
    private DisplayMetrics displayMetrics;
    private boolean isLandscape;
    /**
     * Log key of the page now in view. It is null until setupTabs runs and is read by the log
     * hooks and onPageChanged.
     */
    private String currentTag = null;

    /**
     * Held as a Lazy and first resolved in onActivityCreated, when setupTabs needs it.
     */
    private Lazy<LiveStreamerLeaderboardDialogFragmentArgs> args = BundleArgsKtKt.bundleArgsLazy(this, LiveStreamerLeaderboardDialogFragmentArgs.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style gives no frame. The real window size and gravity are applied later by
        // updateDialogSize.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullscreenAlphaBottomDialog);

        displayMetrics = getResources().getDisplayMetrics();
        // Landscape comes from the current configuration orientation. This is read once here, and
        // onConfigurationChanged keeps it current after that.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Created in setupTabs. It stays null when the arguments or live model are missing.
     */
    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is only used for its root. Views are looked up by id later in findViews.
        DialogLeaderboardStreamerBinding binding = DialogLeaderboardStreamerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void findViews() {
        // This needs getView(), so it can only run after onCreateView has returned the root.
        tabLayout = (SlidingTabLayout) getView().findViewById(R.id.leaderboard_dialog_tabs);
        viewPager = (ViewPager) getView().findViewById(R.id.leaderboard_dialog_viewpager);
    }

    private void setupTabs(LiveStreamerLeaderboardDialogFragmentArgs args) {

        // Without arguments or a live model, no tabs, pages or adapter are set up and the pager
        // stays empty.
        if (args == null || args.getLiveModel() == null) return;

        // Titles are added in the same conditional order as the pages below. For example, with PK
        // available and showAll false, the titles are PK, contribution, help and watch time,
        // matching the pages PK, gift, snack and watch.
        if (args.getLiveModel().isPkstarAvailable()) {
            tabTitles.add(getString(R.string.leaderboard_streamer_pk_rank_title));
        }
        if (args.getShowAll()) {
            tabTitles.add(getString(R.string.leaderboard_streamer_rank_title));
        }
        tabTitles.add(getResources().getString(R.string.label_live_contribution));
        tabTitles.add(getString(R.string.leaderboard_tabname_help));
        tabTitles.add(getResources().getString(R.string.leaderboard_tabname_watch_time));

        // PK
        if (args.getLiveModel().isPkstarAvailable()) {
            LeaderboardStreamerPKRankFragment pkRankFragment = new LeaderboardStreamerPKRankFragment();
            Bundle pkRankBundle = new Bundle();
            if (args.getLiveModel() != null) {
                // The PK page is keyed to the live model's user ID and starts on the THIS_HOUR
                // rank type.
                pkRankBundle.putString("userid", args.getLiveModel().getUserID());
                pkRankBundle.putSerializable("rankType", LeaderboardStreamerPKRankFragment.RankType.THIS_HOUR);

            }
            pkRankBundle.putString("region", args.getRegion());
            pkRankFragment.setLiveModel(args.getLiveModel());
            pkRankFragment.setArguments(pkRankBundle);
            fragments.add(pkRankFragment);
            tabTags.add("Leaderboard_StreamLeaderboard.PK");
        }

        // Hour Rank
        if (args.getShowAll()) {
            LeaderboardStreamerRankFragment hourRankFragment = new LeaderboardStreamerRankFragment();
            Bundle hourRankBundle = new Bundle();
            // Unlike the PK page, the hourly rank page takes its user ID from Setting rather than
            // from the live model.
            hourRankBundle.putString("userid", Setting.getInstance().getUserID());
            hourRankBundle.putSerializable("rankType", LeaderboardStreamerRankFragment.RankType.HOURS);
            hourRankBundle.putString("region", args.getRegion());
            hourRankFragment.setArguments(hourRankBundle);
            hourRankFragment.setLiveModel(args.getLiveModel());
            fragments.add(hourRankFragment);
            tabTags.add("Leaderboard_StreamLeaderboard.HourlyRank");
        }

        // Gift Rank
        LeaderboardStreamerFragment leaderboardFragment = new LeaderboardStreamerFragment();
        Bundle liveStreamerBundle = new Bundle();
        // The type argument goes under the live stream ID key. The snack page below receives the
        // same value.
        liveStreamerBundle.putInt("bundle_livestreamid", args.getType());
        leaderboardFragment.setArguments(liveStreamerBundle);
        fragments.add(leaderboardFragment);
        tabTags.add("Leaderboard_StreamLeaderboard.Gift");

        // Snack Rank
        LaborRewardLeaderboardStreamerFragment laborRewardLeaderboardStreamerFragment = new LaborRewardLeaderboardStreamerFragment();
        Bundle laborRewardLiveStreamerBundle = new Bundle();
        laborRewardLiveStreamerBundle.putInt("bundle_livestreamid", args.getType());
        laborRewardLeaderboardStreamerFragment.setArguments(laborRewardLiveStreamerBundle);
        fragments.add(laborRewardLeaderboardStreamerFragment);
        tabTags.add("Leaderboard_StreamLeaderboard.Snack");

        // Watch Time
        LeaderboardWatchTimeFragment leaderboardWatchTimeFragment = new LeaderboardWatchTimeFragment();
        leaderboardWatchTimeFragment.setLiveModel(args.getLiveModel());
        fragments.add(leaderboardWatchTimeFragment);
        tabTags.add("Leaderboard_StreamLeaderboard.Watch");

        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // An off-screen limit equal to the page count keeps every page alive in the pager, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The tab strip reads the adapter's count and titles, so it must be bound after
        // setAdapter.
        tabLayout.setViewPager(viewPager);

        // Page 0 is shown first, so its tag becomes the current key. The list always has at least
        // the three unconditional entries.
        currentTag = tabTags.get(0);

        viewPager.setCurrentItem(0);
        // Tab clicks only log the click. The view logging for the page switch arrives through the
        // page-change listener.
        tabLayout.setOnTabClickListener((currentTabView, newTabIndex) -> onTabClicked(currentTabView, newTabIndex));
        // The listener is added after setCurrentItem(0), so the initial selection is not passed to
        // onPageChanged.
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    private void onTabClicked(View currentTabView, int newTabIndex) {
        logTabClick(newTabIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        // Tabs are built here because findViews needs getView() to return the inflated root, and
        // the arguments are resolved at this point.
        setupTabs(args.getValue());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized each time the dialog starts. After that, onConfigurationChanged resizes it only on
        // an orientation flip.
        updateDialogSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Only a change that flips the stored flag resizes the window. A repeated event for
            // the same orientation, or any other orientation value, is ignored.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (!isLandscape) {
                        isLandscape = true;
                        updateDialogSize();
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if (isLandscape) {
                        isLandscape = false;
                        updateDialogSize();
                    }
                    break;
            }
        } catch (Exception e) {
            // Failures are logged instead of thrown, so a configuration change does not propagate
            // them.
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Sizes the window from the screen's longer and shorter sides, so the result depends only on
     * the isLandscape flag and not on which side displayMetrics reports as the width.
     */
    private void updateDialogSize() {
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width, height;
                if (isLandscape) {
                    // Landscape uses the full long side as width and 80% of the short side as
                    // height, at the bottom. For example, 1080x2340 gives 2340 by 864.
                    int longithem = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    int shorthem = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    width = (int) (longithem * 1f);
                    height = (int) (shorthem * 0.8f);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                } else {
                    // Portrait uses 90% of the short side as width and 80% of the long side as
                    // height, centered. For example, 1080x2340 gives 972 by 1872.
                    int longithem = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    int shorthem = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    width = (int) (longithem * 0.9f);
                    height = (int) (shorthem * 0.8f);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }
                dialog.getWindow().setLayout(width, height);
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    @Override
    public void onFinishGenericLogEventPage() {
        super.onFinishGenericLogEventPage();
        // Logs with the key of the tab in view, not the dialog root. The key is still null if
        // setupTabs returned early.
        GenericLogEventUtils.INSTANCE.logWithKey(this, currentTag);
    }

    @Override
    public void onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage();
        // On removal, a view event is added for the tab that was in view.
        GenericLogEventUtils.INSTANCE.addViewEvent(this, currentTag);
    }

    private void logTabClick(int index) {
        // The index comes from the tab strip and must be within tabTags. If no branch below
        // matches, tabName stays empty and the event name is the bare prefix.
        String tagCode = tabTags.get(index);
        String tabName = "";
        String logEventName = "leaderboard_tab_";
        if (tagCode == "Leaderboard_StreamLeaderboard.PK") tabName = "PK";
        else if (tagCode == "Leaderboard_StreamLeaderboard.HourlyRank") tabName = "HOUR_RANK";
        else if (tagCode == "Leaderboard_StreamLeaderboard.Gift") tabName = "GIFT";
        else if (tagCode == "Leaderboard_StreamLeaderboard.Snack") tabName = "SNACK";
        else if (tagCode == "Leaderboard_StreamLeaderboard.Watch") tabName = "WATCH";

        // For example, the Gift tag yields leaderboard_tab_GIFT, sent with the current prefix.
        logEventName += tabName;
        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag
                .TagBuilder(logEventName)
                .prefix("current")
                .build());
    }

    private void onPageChanged(int newIndex) {
        // The order matters. First the view event for the old tab is added, then the new tab's key
        // is logged, then pending events are cleared, and only then does currentTag move on.
        String newTag = tabTags.get(newIndex);
        // setupTabs sets currentTag before it attaches this listener, so after setup this branch
        // runs on every page change.
        if (currentTag != null) {
            GenericLogEventUtils.INSTANCE.addViewEvent(this, currentTag);
            GenericLogEventUtils.INSTANCE.logWithKey(this, newTag);
            GenericLogEventUtils.INSTANCE.clearLogEvents();
        }
        currentTag = newTag;
    }

    /**
     * Pager adapter over a fixed list. As a non-static inner class, it reads the outer tabTitles
     * for page titles.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> pageFragments = null;

        public TabFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> pageFragments) {
            super(fragmentManager);
            // A null list becomes an empty one, giving a page count of zero.
            if (pageFragments == null) {
                this.pageFragments = new ArrayList<BaseFragment>();
            } else {
                this.pageFragments = pageFragments;
            }
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls this only when the
            // fragment manager holds no fragment for that position yet.
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes tabTitles has one entry per page. setupTabs fills the two lists in matching
            // order.
            return tabTitles.get(position);
        }

    }
}
