/*
 * Shows a five-page leaderboard screen of ranked users for hourly, daily, weekly, monthly and
 * yearly periods, with a text tab for each page. onCreate inflates one list page per period, wires
 * the tabs and the pager, and hands the pager an adapter that fetches a period's users through
 * ApiManager the first time its page is built. Each fetched list is kept in the activity and
 * reused when that page is rebuilt. Rows from UserListAdapter show rank, avatar, name and like
 * count, open other users' profiles, and drive follow, unfollow and follow-request calls whose
 * results are written back into the shared UserModel objects.
 */
package com.ixberel.media17;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.ixberel.media17.base.ui.activity.BaseActivity;

/**
 * Analytics page timing is paired across onResume and onPause, and all leaderboard data lives in
 * fields of this instance, so it lasts only as long as the activity.
 */
public class LeaderboardActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView fourthTab;
    private TextView fifthTab;
    /**
     * Holds the five page views in pager order, so index 0 is hourly and index 4 is yearly; the
     * views stay here when the pager removes them, so the same view can be added back later.
     */
    private List<View> pageViews;
    private View firstPageView;
    private View secondPageView;
    private View thirdPageView;
    private View fourthPageView;
    private View fifthPageView;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * Points to this activity so the anonymous listeners and callbacks below can pass it as a
     * Context or finish it without writing LeaderboardActivity.this.
     */
    private LeaderboardActivity activity = this;
    private Story17Application application;

    /**
     * Twenty-eight heart images; getView picks one index at random for each row it binds.
     */
    private int[] heartDrawables = {R.drawable.colorheart_1, R.drawable.colorheart_2, R.drawable.colorheart_3, R.drawable.colorheart_4, R.drawable.colorheart_5, R.drawable.colorheart_6,
            R.drawable.colorheart_7, R.drawable.colorheart_8, R.drawable.colorheart_9, R.drawable.colorheart_10, R.drawable.colorheart_11, R.drawable.colorheart_12,
            R.drawable.colorheart_13, R.drawable.colorheart_14, R.drawable.colorheart_15, R.drawable.colorheart_16, R.drawable.colorheart_17, R.drawable.colorheart_18,
            R.drawable.colorheart_19, R.drawable.colorheart_20, R.drawable.colorheart_21, R.drawable.colorheart_22, R.drawable.colorheart_23, R.drawable.colorheart_24,
            R.drawable.colorheart_25, R.drawable.colorheart_26, R.drawable.colorheart_27, R.drawable.colorheart_28};

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class RowViewHolder {
        LinearLayout layout;
        ImageView crownIcon;
        TextView rankText;
        ImageView pictureView;
        TextView openIdText;
        ImageView loveIcon;
        TextView nameText;
        TextView likeCountText;
        ImageView followButton;
        ImageView verifiedBadge;
    }

    /**
     * One cached list per period, indexed like pageViews; an empty list means that period has not
     * been loaded yet, which makes instantiateItem fetch it.
     */
    private ArrayList<UserModel> hourlyUsers = new ArrayList<>();
    private ArrayList<UserModel> dailyUsers = new ArrayList<>();
    private ArrayList<UserModel> weeklyUsers = new ArrayList<>();
    private ArrayList<UserModel> monthlyUsers = new ArrayList<>();
    private ArrayList<UserModel> yearlyUsers = new ArrayList<>();
    /**
     * Starts the analytics page timer under the simple class name, which onPause ends with the
     * same name.
     */
    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());

    }
    /**
     * Ends the timer begun in onResume; both calls must use the same page name for the pair to
     * match.
     */
    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());

    }

    /**
     * Order matters here: inflater and the tab fields must be set before any page or row is built,
     * and the pager is attached to the tab layout only after the adapter is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.leaderboard_activity);

        // Styles the status bar on Lollipop and later; any exception from this styling is caught
        // so the rest of the screen still builds.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));

            }
        } catch (Exception e) {

        }

        // UserListAdapter.getView inflates every row with this inflater, so it must be set before
        // any list adapter is created.
        inflater = (LayoutInflater) this.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        setupTitleBar();

        getLayoutInflater();

        LayoutInflater mInflater = LayoutInflater.from(activity);

        // All five pages come from the same layout, and each copy has its own list and progress
        // bar found by the same ids.
        firstPageView = mInflater.inflate(R.layout.leaderboard_list, null);
        secondPageView = mInflater.inflate(R.layout.leaderboard_list, null);
        thirdPageView = mInflater.inflate(R.layout.leaderboard_list, null);
        fourthPageView = mInflater.inflate(R.layout.leaderboard_list, null);
        fifthPageView = mInflater.inflate(R.layout.leaderboard_list, null);

        pageViews = new ArrayList<>();
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        pageViews.add(thirdPageView);
        pageViews.add(fourthPageView);
        pageViews.add(fifthPageView);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        application = (Story17Application) this.getApplication();

        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        // The listener reads the tab fields, which are assigned further down in this method before
        // setViewPager connects the pager to the tab layout.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Highlights the selected tab in the main color and paints the other four in the
                // secondary text color; for example, position 2 colors only thirdTab with
                // main_color.
                switch (position) {
                    case 0: {

                        firstTab.setTextColor(getResources().getColor(R.color.main_color));
                        secondTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        thirdTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fourthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fifthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));

                        break;
                    }
                    case 1:
                        firstTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        secondTab.setTextColor(getResources().getColor(R.color.main_color));
                        thirdTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fourthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fifthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));

                        break;
                    case 2:
                        firstTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        secondTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        thirdTab.setTextColor(getResources().getColor(R.color.main_color));
                        fourthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fifthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));

                        break;
                    case 3:
                        firstTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        secondTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        thirdTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fourthTab.setTextColor(getResources().getColor(R.color.main_color));
                        fifthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));

                        break;
                    case 4:
                        firstTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        secondTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        thirdTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fourthTab.setTextColor(getResources().getColor(R.color.second_main_text_color));
                        fifthTab.setTextColor(getResources().getColor(R.color.main_color));

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each tab jumps the pager to its own index, from 0 for the first tab to 4 for the fifth.
        firstTab = (TextView) findViewById(R.id.tab1);
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        secondTab = (TextView) findViewById(R.id.tab2);
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        thirdTab = (TextView) findViewById(R.id.tab3);
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        fourthTab = (TextView) findViewById(R.id.tab4);
        fourthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        fifthTab = (TextView) findViewById(R.id.tab5);
        fifthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });

        // Serves the five views in pageViews; instantiateItem returns the page view itself as the
        // page key, and isViewFromObject relies on that.
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Compares by identity, which works because instantiateItem returns the very view
                // it added to the container.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // Always five, the size of pageViews.
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pageViews with its list adapter, so a later
                // instantiateItem for the same position adds back the same view.
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            // Adds the page view for this position and fills its list from the matching period
            // cache, or starts a fetch when that cache is empty.
            @Override
            //這個方法用來實例化頁卡
            public Object instantiateItem(ViewGroup container, int position) {

                // Position 0 is the hourly leaderboard.
                if (position == 0) {

                    container.addView(pageViews.get(position));

                    View view = pageViews.get(position);

                    final ListView listView = (ListView) view.findViewById(R.id.list);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                    // An empty cache means no successful non-empty fetch has happened yet, so the
                    // request is sent again every time this page is built until one succeeds.
                    if (hourlyUsers.size() == 0) {

                        progressBar.setVisibility(View.VISIBLE);

                        // The callback holds onto this page's listView and progressBar, so the
                        // result lands on the page that asked for it.
                        ApiManager.getLeaderboard(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, "hourly", new ApiManager.LeaderboardCallback() {
                            @Override

                            public void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList) {

                                // The spinner is hidden whether the call failed or succeeded, so a
                                // failed fetch leaves the page blank with no message.
                                progressBar.setVisibility(View.GONE);

                                if (result) {
                                    // A null or empty result leaves the cache empty and no adapter
                                    // set; clear then addAll swaps the cache contents in place.
                                    if (userList != null && userList.size() != 0) {
                                        hourlyUsers.clear();
                                        hourlyUsers.addAll(userList);
                                        listView.setAdapter(new UserListAdapter(hourlyUsers));
                                    }
                                }
                            }
                        });

                    } else {
                        // With cached users present, no request is made and a fresh adapter is
                        // built over the cached list.
                        listView.setAdapter(new UserListAdapter(hourlyUsers));
                    }

                    return pageViews.get(position);
                }
                // Position 1 is the daily leaderboard; it follows the same steps as position 0
                // with its own cache.
                if (position == 1) {

                    container.addView(pageViews.get(position));

                    View view = pageViews.get(position);

                    final ListView listView = (ListView) view.findViewById(R.id.list);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                    // Same cache test as the hourly page, against dailyUsers.
                    if (dailyUsers.size() == 0) {

                        progressBar.setVisibility(View.VISIBLE);

                        ApiManager.getLeaderboard(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, "daily", new ApiManager.LeaderboardCallback() {

                            @Override
                            public void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList) {

                                progressBar.setVisibility(View.GONE);

                                if (result) {

                                    if (userList != null && userList.size() != 0) {
                                        dailyUsers.clear();
                                        dailyUsers.addAll(userList);
                                        listView.setAdapter(new UserListAdapter(dailyUsers));
                                    }

                                }
                            }
                        });

                    } else {
                        listView.setAdapter(new UserListAdapter(dailyUsers));
                    }

                    return pageViews.get(position);
                }
                else if (position == 2) {

                    container.addView(pageViews.get(position));

                    View view = pageViews.get(position);

                    final ListView listView = (ListView) view.findViewById(R.id.list);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                    // Position 2, the weekly page, keeps its list in weeklyUsers under the same
                    // empty-means-fetch rule.
                    if (weeklyUsers.size() == 0) {

                        progressBar.setVisibility(View.VISIBLE);

                        ApiManager.getLeaderboard(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, "weekly", new ApiManager.LeaderboardCallback() {

                            @Override
                            public void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList) {

                                progressBar.setVisibility(View.GONE);

                                if (result) {

                                    if (userList != null && userList.size() != 0) {
                                        weeklyUsers.clear();
                                        weeklyUsers.addAll(userList);
                                        listView.setAdapter(new UserListAdapter(weeklyUsers));
                                    }

                                }
                            }
                        });

                    } else {
                        listView.setAdapter(new UserListAdapter(weeklyUsers));
                    }

                    return pageViews.get(position);
                }
                else if (position == 3) {

                    container.addView(pageViews.get(position));

                    View view = pageViews.get(position);

                    final ListView listView = (ListView) view.findViewById(R.id.list);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                    // Position 3 is the monthly page and uses monthlyUsers.
                    if (monthlyUsers.size() == 0) {

                        progressBar.setVisibility(View.VISIBLE);

                        ApiManager.getLeaderboard(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, "monthly", new ApiManager.LeaderboardCallback() {

                            @Override
                            public void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList) {

                                progressBar.setVisibility(View.GONE);

                                if (result) {

                                    if (userList != null && userList.size() != 0) {
                                        monthlyUsers.clear();
                                        monthlyUsers.addAll(userList);
                                        listView.setAdapter(new UserListAdapter(monthlyUsers));
                                    }

                                }
                            }
                        });

                    } else {
                        listView.setAdapter(new UserListAdapter(monthlyUsers));
                    }

                    return pageViews.get(position);
                }
                else {

                    // Every position not caught above, which with five pages is only position 4,
                    // falls here and shows the yearly list.
                    container.addView(pageViews.get(position));

                    View view = pageViews.get(position);

                    final ListView listView = (ListView) view.findViewById(R.id.list);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                    if (yearlyUsers.size() == 0) {

                        progressBar.setVisibility(View.VISIBLE);

                        ApiManager.getLeaderboard(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, "yearly", new ApiManager.LeaderboardCallback() {

                            @Override
                            public void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList) {

                                progressBar.setVisibility(View.GONE);

                                if (result) {

                                    if (userList != null && userList.size() != 0) {
                                        yearlyUsers.clear();
                                        yearlyUsers.addAll(userList);
                                        listView.setAdapter(new UserListAdapter(yearlyUsers));
                                    }

                                }
                            }
                        });

                    } else {
                        listView.setAdapter(new UserListAdapter(yearlyUsers));
                    }

                    return pageViews.get(position);
                }
            }
        };

        // The adapter is set before setViewPager so the tab layout sees the five pages when it
        // binds.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Image options using the same placeholder for loading, empty URI and failure, with
        // caching driven by Constants.IMAGE_CACHE_ENABLED and RGB_565 bitmaps.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_profile_s)
                .showImageForEmptyUri(R.drawable.placehold_profile_s)
                .showImageOnFail(R.drawable.placehold_profile_s)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Fills the shared title bar with the leaderboard title and shows the left arrow, which closes
     * this activity.
     */
    private void setupTitleBar() {

        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        TextView titleNameTxtView = (TextView) findViewById(R.id.title_name);
        titleNameTxtView.setText(getString(R.string.leaderboard_title));

        ImageView imgLeft = (ImageView) findViewById(R.id.img_left);
        imgLeft.setImageResource(R.drawable.btn_rrow_selector);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Binds one leaderboard page; the row index is the rank, so the list order from the server is
     * the ranking shown.
     */
    private class UserListAdapter extends BaseAdapter {

        private ArrayList<UserModel> users = new ArrayList<>();

        /**
         * Copies the references into its own list, so the adapter's list is separate from the
         * period cache while the UserModel objects are shared; follow-state changes made here
         * therefore survive when the page is rebuilt from the cache.
         */
        public UserListAdapter(ArrayList<UserModel> userList) {
            users.addAll(userList);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        /**
         * Returns null and id 0 for every row; getView reads users directly and never goes through
         * these.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rebinds every field of the row on each call, because a recycled convertView still shows
         * the values of the user it held before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            RowViewHolder holder = new RowViewHolder();

            // A new row is inflated and its child views looked up once; the holder is then stored
            // in the tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.leaderboard_list_row, null);

                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.crownIcon = (ImageView) convertView.findViewById(R.id.king);
                holder.rankText = (TextView) convertView.findViewById(R.id.num);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.pic);
                holder.openIdText = (TextView) convertView.findViewById(R.id.open);
                holder.loveIcon = (ImageView) convertView.findViewById(R.id.love);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.likeCountText = (TextView) convertView.findViewById(R.id.like);
                holder.followButton = (ImageView) convertView.findViewById(R.id.follow);
                holder.verifiedBadge = (ImageView) convertView.findViewById(R.id.verifie);


                convertView.setTag(holder);

            } else {

                // A recycled row brings back the holder stored in its tag, which replaces the
                // holder made above.
                holder = (RowViewHolder) convertView.getTag();

            }

            // The row, the avatar and the open-id text open the same profile, and only when the
            // row's user ID differs from the signed-in ID, so tapping your own entry does nothing.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (users.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {

                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(users.get(position)));

                    }

                }
            });

            // Asks for the thumbnail variant by prefixing the stored picture name with THUMBNAIL_
            // before Singleton resolves the media URL.
            String pictureUrl = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + users.get(position).getPicture());

            // Loads with the placeholder both while loading and on error, so a recycled row never
            // keeps the old user's avatar.
            com.ixberel.media17.picasso.Media17Picasso.getPicasso().load(pictureUrl).fit().placeholder(R.drawable.placehold_profile_s).error(R.drawable.placehold_profile_s).into(holder.pictureView);

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (users.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {

                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(users.get(position)));

                    }

                }
            });

            holder.openIdText.setText(users.get(position).getOpenID());

            holder.openIdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (users.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {

                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(users.get(position)));

                    }

                }
            });

            // The top three rows show crown images no1, no2 and no3 and hide the number; INVISIBLE
            // rather than GONE keeps the row layout fixed.
            if (position == 0) {
                holder.crownIcon.setImageResource(R.drawable.no1);
                holder.crownIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                holder.crownIcon.setImageResource(R.drawable.no2);
                holder.crownIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                holder.crownIcon.setImageResource(R.drawable.no3);
                holder.crownIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.INVISIBLE);
            } else {
                holder.crownIcon.setVisibility(View.INVISIBLE);
                // Rank is position plus one, so the fourth row (position 3) shows 4 and the
                // hundredth row shows 100.
                holder.rankText.setText(String.valueOf(position + 1));
                holder.rankText.setVisibility(View.VISIBLE);
            }


            holder.nameText.setText(users.get(position).getName());

            holder.likeCountText.setText(String.valueOf(users.get(position).getLikeCount()));

            // Math.random() is in [0, 1), so the floored index runs 0 to 27; for example 0.99
            // times 28 is 27.72, giving index 27, the last heart.
            int random = (int) Math.floor(Math.random() * heartDrawables.length);
            holder.loveIcon.setImageResource(heartDrawables[random]);

            // The follow button is hidden on the signed-in user's own row and shown on every other
            // row.
            if (users.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                holder.followButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.followButton.setVisibility(View.VISIBLE);
            }

            // Button image follows the model: following shows follow_down, a pending request time
            // shows follow_wait, and otherwise the plain follow image.
            if (users.get(position).getIsFollowing() == 1) {

                holder.followButton.setImageResource(R.drawable.follow_down);

            } else if (users.get(position).getFollowRequestTime() != 0) {

                holder.followButton.setImageResource(R.drawable.follow_wait);

            } else {

                holder.followButton.setImageResource(R.drawable.follow);

            }

            // The click updates this ImageView at once; the callbacks update the model at this
            // position and redraw the list, so a recycled row shows its own user's state.
            final ImageView followButton = holder.followButton;

            // Reads the user's current model state at click time and takes one of three paths:
            // unfollow, cancel a pending request, or follow or request to follow.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Already following: the model is changed only after the server confirms, then
                    // the list redraws; a failure shows a toast and leaves the state as it was.
                    if (users.get(position).getIsFollowing() == 1) {

                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.UnfollowCallback() {
                            @Override
                            public void onResult(boolean result, String errorMessage) {

                                if (result) {

                                    users.get(position).setIsFollowing(0);
                                    UserListAdapter.this.notifyDataSetChanged();

                                } else {
                                    try {
                                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {


                                    }
                                }
                            }
                        });

                    }
                    else if (users.get(position).getFollowRequestTime() != 0) {

                        // Pending request: the button and model are reset to not-following right
                        // away, and the cancel call's result is not checked, so the row stays
                        // reset whatever the server answers.
                        followButton.setImageResource(R.drawable.follow);
                        users.get(position).setIsFollowing(0);
                        users.get(position).setFollowRequestTime(0);

                        ApiManager.cancelFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                            @Override
                            public void onResult(boolean result) {

                            }
                        });


                    } else {


                        // The stored FOLLOWING_COUNT_V2 value, read with 0 as its default, caps
                        // new follows; 5001 blocks the tap with a toast while 5000 still lets it
                        // through.
                        if (PrefsManager.getInstance(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000) {

                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }

                            // Returning here sends no request and leaves the model and button
                            // unchanged.
                            return;
                        } else if (users.get(position).getPrivacyMode().compareTo("private") == 0) {

                            // Private accounts get a request instead of a follow: the row shows
                            // pending at once and the request time is set to the current timestamp
                            // so later binds also show follow_wait.
                            followButton.setImageResource(R.drawable.follow_wait);
                            users.get(position).setIsFollowing(0);
                            users.get(position).setFollowRequestTime(Singleton.currentTimestamp());

                            ApiManager.sendFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean result) {

                                    // Only failure changes anything here, clearing the pending
                                    // time and redrawing the list so the row goes back to the
                                    // plain follow image.
                                    if (!result) {
                                        users.get(position).setIsFollowing(0);
                                        users.get(position).setFollowRequestTime(0);
                                        UserListAdapter.this.notifyDataSetChanged();
                                    }

                                }
                            });
                        } else {

                            // Public accounts are followed directly; unlike the private path, the
                            // button changes only after the server replies.
                            ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.FollowCallback() {

                                @Override
                                public void onResult(boolean result, String errorMessage) {
                                    if (result) {

                                        // Setting isFollowing to 1 and redrawing makes getView
                                        // show follow_down, and a later tap takes the unfollow
                                        // path.
                                        users.get(position).setIsFollowing(1);
                                        UserListAdapter.this.notifyDataSetChanged();

                                    } else {
                                        try {
                                            Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // The badge uses GONE rather than INVISIBLE, so unverified rows give up its space.
            if (users.get(position).getIsVerified() == 1) {

                holder.verifiedBadge.setVisibility(View.VISIBLE);

            } else {

                holder.verifiedBadge.setVisibility(View.GONE);

            }
            return convertView;
        }
    }
}
