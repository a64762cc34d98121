/*
 * Shows a player's card in the werewolf game: avatar, open ID, game statistics with win and flee
 * rates, a follow button, and one action that depends on who is looking. The caller sets the user,
 * game, dialog type and listener before the view is created; onActivityCreated caches the views
 * and calls bindData, which ends in updateActionButton, which ends in updateFollowButton. A follow
 * press goes through AppLogic.followUser, and its callback runs bindData again to redraw from the
 * user object. Reply, invite and kick presses close the dialog and report to UserDialogListener
 * with the player's open ID or user ID.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.WolfGameLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.text.NumberFormat;

public class LiveWolfUserDialog extends BaseDialogFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private ImageView avatarView;
    private TextView playerIdText;
    private TextView replyButton;
    private TextView followButton;
    private TextView participationText, createText, winText, loseText, winRateText, fleeRateText, actionButton;
    /**
     * Shared formatter whose fraction digits are set by computeRate as a side effect, so each
     * format call must directly follow the computeRate call for that value.
     */
    private NumberFormat percentFormat = NumberFormat.getPercentInstance();

    private DisplayMetrics displayMetrics;
    private DilaogType dialogType;
    private WolfGameModel game;

    private UserDialogListener listener;
    private CircleTransform avatarTransform;
    /**
     * Chosen by updateFollowButton from the user's follow state and passed to followUser on the
     * next follow press.
     */
    private AppLogic.FollowPressType followType = AppLogic.FollowPressType.FOLLOW;
    private String currentUserId;
    private UserModel user;

    /**
     * Streamer gets the invite or kick button, Viewer gets the reply button, and Player gets
     * neither.
     */
    public enum DilaogType {
        Viewer, Streamer, Player
    }

    /**
     * ReplyComment is reported with the player's open ID; StreamerKick and StreamerInvite with the
     * user ID.
     */
    public enum ClickType {
        ReplyComment, StreamerKick, StreamerInvite
    }

    public enum ParamType{
        MODEL, USERID, OPENID
    }

    public void setDialogType(DilaogType type) {
        dialogType = type;
    }

    public void setGame(WolfGameModel game){
        this.game = game;
    }

    /**
     * bindViews must run before bindData, which writes into the cached views; user must already be
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindData();
    }

    public void setListener(UserDialogListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.player_avatar);
        playerIdText = (TextView) rootView.findViewById(R.id.player_id);
        replyButton = (TextView) rootView.findViewById(R.id.viewer_reply);
        followButton = (TextView) rootView.findViewById(R.id.player_follow);
        participationText = (TextView) rootView.findViewById(R.id.game_participation);
        createText = (TextView) rootView.findViewById(R.id.game_create);
        winText = (TextView) rootView.findViewById(R.id.game_win);
        loseText = (TextView) rootView.findViewById(R.id.game_lose);
        winRateText = (TextView) rootView.findViewById(R.id.game_rate);
        fleeRateText = (TextView) rootView.findViewById(R.id.game_flee);
        actionButton = (TextView) rootView.findViewById(R.id.button);
    }

    /**
     * Fills every view from the current user; also run again after each follow callback, so it
     * redraws the whole card and rebuilds the avatar transform each time.
     */
    private void bindData() {
        currentUserId = PrefsManager.getInstance(getActivity()).getUserId();
        avatarTransform = new CircleTransform(Singleton.getInstance().dpToPx(90), 0);
        // Resets the formatter to whole percentages before any rate is computed.
        percentFormat.setMinimumFractionDigits(0);

        Log.d("17_g", "text user :" + user.getPicture());

        // The thumbnail URL is built by prefixing the picture name with "THUMBNAIL_"; a
        // placeholder shows while it loads, and the image is cropped to fit and drawn as a circle.
        ImageLoader.getInstance()
                .load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + user.getPicture()))
                .placeholder(R.drawable.placehold_profile_s)
                .fit()
                .centerCrop()
                .transform(avatarTransform)
                .into(avatarView);
        playerIdText.setText(user.getOpenID());

        // Without statistics the count and rate texts keep whatever the layout gives them.
        if(user.getWerewolvesStatistic() != null) {
            participationText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_join), String.valueOf(user.getWerewolvesStatistic().getAttended())));
            createText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_created), String.valueOf(user.getWerewolvesStatistic().getCreated())));
            winText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_win), String.valueOf(user.getWerewolvesStatistic().getWin())));
            loseText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_lose), String.valueOf(user.getWerewolvesStatistic().getLose())));

            // With no games attended no ratio can be computed: the rate shows "0%" when its count
            // is also 0, and "-" otherwise.
            if(user.getWerewolvesStatistic().getAttended() == 0){
                if(user.getWerewolvesStatistic().getWin() == 0) {
                    winRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_win_rate), String.valueOf(0) + "%"));
                } else {
                    winRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_win_rate), "-"));
                }
                if(user.getWerewolvesStatistic().getFlee() == 0) {
                    fleeRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_run_away), String.valueOf(0) + "%"));
                } else {
                    fleeRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_run_away), "-"));
                }
            } else {
                // A rate is shown only when the count does not exceed games attended; 3 wins in 8
                // games gives 0.375 and is shown as 37.50%, while a count above attended shows
                // "-".
                if(user.getWerewolvesStatistic().getAttended() >= user.getWerewolvesStatistic().getWin()) {
                    winRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_win_rate), String.valueOf(String.valueOf(percentFormat.format(computeRate(user.getWerewolvesStatistic().getWin(), user.getWerewolvesStatistic().getAttended()))))));
                } else {
                    winRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_win_rate), "-"));
                }
                // Same rule for the flee rate, using flee count over games attended.
                if(user.getWerewolvesStatistic().getAttended() >= user.getWerewolvesStatistic().getFlee()) {
                    fleeRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_run_away), String.valueOf(String.valueOf(percentFormat.format(computeRate(user.getWerewolvesStatistic().getFlee(), user.getWerewolvesStatistic().getAttended()))))));
                } else {
                    fleeRateText.setText(String.format(getActivity().getString(R.string.wolfkiller_player_info_run_away), "-"));
                }
            }
        }

        updateActionButton();
    }

    /**
     * For Streamer, the action button is offered only while the game is in PREPARE or RESERVED. A
     * player not in the game can be invited only in RESERVED; a player in the game can be kicked
     * unless marked ready (1). Viewer sees only the reply button, and any other type sees neither.
     */
    private void updateActionButton() {
        if (dialogType == DilaogType.Streamer) {
            actionButton.setVisibility(View.VISIBLE);
            replyButton.setVisibility(View.GONE);

            if(game.getGameState() == WolfGameModel.GameState.PREPARE || game.getGameState() == WolfGameModel.GameState.RESERVED){
                if(game != null && !WolfGameLogic.getInstance().containsUser(game, user.getUserID())){
                    if(game.getGameState() == WolfGameModel.GameState.RESERVED) {
                        actionButton.setBackgroundResource(R.drawable.circle_solid_613ec4_radius50);
                        actionButton.setText(getActivity().getString(R.string.gang_Invite));
                        actionButton.setTextColor(Color.WHITE);
                    } else {
                        actionButton.setVisibility(View.GONE);
                    }
                } else {
                    if(WolfGameLogic.getInstance().getReadyByUserId(game, user.getUserID()) == 1) {
                        actionButton.setVisibility(View.GONE);
                    } else {
                        actionButton.setBackgroundResource(R.drawable.circle_hollow_613ec4_radius50);
                        actionButton.setText(getActivity().getString(R.string.wolfkiller_kick));
                        actionButton.setTextColor(Color.parseColor("#613ec4"));
                    }
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // Attached even when the button is hidden; onClick decides between invite and kick
            // again at press time.
            actionButton.setOnClickListener(this);

        } else if (dialogType == DilaogType.Viewer) {
            actionButton.setVisibility(View.GONE);
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(this);

        } else {
            actionButton.setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        }

        updateFollowButton();
    }

    /**
     * Following (1) shows the following label and sets UNFOLLOW; a non-zero follow request time
     * shows the requested label and sets CANCEL_FOLLOW; otherwise shows "+ follow" and sets FOLLOW
     * for privacy mode 0 or SEND_FOLLOW for any other mode.
     */
    private void updateFollowButton() {
        if(user.getIsFollowing() == 1){
            followButton.setBackgroundResource(R.drawable.circle_solid_28232d_r15_hover);
            followButton.setTextColor(Color.WHITE);
            followButton.setText(getActivity().getString((R.string.user_profile_following)));
            followType = AppLogic.FollowPressType.UNFOLLOW;
        } else if (user.getFollowRequestTime() != 0){
            followButton.setBackgroundResource(R.drawable.circle_solid_cccccc_r15_hover);
            followButton.setTextColor(Color.WHITE);
            followButton.setText(getActivity().getString((R.string.leaderboard_followed_status)));
            followType = AppLogic.FollowPressType.CANCEL_FOLLOW;
        } else {
            followButton.setBackgroundResource(R.drawable.circle_28232d_r15_hover);
            followButton.setTextColor(Color.parseColor("#28232d"));
            followButton.setText("+ " + getActivity().getString((R.string.user_profile_follow)));
            if (user.getFollowPrivacyMode() == 0) {
                followType = AppLogic.FollowPressType.FOLLOW;
            } else {
                followType = AppLogic.FollowPressType.SEND_FOLLOW;
            }
        }
        followButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == followButton) {
            // The card is redrawn whether or not the follow call succeeded.
            AppLogic.getInstance().followUser(getActivity(), currentUserId,user, followType, new AppLogic.FollowCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    bindData();
                }
            });

        } else if (view == replyButton) {
            // The dialog closes before the listener hears of the reply.
            dismiss();
            listener.onAction(ClickType.ReplyComment, user.getOpenID());

        } else if (view == actionButton) {
            // Uses the same membership test as updateActionButton, read again at press time: a
            // player not in the game is invited, and anyone else is kicked.
            if(game != null && !WolfGameLogic.getInstance().containsUser(game, user.getUserID())){
                listener.onAction(ClickType.StreamerInvite, user.getUserID());
                dismiss();
            } else {
                listener.onAction(ClickType.StreamerKick, user.getUserID());
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ForceNotifyUIDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.live_wolf_user_dialog, container, false);
        displayMetrics = getResources().getDisplayMetrics();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // Same sizing as the system dialog: 90% of the screen width, with height wrapping the
            // content.
            int width = (int)((double) displayMetrics.widthPixels * 0.9);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setUser(UserModel user){
        this.user = user;
    }

    // Shows two fraction digits only when the percentage is not a whole number
    public float computeRate(int numerator, int denominator) {
        float result = ((float) numerator / denominator);
        if (result * 100 - (int) (result * 100) != 0 && !(result * 100 - (int) (result * 100) < 0.0001)) {
            percentFormat.setMinimumFractionDigits(2);
        } else {
            percentFormat.setMinimumFractionDigits(0);
        }
        return result;
    }

    /**
     * Reports which action was chosen and the ID to act on.
     */
    public interface UserDialogListener {
        void onAction(ClickType clickType, String userId);
    }
}
