/*
 * Shows one tab of a trivia leaderboard: a header for the signed-in user and a ranked list fetched
 * from the server. newInstance puts the arguments in a bundle, onCreate reads them, onViewCreated
 * binds the views, and onActivityCreated draws the header and starts the request, so the views
 * exist before init runs. The request's callback builds the list adapter and looks for the current
 * user's row to store rank and score in the shared fields. It then redraws the header through
 * updateViews, or shows a placeholder when the result is empty.
 */
package com.ixberel.media17.modules.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.TriviaLeaderboardActivity;
import com.ixberel.media17.activity.TriviaLeaderboardActivity.TabType;
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter;
import com.ixberel.media17.adapter.recycleview.TriviaLeaderboardAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.TriviaUserInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;

public class TriviaLeaderboardFragment extends BaseFragment {

    private ImageView avatarView;
    private TextView userNameText;
    private TextView rewardText;
    private TextView rankText;
    private TextView rankLabel;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TriviaLeaderboardAdapter adapter;
    private RelativeLayout headerLayout;
    /**
     * Passed unchanged to the leaderboard request.
     */
    private String region;

    private   TabType tabType;
    private boolean isTvShow = false;

    /**
     * These stay at zero until the callback finds the current user's row; a rank of 0 is shown as
     * a dash.
     */
    private   int answerMonthScore = 0;
    private   int answerWeekScore = 0;
    private   String userId;
    private   float reward = 0;
    private   int rank = 0;
    /**
     * Set true only when the current user's row is found; while true, rankLabel is hidden.
     */
    private   boolean hasRank = false;

    private   UserModel userModel;
    private   TriviaUserInfoModel triviaUserInfo;

    /**
     * Needs the views from bindViews. The header is first drawn from the argument models, and
     * drawn again when the request returns.
     */
    private void init()
    {
        userId = Setting.getUserSetting().getUserId();
        updateViews();
        loadLeaderboard();
    }

    /**
     * The models are stored as Serializable and cast back in readArguments; any of them may be
     * null.
     */
    public static TriviaLeaderboardFragment newInstance(final TabType mTabType, final boolean isTvShow, final UserModel userModel, final TriviaUserInfoModel triviaUserInfo, final String region)
    {
        TriviaLeaderboardFragment f = new TriviaLeaderboardFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_tab_type",mTabType);
        args.putBoolean("args_is_tv_show",isTvShow);
        args.putSerializable("args_user_model",userModel);
        args.putSerializable("args_trivial_model",triviaUserInfo);
        args.putString("args_user_region",region);

        f.setArguments(args);
        return f;
    }

     /**
      * Called both before and after loading, so it draws from whatever the fields hold at the
      * time.
      */
     private void updateViews()
     {
         if (triviaUserInfo != null)
         {
             rewardText.setText(triviaUserInfo.getCurrency()+" "+triviaUserInfo.getThisMonthReward());
         }

         if (userModel != null) {

             // The thumbnail address comes from prefixing the picture name with THUMBNAIL_ and
             // resolving it through the singleton's CDN lookup.
             String cdnUrl =  Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModel.getPicture());


             loadCircle(avatarView, cdnUrl, R.drawable.btn_default_photo_48pt_n);

             userNameText.setText(userModel.getDisplayName());

         }

         // Example: a matching row with rank 4 stores rank 5 and shows 5; with no match, rank
         // stays 0 and shows a dash.
         rankText.setText(rank > 0 ? String.valueOf(rank) : "-");
         rankLabel.setVisibility(hasRank ? View.GONE : View.VISIBLE);

         if (tabType == TabType.REWARD)
         {
             // An empty currency still leaves the separating space, giving for example " 12.5".
             // Without trivia info, the reward field is shown instead.
             String currency = triviaUserInfo!=null && !triviaUserInfo.getCurrency().equals("") ? triviaUserInfo.getCurrency() : "";
             rewardText.setText(currency + " " + (triviaUserInfo != null ? triviaUserInfo.getThisMonthReward() : reward));
         }
         else
         {
             // ANSWER_MONTH shows the month score, and any other non-reward tab, null included,
             // shows the week score.
             rewardText.setText(getResources().getString(R.string.leader_board_score)+ " "  + (tabType == TabType.ANSWER_MONTH ? answerMonthScore : answerWeekScore));
         }
     }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private  void setupAdapter(ArrayList<ScoreRankModel.ScoreRank> result)
    {
        // The adapter gets its own copy of the list. Pressing a user row logs a tag and opens that
        // user's profile.
        adapter = new TriviaLeaderboardAdapter(getActivity(), new ArrayList<>(result), new TriviaLeaderboardAdapter.TriviaLeaderboardAdapterListener() {
            @Override
            public void onItemPressed(TriviaLeaderboardAdapter.TriviaLeaderboardAdapterListener.PressType type, UserModel user) {
                if (type == TriviaLeaderboardAdapter.TriviaLeaderboardAdapterListener.PressType.USER) {
                    // Only the month tab logs the month keyword; the other tabs share the plain
                    // one.
                    String name = tabType.equals(TabType.ANSWER_MONTH) ?
                            "button_user_image_month" : "button_user_image";

                    GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("user_image")
                            .prefix("current")
                            .keyword(name)
                            .component(ComponentType.USER.getValue(), user.getUserID())
                            .build());

                    AppLogic.getInstance().openUserProfile(getActivity(), new GoToUserProfileData(user));
                }
            }
        });

        adapter.setTabType(tabType);
        adapter.setUserInfo(triviaUserInfo);

        // Replaces any layout manager set earlier, such as the one-column grid from showNoData.
        setupLayoutManager();

        recyclerView.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void readArguments()
    {

        // Without arguments every field keeps its default, and a null tabType takes the non-reward
        // branches in loadLeaderboard and updateViews.
        if (getArguments() != null){
            tabType = (TabType) getArguments().getSerializable("args_tab_type");
            isTvShow = getArguments().getBoolean("args_is_tv_show");
            userModel = (UserModel) getArguments().getSerializable("args_user_model");
            triviaUserInfo = (TriviaUserInfoModel) getArguments().getSerializable("args_trivial_model");
            region = getArguments().getString("args_user_region");
        }
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trivia_leaderboard_tab_page, container, false);
        // Kept so that showNoData can inflate the placeholder later.
        mInflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so the fields are bound before init uses
        // them.
        bindViews();
    }

    private void bindViews()
    {
        avatarView = getView().findViewById(R.id.avatarView);
        userNameText = getView().findViewById(R.id.userNameText);
        rewardText = getView().findViewById(R.id.rewardTxt);
        rankText = getView().findViewById(R.id.rankText);
        rankLabel = getView().findViewById(R.id.rankLabel);
        recyclerView = getView().findViewById(R.id.recyclerView);
        progressBar = getView().findViewById(R.id.loadMore);
        headerLayout = getView().findViewById(R.id.taskHeader);
    }

    /**
     * Swaps the list for a one-column grid whose adapter shows the empty-state view at the
     * header's measured height. That height is 0 if the header has not been measured yet.
     */
    private void showNoData()
    {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        View noDataView = mInflater.inflate(R.layout.view_no_task, recyclerView, false);

        int itemHeight = headerLayout.getMeasuredHeight();

        NoDataHeaderRecycleAdapter adapter = new NoDataHeaderRecycleAdapter(null, noDataView, itemHeight);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Example: REWARD asks for TRIVIA_RANK by month for this month, and ANSWER_WEEK asks for the
     * answer board by week with the LAST_MONTH shift. Any other tab asks for the answer board by
     * month for this month. For the answer boards, isTvShow picks the TV variant.
     */
    private void loadLeaderboard()
    {
        progressBar.setVisibility(View.VISIBLE);

        LeaderBoardUtils.LeaderboardsPointPeriod period = LeaderBoardUtils.LeaderboardsPointPeriod.MONTH;
        LeaderBoardUtils.LeaderboardsPointDateShift dateShift = LeaderBoardUtils.LeaderboardsPointDateShift.THIS_MONTH;
        LeaderBoardUtils.LeaderboardsPointType type;

        if (tabType == TabType.REWARD)
        {
            type = LeaderBoardUtils.LeaderboardsPointType.TRIVIA_RANK;
        }
        else if (tabType == TabType.ANSWER_WEEK)
        {
            type = isTvShow ? LeaderBoardUtils.LeaderboardsPointType.TRIVIA_ANSWER_TV : LeaderBoardUtils.LeaderboardsPointType.TRIVIA_ANSWER;
            period = LeaderBoardUtils.LeaderboardsPointPeriod.WEEK;
            dateShift = LeaderBoardUtils.LeaderboardsPointDateShift.LAST_MONTH;
        }
        else
        {
            type = isTvShow ? LeaderBoardUtils.LeaderboardsPointType.TRIVIA_ANSWER_TV : LeaderBoardUtils.LeaderboardsPointType.TRIVIA_ANSWER;
        }

        // The type is sent as its enum ordinal, so reordering LeaderboardsPointType changes the
        // request. The progress bar is hidden again in onRankLoaded.
        getApiManager().getLeaderboardsPoint(period, type.ordinal(), dateShift, region, this::onRankLoaded);
    }

    /**
     * On failure or a null model, only the progress bar changes, and the header stays as init drew
     * it.
     */
    private  void onRankLoaded(boolean success, String errorMsg, int code, ScoreRankModel object)
    {
        if (success && object != null)
        {
            // Any exception in here is logged rather than thrown, and the progress bar below is
            // still hidden.
            try {
                ScoreRankModel result = object;
                if (result.getScoreRank().size() > 0)
                {
                    setupAdapter(result.getScoreRank());

                    if (tabType == TabType.REWARD)
                    {
                        for (int i = 0; i < result.getScoreRank().size(); i++)
                        {
                            // The shown and stored rank is the row's rank plus one: a row with
                            // rank 0 shows 1.
                            if (result.getScoreRank().get(i).getUserInfo().getUserID().equals(userId))
                            {
                                rankText.setText(String.valueOf(result.getScoreRank().get(i).getRank() + 1));
                                rank = result.getScoreRank().get(i).getRank() + 1;
                                hasRank = true;
                                // Stops at the first row with the current user id; if no row
                                // matches, rank and hasRank keep their earlier values.
                                break;
                            }
                        }
                    }
                    else
                    {
                        for (int i = 0; i < result.getScoreRank().size(); i++)
                        {
                            if (result.getScoreRank().get(i).getUserInfo().getUserID().equals(userId))
                            {
                                if (tabType == TabType.ANSWER_MONTH)
                                {
                                    // The score is cast to int, dropping any fraction.
                                    answerMonthScore = (int)result.getScoreRank().get(i).getScore();
                                    rank = result.getScoreRank().get(i).getRank() + 1;
                                    hasRank = true;
                                }
                                else if (tabType == TabType.ANSWER_WEEK)
                                {
                                    answerWeekScore = (int)result.getScoreRank().get(i).getScore();
                                    rank = result.getScoreRank().get(i).getRank() + 1;
                                    hasRank = true;
                                }
                                rankText.setText(String.valueOf(result.getScoreRank().get(i).getRank() + 1));
                                rankLabel.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // Redraws the header so the found rank and score replace the values drawn by
                    // init.
                    updateViews();
                }
                else {
                    showNoData();
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }

        // Runs on every outcome, including failure and a caught exception.
        progressBar.setVisibility(View.GONE);
    }
}
