/*
 * Shows a tabbed pager of ranking-list pages, one per LeaderBoardModel passed in through the
 * arguments, and fills them with sub-leaderboards fetched for the selected category. Setup runs in
 * order: onCreate reads the model list, onCreateView finds the pager and tabs, and onViewCreated
 * builds the adapter, wires the tab listeners and creates the presenter. Loading starts when the
 * fragment becomes visible or when setCategory is called. The presenter calls back into
 * bindSubLeaderboards, which matches each page's period to the returned period groups and pushes
 * each list into its page fragment, while tab selection and reselection log analytics events.
 */
package com.ixberel.media17.modules.leaderboard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.LeaderBoardPresenterImpl;
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardContract;
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.leaderboard.utils.LogKeyMapping;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LeaderBoardDiverseRankingFragment extends BaseFragment{
    private static final String TAG = LeaderBoardDiverseRankingFragment.class.getSimpleName();
    /**
     * Resolved through Koin on first use, which happens when initModule builds the presenter.
     */
    private final Lazy<InteractiveGameApi> interactiveGameApi = KoinJavaComponent.inject(InteractiveGameApi.class);

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private DiversePagerAdapter pagerAdapter;
    private ArrayList<LeaderBoardModel> modelList;
    private LeaderBoardPresenterImpl presenter;

    /**
     * Category sent to the presenter and handed to every page in bindSubLeaderboards; set on first
     * visibility from settings, or replaced by setCategory.
     */
    private String selectedCategory;

    /**
     * The list is stored in the arguments as a Serializable, and its size and order fix the number
     * and order of pages.
     */
    public static LeaderBoardDiverseRankingFragment newInstance(ArrayList<LeaderBoardModel> modelList) {
        LeaderBoardDiverseRankingFragment diverseRankingFragment = new LeaderBoardDiverseRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_leader_board_diverse_model_list", modelList);
        diverseRankingFragment.setArguments(bundle);
        return diverseRankingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without the key, modelList stays null, and setupViewPager then logs an error and creates
        // no adapter.
        if (bundle != null && bundle.containsKey("bundle_key_leader_board_diverse_model_list"))
            modelList = (ArrayList<LeaderBoardModel>) bundle.getSerializable("bundle_key_leader_board_diverse_model_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaderboard_diverse_ranking, container, false);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built and set on the pager before the tab layout is attached to it.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabReselectedListener(new SlidingTabLayout.OnTabReselectedListener() {
            @Override
            public void onTabSelected(View view, int position, String title) {
            }

            @Override
            public void onTabReselected(View view, int position) {
                // Reselecting the current tab logs the same sub-tab event as switching to a new
                // page.
                onSubTabSelected(position);
            }
        });

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {
                onSubTabSelected(position);
            }
        });

        // The presenter exists only after this call, so loadRanking does nothing if
        // setUserVisibleHint fires before the view is created.
        initModule();
    }

    /**
     * Every time the page becomes visible the ranking is requested again, not only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser)
            return;

        // Falls back to "GLOBAL" when the saved category is empty or the app's category list is
        // empty; for example, a saved category with an empty app list still becomes "GLOBAL".
        if (TextUtils.isEmpty(selectedCategory)) {
            selectedCategory = Setting.getUserSetting().getLeaderboardCategory();
            ArrayList<String> categoryList = Setting.getAppSetting().getLeaderboardCategoryList();

            if (TextUtils.isEmpty(selectedCategory) || ArrayUtils.isCollectionEmpty(categoryList))
                selectedCategory = "GLOBAL";
        }

        loadRanking(selectedCategory);
    }

    /**
     * While there is no adapter or the fragment is not visible, the call is dropped and
     * selectedCategory keeps its previous value.
     */
    public void setCategory(String category) {
        if (pagerAdapter != null && getUserVisibleHint()) {
            selectedCategory = category;
            loadRanking(selectedCategory);
        }
    }

    private void initModule() {
        // The loading callbacks do nothing; isActive reports whether the fragment is currently
        // added, and results arrive through showSubLeaderboards.
        presenter = new LeaderBoardPresenterImpl(new LeaderBoardContract.LeaderBoardDiverseView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public boolean isActive() {
                return isAdded();
            }

            @Override
            public void showSubLeaderboards(SubLeaderboardModel subLeaderboardModel) {
                bindSubLeaderboards(subLeaderboardModel);
            }
        }, getApiClient(), getApiManager() , interactiveGameApi.getValue());
    }

    /**
     * The point type and date shift are fixed to category stream events for this month; only the
     * category varies between requests.
     */
    private void loadRanking(String category) {
        if (presenter != null)
            presenter.loadSubLeaderboards( LeaderBoardUtils.LeaderboardsPointType.CATEGORY_STREAM_EVENT , LeaderBoardUtils.LeaderboardsPointDateShift.THIS_MONTH , category);
    }

    // Groups the sub leaderboards by period and hands each page the list of its period.
    private void bindSubLeaderboards(SubLeaderboardModel subLeaderboardModel) {
        if (subLeaderboardModel !=null) {

            // Keys are the period numbers from the response, and each page looks itself up by its
            // period enum's ordinal, so both numberings must match; a later group with the same
            // period replaces an earlier one.
            HashMap<Integer, ArrayList<SubLeaderboardModel.SubLeaderboard>> subLeaderboards = new HashMap<>(3);
            ArrayList<SubLeaderboardModel.SubLeaderboardPeriod> subLeaderboardPeriods = subLeaderboardModel.getSubLeaderboardPeriods();

            if (ArrayUtils.isCollectionNotEmpty(subLeaderboardPeriods)) {
                for (int index = 0; index < subLeaderboardPeriods.size(); index++) {
                    SubLeaderboardModel.SubLeaderboardPeriod subLeaderboardPeriod = subLeaderboardPeriods.get(index);
                    if (subLeaderboardPeriod != null) {
                        subLeaderboards.put(subLeaderboardPeriod.getPeriod(), subLeaderboardPeriod.getSubLeaderboards());
                    }
                }
            }

            if (ArrayUtils.isCollectionNotEmpty(modelList)) {
                for (int index = 0; index < modelList.size(); index++) {
                    LeaderBoardModel model = modelList.get(index);
                    // For example, a page whose period has ordinal 2 receives the group whose
                    // getPeriod() is 2; pages with no matching group keep what they already show.
                    ArrayList<SubLeaderboardModel.SubLeaderboard> leaderboards = subLeaderboards.get(model.getLeaderboardsPointPeriod().ordinal());
                    if (leaderboards != null) {
                        // pagerAdapter is set here because setupViewPager created it under the
                        // same non-empty modelList condition, and page index equals modelList
                        // index.
                        Fragment fragment = pagerAdapter.getItem(index);
                        if (fragment instanceof LeaderBoardDiverseRankingListFragment) {
                            ((LeaderBoardDiverseRankingListFragment) fragment).bindData(selectedCategory , model.getLeaderboardsPointPeriod() , leaderboards);
                        }
                    }
                }
            }
        }
    }

    /**
     * With a null or empty model list this logs to Crashlytics and returns, leaving the pager
     * without an adapter and no pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (ArrayUtils.isCollectionEmpty(modelList)) {
            Logs.logToCrashlytics(Log.ERROR, TAG, modelList == null ? "mModelList is null !!!" : "mModelList is empty !!!");
            return;
        }

        pagerAdapter = new DiversePagerAdapter(getChildFragmentManager());
        for (LeaderBoardModel model : modelList) {
            // One page per model in list order, titled with the model's period display string.
            pagerAdapter.addFragment(LeaderBoardDiverseRankingListFragment.newInstance(), getString(model.getPeriodTypeDisplayNameResId()));
        }

        viewPager.setAdapter(pagerAdapter);
    }

    private void onSubTabSelected(int position) {
        // Ignores positions beyond the model list and logs only when the model maps to a known
        // sub-tab type.
        if (modelList.size() > position) {
            LogKeyMapping.CategorySubTabType categorySubTabType = LogKeyMapping.findCategorySubTab(modelList.get(position));
            if (categorySubTabType != null) {
                GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("subtab-clicked")
                        .prefix("current")
                        .component(ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.getKey(), categorySubTabType.getComponentID().getValue())
                        .build());
            }
        }
    }

    /**
     * Pages are created up front, and instantiateItem swaps in any page the fragment manager
     * restored, so data pushed through getItem reaches the fragments the pager shows.
     */
    private class DiversePagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages and titles are index-aligned and filled by addFragment; instantiateItem may
         * replace page entries with restored instances.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DiversePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return ArrayUtils.collectionSize(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when no pages were added.
            return ArrayUtils.isCollectionEmpty(titles) ? "" : titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return ArrayUtils.isCollectionEmpty(fragments) ? null : fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment already held by the fragment manager for
            // this position, such as one restored after recreation, and calls getItem only when
            // none exists.
            Object item = super.instantiateItem(container, position);
            // Replacing the stored entry makes later getItem calls from bindSubLeaderboards reach
            // the fragment actually attached to the pager.
            if (item instanceof Fragment && position < fragments.size())
                fragments.set(position, (Fragment) item);
            return item;
        }
    }
}
