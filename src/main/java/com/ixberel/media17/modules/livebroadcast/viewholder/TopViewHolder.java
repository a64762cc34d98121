/*
 * Binds the stream's top bar: viewer and follower counts, battery and network icons, PK score, six
 * ticker counters, the poll card and rank flippers. Some views come from the top-part include and
 * some from the whole root. Construction binds views, hides several and configures the tickers.
 * Energy and growth rank views are bound only by initEnergyRank and initGrowthRank, which must run
 * before the methods that update them. Poll rendering remembers the last vote counts, a
 * main-thread Handler hides the hint stub after a delay, and cleanup cancels that task.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixberel.media17.R;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.modules.incentive.energyrank.adapter.EnergyRankFlipperAdapter;
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank;
import com.ixberel.media17.modules.livebroadcast.adapter.StreamerGrowthInfoFlipperAdapter;
import com.ixberel.media17.modules.pk.view.PKScoreBar;
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthRotatingBarModel;
import com.ixberel.media17.modules.streamernetworkstatus.customview.NetworkStatusIconView;
import com.ixberel.media17.view.BatteryView;
import com.robinhood.ticker.TickerView;

import java.util.List;

public class TopViewHolder {
    private RelativeLayout livertc_user_layout;
    private TextView tv_cover_username;
    private ImageView ivLiverPic;
    private TextView tvViewerCount;
    private TextView livertc_text_num_follows;
    /**
     * Parent searched by findView. Views bound through rootView instead can lie outside this
     * include.
     */
    private ViewGroup include_toppart;

    private LinearLayout includeViewerLayout;
    private TextView viewerLayoutTextView;
    private ViewGroup live_fans_layout;
    private TextView viewerLayoutTextView2;


    private TextView hotTextView;
    private TickerView tkvFoodNum1;
    private TickerView tkvFootNum2;
    private TickerView tkvFootNum3;
    private TickerView tkvIcedTeaNum1;
    private TickerView tkvIcedTeaNum2;
    private TickerView tkvIcedTeaNum3;

    private NetworkStatusIconView networkStatusIconView;



    private ViewGroup rootView;

    private BatteryView batteryView;
    private TextView textPKGold;
    private PKScoreBar pkScoreBar;

    private View trophy_view;

    private View deco_option_left;
    private View deco_option_right;

    private TextView deco_pk_poll_title;
    private TextView textWinnerVoteCount;
    private TextView textLoserVoteCount;

    private LinearLayout bottom_poll_container;
    private LinearLayout live_page_poll_card;

    private FrameLayout vote_option_left;
    private FrameLayout vote_option_right;

    /**
     * The last vote counts seen by updatePollBackgrounds. They start at 0, are overwritten on
     * every non-left update, and let an update be skipped when either count went down.
     */
    private int prev_vote_option_left_count = 0;
    private int prev_vote_option_right_count = 0;

    private View energyRankView;
    private AdapterViewFlipper flipperViewEnergyRank;

    /**
     * Null until showHintStub first runs. That call finds and inflates the hint stub, and later
     * calls reuse this reference.
     */
    private ViewStub stub;
    /**
     * Bound to the main looper, so hideStubTask runs on the UI thread whichever thread posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single field so that cleanup can remove exactly the instance that was posted. A
     * new lambda created on each post could not be removed this way.
     */
    private final Runnable hideStubTask = () -> {
        if (stub != null) stub.setVisibility(View.GONE);
    };

    private View rankContainer;
    private TextView rankTextView;

    private AdapterViewFlipper growthRankFlipper;
    private View extraView;

    private View growthRankView;


    /**
     * include_toppart must be set before bindViews because findView searches it. resetViews then
     * calls methods on the bound views without null checks, so those views must exist.
     */
    public TopViewHolder(ViewGroup rootView) {
        this.rootView = rootView;
        include_toppart = rootView.findViewById(R.id.include_toppart);
        bindViews();
        resetViews();
    }

    private <T extends View> T findView(int id) {
        return include_toppart.findViewById(id);
    }

    /**
     * The viewer, score, ticker, battery and network views come from the include. The user layout,
     * trophy and poll views are searched in the whole root.
     */
    private void bindViews() {
        batteryView = include_toppart.findViewById(R.id.batteryView);

        includeViewerLayout = include_toppart.findViewById(R.id.include_viewer_layout);
        viewerLayoutTextView = include_toppart.findViewById(R.id.viewer_layout_textView);
        live_fans_layout = include_toppart.findViewById(R.id.live_fans_layout);
        tvViewerCount = include_toppart.findViewById(R.id.text_num_viewers);
        viewerLayoutTextView2 = findView(R.id.viewer_layout_textView2);

        // Score bar
        textPKGold = findView(R.id.text_num_GOLD);
        pkScoreBar = findView(R.id.pk_score_bar);

        hotTextView = findView(R.id.hot_textView);

        tkvFoodNum1 = findView(R.id.tkv_foodnum1);

        tkvFootNum2 = findView(R.id.tkv_foodnum2);
        tkvFootNum3 = findView(R.id.tkv_foodnum3);
        tkvIcedTeaNum1 = findView(R.id.tkv_icedtea1);
        tkvIcedTeaNum2 = findView(R.id.tkv_icedtea2);
        tkvIcedTeaNum3 = findView(R.id.tkv_icedtea3);

        networkStatusIconView = findView(R.id.network_icon);

        livertc_user_layout = rootView.findViewById(R.id.livertc_user_layout);

        tv_cover_username = rootView.findViewById(R.id.tv_coverUsername);

        ivLiverPic = rootView.findViewById(R.id.livertc_iv_liverPic);

        livertc_text_num_follows = rootView.findViewById(R.id.text_num_follows);

        trophy_view = rootView.findViewById(R.id.trophy_view);

        // POLL content
        deco_option_left = rootView.findViewById(R.id.deco_option_left);
        deco_option_right = rootView.findViewById(R.id.deco_option_right);
        deco_pk_poll_title = rootView.findViewById(R.id.deco_pk_poll_title_id);
        textWinnerVoteCount = rootView.findViewById(R.id.text_num_viewervotes);
        textLoserVoteCount = rootView.findViewById(R.id.text_num_viewervotes2);

        vote_option_left = rootView.findViewById(R.id.vote_option_left);
        vote_option_right = rootView.findViewById(R.id.vote_option_right);

        bottom_poll_container = rootView.findViewById(R.id.bottom_poll_container);
        live_page_poll_card = rootView.findViewById(R.id.live_page_poll_card);
    }

    /**
     * Posted by initGrowthFlipper to run 10000 ms later. Flips before then use the 5000 ms
     * interval, and flips scheduled after it use 10000 ms.
     */
    private void setGrowthFlipInterval(){
        growthRankFlipper.setFlipInterval(10000);
    }

    /**
     * Hides the viewer layout, trophy, PK gold, hot text and network icon, then sets up the
     * tickers. These calls have no null checks, so every one of these views must have been bound.
     */
    private void resetViews() {

        includeViewerLayout.setVisibility(View.GONE);
        trophy_view.setVisibility(View.GONE);
        textPKGold.setVisibility(View.GONE);
        hotTextView.setVisibility(View.GONE);
        networkStatusIconView.setVisibility(View.GONE);
        configureTicker(tkvFoodNum1);
        configureTicker(tkvFootNum2);
        configureTicker(tkvFootNum3);
        configureTicker(tkvIcedTeaNum1);
        configureTicker(tkvIcedTeaNum2);
        configureTicker(tkvIcedTeaNum3);
    }
    /**
     * Gives all six counters the same digit list, a 700 ms animation and downward scrolling, so
     * they animate alike when their values change.
     */
    private void configureTicker(TickerView ticker) {

        ticker.setAnimationDuration(700L);
        ticker.setCharacterLists("9876543210");
        ticker.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
        ticker.setGravity(Gravity.END);//right-aligned number

    }



    // Getters for views
    public RelativeLayout getLivertcUserLayout() { return livertc_user_layout; }
    public TextView getTvCoverUsername() { return tv_cover_username; }
    public ImageView getIvLiverPic() { return ivLiverPic; }
    public TextView getTvViewerCount() { return tvViewerCount; }
    public TextView getHotTextView() { return hotTextView; }
    public TickerView getTkvFoodNum1() { return tkvFoodNum1; }
    public TickerView getTkvFoodNum2() { return tkvFootNum2; }
    public TickerView getTkvFoodNum3() { return tkvFootNum3; }
    public TickerView getTkvIcedtea1() { return tkvIcedTeaNum1; }
    public TickerView getTkvIcedtea2() { return tkvIcedTeaNum2; }
    public TickerView getTkvIcedtea3() { return tkvIcedTeaNum3; }
    public TextView getTextPKGold() { return textPKGold; }
    public FrameLayout getLeftCountFrame() {return vote_option_left; }
    public TextView getTextWinnerVoteCount() { return textWinnerVoteCount; }
    public FrameLayout getRightCountFrame() {return vote_option_right; }
    public TextView getTextLoserVoteCount() { return textLoserVoteCount; }
    public PKScoreBar getPKScoreBar() { return pkScoreBar; }
    public LinearLayout getLivePagePollCard() { return live_page_poll_card; }
    public LinearLayout getBottomPollContainer() { return bottom_poll_container; }
    public View getTrophyView() { return trophy_view; }
    public TextView getDecoPkPollTitle() { return deco_pk_poll_title; }
    public LinearLayout getIncludeViewerLayout() {return includeViewerLayout; }
    public TextView getTextViewerLayout() { return viewerLayoutTextView; }
    public ViewGroup getViewLayoutFans() { return live_fans_layout; }
    public TextView getTextViewerLayout2() { return viewerLayoutTextView2; }
    public TextView getLivertcTextNumFollows() {return livertc_text_num_follows; }
    public BatteryView getBatteryView() { return batteryView; }
    public View getEnergyRankView() { return energyRankView; }
    public View getRankContainer() { return rankContainer; }
    public View getExtraView() { return extraView; }
    public View getGrowthRankView() { return growthRankView; }

    public NetworkStatusIconView getNetworkStatusIconView() {return networkStatusIconView; }

    /**
     * Returns height first, then width. It returns (0, 0) when the card was not found, and View
     * also reports 0 for both before the first layout pass.
     */
    public Pair<Integer, Integer> getPollCardSize() {
        if (live_page_poll_card == null) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(live_page_poll_card.getHeight(), live_page_poll_card.getWidth());
    }

    /**
     * Looks up the energy rank group and its flipper, shows the group with the given click
     * listener, then installs a new adapter with a 5000 ms interval and in/out animations.
     * showNext advances one item at once. Automatic flipping starts only when updateEnergyRank
     * calls startFlipping. Calling this again replaces the adapter.
     */
    public void initEnergyRank(
            View.OnClickListener onClick){

        energyRankView = findView(R.id.energy_rank_group);
        flipperViewEnergyRank = findView(R.id.flipperViewEnergyRank);

        if (energyRankView != null) {
            energyRankView.setVisibility(View.VISIBLE);
            energyRankView.setOnClickListener(onClick);
        }

        if (flipperViewEnergyRank == null) return;

        EnergyRankFlipperAdapter adapter = new EnergyRankFlipperAdapter();
        flipperViewEnergyRank.setAdapter(adapter);
        flipperViewEnergyRank.setFlipInterval(/*milliSeconds =*/5 * 1000);
        flipperViewEnergyRank.setInAnimation(rootView.getContext(), 2130837518);
        flipperViewEnergyRank.setOutAnimation(rootView.getContext(), 2130837522);
        flipperViewEnergyRank.showNext();
    }

    public void hideEnergyRankView() {
        if (energyRankView != null) energyRankView.setVisibility(View.GONE);
    }

    /**
     * Unlike hideEnergyRankView this has no null check, so initEnergyRank must have found the
     * group first.
     */
    public void forceHideEnergyRankView() {energyRankView.setVisibility(View.GONE); }

    public void hideRankContainer() {
        if (rankContainer != null) rankContainer.setVisibility(View.GONE);
    }



    /**
     * One listener is shared by all five views. It receives the clicked View, which is how it can
     * tell them apart.
     */
    public void setClickListeners(View.OnClickListener listener) {
        live_fans_layout.setOnClickListener(listener);
        trophy_view.setOnClickListener(listener);
        textPKGold.setOnClickListener(listener);
        networkStatusIconView.setOnClickListener(listener);

        hotTextView.setOnClickListener(listener);
    }


    /**
     * The rank container and rank text are searched in the whole root, while group_rank and
     * top_of_rank come from the include. The flipper is read from inside the rank group. This must
     * run before initGrowthFlipper, updateGrowthInfo and setRankText, which do nothing while their
     * fields are null.
     */
    public void initGrowthRank(
            View.OnClickListener onClick) {

        rankContainer = rootView.findViewById(R.id.rank_container);
        rankTextView = rootView.findViewById(R.id.rank_textView);

        rankContainer.setVisibility(View.VISIBLE);

        growthRankView = findView(R.id.group_rank);

        growthRankView.setVisibility(View.VISIBLE);
        growthRankFlipper = growthRankView.findViewById(R.id.new_flipper_view);

        extraView = findView(R.id.top_of_rank);

        if (growthRankView != null) {
            growthRankView.setOnClickListener(onClick);
        }

        if (rankContainer != null) {
            rankContainer.setOnClickListener(onClick);
        }
    }



    /**
     * Returns early when there is no flipper or it already has an adapter. Repeated calls
     * therefore neither replace the adapter nor post a second interval change. The flipper starts
     * at 5000 ms per item and is switched to 10000 ms after 10 seconds.
     */
    public void initGrowthFlipper() {
        if (growthRankFlipper == null || growthRankFlipper.getAdapter() != null) return;
        StreamerGrowthInfoFlipperAdapter adapter = new StreamerGrowthInfoFlipperAdapter();
        growthRankFlipper.setAdapter(adapter);
        growthRankFlipper.setFlipInterval(/*milliSeconds =*/5 * 1000);
        growthRankFlipper.setInAnimation(rootView.getContext(), 2130837518);
        growthRankFlipper.setOutAnimation(rootView.getContext(), 2130837522);
        growthRankFlipper.postDelayed(() -> setGrowthFlipInterval(), 10000);
    }

    /**
     * Removing the callback stops a hint hide that is still pending from running after cleanup.
     * The flippers are not stopped here; stopGrowthFlipping does that separately.
     */
    public void cleanup() {
        // Cleanup resources and listeners
        rootView = null;
        mainHandler.removeCallbacks(hideStubTask);
    }

    /**
     * isLeft is a boxed Boolean that the ternary unboxes, so passing null throws
     * NullPointerException. The card gets one of two drawables depending on the side.
     */
    public void updatePollBackground(Boolean isLeft) {

        Drawable d = ContextCompat.getDrawable(
                live_page_poll_card.getContext(),
                isLeft
                        ? 2131231457
                        : 2131231459);

        live_page_poll_card.setBackground(d);

    }

    /**
     * The adapter is cast to StreamerGrowthInfoFlipperAdapter, the type initGrowthFlipper
     * installs, so initGrowthFlipper must have run. Flipping starts only if it is not already
     * running, so repeated updates do not restart it.
     */
    public void updateGrowthInfo(StreamerGrowthRotatingBarModel model, List<Integer> min) {
        if (growthRankFlipper == null) return;

        StreamerGrowthInfoFlipperAdapter adapter = (StreamerGrowthInfoFlipperAdapter) growthRankFlipper.getAdapter();
        adapter.setData(min, model);
        if (!growthRankFlipper.isFlipping()) growthRankFlipper.startFlipping();
    }

    /**
     * After inflation, ViewStub.setVisibility is applied to the inflated view, so showing and
     * hiding here affects the hint content. Each call posts another 3000 ms hide without removing
     * earlier ones. For example, a second call 2 s after the first is hidden by the first task 1 s
     * later.
     */
    public void showHintStub() {
        if (stub == null) {
            stub = findView(R.id.vstub_hint);
            stub.inflate();
        }
        stub.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(hideStubTask, 3000L);
    }


    public void stopGrowthFlipping() {
        if (growthRankFlipper != null) growthRankFlipper.stopFlipping();
    }

    /**
     * Returns when initEnergyRank has not bound a flipper. The rank is passed on only when an
     * adapter is set, and flipping starts only if it is not already running.
     */
    public void updateEnergyRank(EnergyRank rank) {
        if (flipperViewEnergyRank == null) return;
        if (flipperViewEnergyRank.getAdapter() != null)
            ((EnergyRankFlipperAdapter) flipperViewEnergyRank.getAdapter()).setEnergyRank(rank);
        if (!flipperViewEnergyRank.isFlipping()) flipperViewEnergyRank.startFlipping();
    }

    public void hideGrowthRankView() {
        if (growthRankView != null) {
            growthRankView.setVisibility(View.GONE);
        }
    }

    // Shows the zero-based rank index as a one-based label
    public void setRankText(int rankIndex) {
        if (rankTextView != null) {
            rankTextView.setText("Rank " + (rankIndex + 1));
        }
    }

    /**
     * The title is set from one of two string resources even when pollInfo is null. Only the
     * option restyling depends on pollInfo.
     */
    public void setPollTitle(boolean isLeft, PollInfoModel pollInfo) {
        deco_pk_poll_title.setText(deco_pk_poll_title.getContext().getString(
                isLeft ? 2131891426 : 2131893207
        ));

        if (pollInfo != null) {
            updatePollBackgrounds(isLeft, pollInfo);
        }
    }


    /**
     * In the left-side branch both options get weight 1 and fixed backgrounds, and the counts are
     * neither read nor stored. The other branch reads options 0 and 1, so the list must have at
     * least two entries. The width-0 weighted params assume both options sit in a horizontal
     * LinearLayout.
     */
    private void updatePollBackgrounds(boolean isLeft, PollInfoModel pollInfo) {

        if (isLeft) {
            deco_option_left.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            deco_option_right.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            deco_option_left.setBackgroundResource(2131235332);
            deco_option_right.setBackgroundResource(2131231368);
        } else {
            int avatarLeftCount = pollInfo.getOptions().get(0).getCount();
            int avatarRightCount = pollInfo.getOptions().get(1).getCount();

            // Restyling happens only when neither count is lower than the previous one. If either
            // dropped, the layout is left as it was, but the new counts are still stored below.
            // For example, previous 5/3 and now 4/3 skips restyling and stores 4/3.
            if (avatarLeftCount >= prev_vote_option_left_count && avatarRightCount >= prev_vote_option_right_count) {
                // Update background colors
                boolean isNewVoteGiven = (avatarLeftCount != avatarRightCount) && (avatarLeftCount == 0 || avatarRightCount == 0);

                if (isNewVoteGiven) {
                    deco_option_left.setBackgroundResource(2131234225);
                    deco_option_right.setBackgroundResource(2131234223);
                } else {
                    deco_option_left.setBackgroundResource(2131235332);
                    deco_option_right.setBackgroundResource(2131235335);
                }

                // Update layout parameters
                if (avatarLeftCount == 0 && avatarRightCount == 0) {
                    deco_option_left.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    deco_option_right.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }

                // The weights equal the vote counts, so 3 against 1 gives the left option three
                // quarters of the row. When one side is zero its weight is 0 and the other side
                // fills the row.
                if (avatarLeftCount > 0 || avatarRightCount > 0) {

                    deco_option_left.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avatarLeftCount));

                    deco_option_right.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avatarRightCount));
                }
            }

            // Stored even when restyling was skipped, so the next update compares against these
            // counts.
            prev_vote_option_left_count = avatarLeftCount;
            prev_vote_option_right_count = avatarRightCount;


        }

    }
}
