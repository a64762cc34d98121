/*
 * Shows a trivia round's winner title, correct-answer count and a horizontal list of winner
 * avatars. The constructor inflates a root layout and both a portrait (single) and a landscape
 * (dual) sub-layout, then puts the one matching the screen shape into container. setModels copies
 * the round's result into fields and calls updateViews, which fills the current sub-layout.
 * onConfigurationChanged swaps the sub-layout when the orientation flips and runs updateViews
 * again. The inner adapter reads winners, reward, currency and gameType straight from the outer
 * view.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.fragment.live.TriviaInteractionFragment;
import com.ixberel.media17.model.RecommendsModel;
import com.ixberel.media17.model.TriviaGameModel;
import com.ixberel.media17.model.TriviaLiveModel;

import java.util.List;

public class TriviaWinnerView extends FrameLayout {

    private Context context;
    private TriviaLiveModel.TriviaGameType gameType = TriviaLiveModel.TriviaGameType.Trivia;
    private LayoutInflater inflater;
    private FrameLayout container;
    private View singleLayout;
    private View dualLayout;
    private DisplayMetrics metrics;
    /**
     * Comes from the result's own count, not from the size of winners; the title shows this number
     * while the list shows winners.
     */
    private int winnersCount = 0;
    private float reward;
    private boolean isLandscape = false;
    private List<RecommendsModel> winners;

    private TextView titleView;

    private TextView rewardText;

    private RecyclerView winnersList;

    private String currency;
    private int correctCount = 0;

    private TriviaInteractionFragment.TriviaPlayMode playMode = TriviaInteractionFragment.TriviaPlayMode.ONE_LIFE;

    public TriviaWinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public TriviaWinnerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    /**
     * titleView, rewardText and winnersList have to be found again after each swap, because each
     * sub-layout has its own copies of those views.
     */
    private void refreshLayout() {
        container.removeAllViews();
        if (isLandscape) {
            container.addView(dualLayout);
        } else {
            container.addView(singleLayout);
        }
        titleView = container.findViewById(R.id.title);
        rewardText = container.findViewById(R.id.text1);
        winnersList = container.findViewById(R.id.winner_list);
    }

    private void initLayout() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.live_trivia_winner_view, this);
        container = findViewById(R.id.layout_container);
        // Both sub-layouts are inflated once without a parent and reused, so swapping keeps no
        // state beyond what updateViews writes.
        singleLayout = inflater.inflate(R.layout.view_trivia_winner_single, null);
        dualLayout = inflater.inflate(R.layout.view_trivia_winner_dual, null);

        metrics = this.getResources().getDisplayMetrics();

        // Portrait or landscape at construction is judged by the display being wider than tall,
        // not by the configuration.
        isLandscape = (metrics.widthPixels > metrics.heightPixels);
        refreshLayout();
    }

    private void updateViews() {
        // Nothing is filled in until setModels has supplied winners.
        if (winners == null) {
            return;
        }

        // Only the Trivia game type changes the title's color and shadow; other types keep the
        // layout's styling.
        if (gameType == TriviaLiveModel.TriviaGameType.Trivia) {
            titleView.setTextColor(Color.parseColor("#28232d"));
            titleView.setShadowLayer(2, 1, 2, Color.parseColor("#ffffff"));
        }

        // More than one winner uses the plural title. One winner, or zero, uses the among_person
        // title, and with zero the list is hidden.
        if (winnersCount > 0) {
            if (winnersCount > 1) {
                titleView.setText(StringCompact.format2(context.getString(R.string.trivia_winner_list_above),
                        String.valueOf(winnersCount)));
            } else {
                titleView.setText(StringCompact.format2(context.getString(R.string.trivia_winner_list_above_among_person),
                        String.valueOf(winnersCount)));
            }
            winnersList.setVisibility(VISIBLE);
            // The constructor asks for a reversed layout; setReverseLayout(false) then clears it.
            LinearLayoutManager rcLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            rcLayoutManager.setReverseLayout(false);
            winnersList.setLayoutManager(rcLayoutManager);
            // A new adapter is set on each call, so an orientation swap rebinds every row into the
            // newly shown list.
            TriviaWinnerAdapter adapter = new TriviaWinnerAdapter();
            winnersList.setAdapter(adapter);
        } else {
            titleView.setText(StringCompact.format2(context.getString(R.string.trivia_winner_list_above_among_person),
                    String.valueOf(winnersCount)));
            winnersList.setVisibility(GONE);
        }

        // The count is shown only when positive, and setModels sets it above zero only in
        // MAX_CORRECT mode.
        if (correctCount > 0) {
            rewardText.setText(StringCompact.format2(context.getString(R.string.trivia_correct_answer_count),
                    String.valueOf(correctCount)));
            rewardText.setVisibility(VISIBLE);
        } else {
            rewardText.setVisibility(GONE);
        }

    }

    /**
     * Chooses the frame animation by game type. Calling stop and then start makes it play from its
     * first frame even if it was already running.
     */
    private void playIconAnimation(ImageView iconView) {
        if (iconView != null) {
            try {
                if (gameType == TriviaLiveModel.TriviaGameType.Trivia) {
                    iconView.setImageResource(R.drawable.winner_10x6);
                } else {
                    iconView.setImageResource(R.drawable.winner_10x6_pink);
                }
                android.graphics.drawable.AnimationDrawable animation = (android.graphics.drawable.AnimationDrawable) iconView.getDrawable();
                if (animation != null) {
                    animation.stop();
                    animation.start();
                }
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            } catch (OutOfMemoryError error) {

            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The layout is rebuilt only when the orientation really changes relative to
            // isLandscape.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    //竖屏
                    if (isLandscape) {
                        isLandscape = false;
                        refreshLayout();
                        updateViews();
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    //横屏
                    if (!isLandscape) {
                        isLandscape = true;
                        refreshLayout();
                        updateViews();
                    }
                    break;
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    /**
     * A null result leaves the view unchanged. Every winner row later shows the same reward value
     * taken from the result.
     */
    public void setModels(TriviaGameModel result) {
        if (result == null){
            return;
        }
        winners = result.getResult().getWinners();
        reward = result.getResult().getReward();
        winnersCount = result.getResult().getWinnersCount();
        gameType = result.getType();
        this.playMode = result.getTriviaGameType();
        if (TriviaInteractionFragment.TriviaPlayMode.MAX_CORRECT == playMode) {
            correctCount = result.getResult().getCorrectCount();
        } else {
            correctCount = 0;
        }
        updateViews();
    }

    private class TriviaWinnerAdapter extends RecyclerView.Adapter<TriviaWinnerAdapter.TriviaWinnerHolder> {

        @Override
        public TriviaWinnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View dropView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trivia_winner_avatar, parent, false);
            return new TriviaWinnerHolder(dropView);
        }

        @Override
        public void onBindViewHolder(TriviaWinnerHolder holder, int position) {
            // The adapter exists only after updateViews has found winners set, so winners is read
            // here without a check.
            RecommendsModel user = winners.get(position);
            if (gameType == TriviaLiveModel.TriviaGameType.Trivia) {
                holder.titleText.setTextColor(Color.parseColor("#28232d"));
                holder.titleText.setShadowLayer(4, 2, 2, Color.parseColor("#ffffff"));
                holder.rewardText.setTextColor(Color.parseColor("#f5487d"));
                holder.rewardText.setShadowLayer(2, 1, 2, Color.parseColor("#ffffff"));
            }
            holder.titleText.setText(user.getDisplayName());

            // With a currency set, the reward uses the format that includes it; otherwise it uses
            // the plain points format.
            if (currency != null){
                holder.rewardText.setText(StringCompact.format2(getResources().getString(R.string.trivia_winner_list_points_amount_with_major_currency),currency,Singleton.formatDecimal(reward)));
            }else {
                holder.rewardText.setText(StringCompact.format2(getResources().getString(R.string.trivia_winner_list_points_amount),Singleton.formatDecimal(reward)));
            }
            // The thumbnail URL is built by prefixing the picture value with THUMBNAIL_ before
            // asking Singleton for the CDN URL.
            String pictureUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.getPicture());
            holder.loadUrlWithPlaceholderDefault(holder.avatarView, pictureUrl, R.drawable.default_thumbnail);
            // Each bind restarts the icon animation, including when a row is recycled while
            // scrolling.
            playIconAnimation(holder.iconView);
        }

        @Override
        public int getItemCount () {
            return winners.size();
        }

        /**
         * Holds the four views of one item_trivia_winner_avatar row; AbstractViewHolder supplies
         * the image loading used in onBindViewHolder.
         */
        public class TriviaWinnerHolder extends AbstractViewHolder {

            private ImageView avatarView;

            private ImageView iconView;

            private TextView titleText;

            private TextView rewardText;

            public TriviaWinnerHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.trivia_winner_name);
                rewardText = itemView.findViewById(R.id.text2);
                avatarView = itemView.findViewById(R.id.trivia_winner_avatar);
                iconView = itemView.findViewById(R.id.star_icon);
            }
        }
    }
}
