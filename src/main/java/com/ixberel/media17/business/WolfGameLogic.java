/*
 * Interprets the werewolf game model and each player's status bit field for the UI. Each status
 * int is turned into an enum state by masking one bit, and the query methods combine those states
 * with the current game period to decide who may talk, vote or speak next. Most lookups scan the
 * players list of a WolfGameModel and match a player by seat index or by user ID, with the current
 * user's ID read from PrefsManager. No game state is kept between calls, and one instance is
 * shared through getInstance. It also builds localized role names and vote hints and shows a
 * styled, centered toast.
 */
package com.ixberel.media17.business;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.werewolves.PlayersModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.media17.model.werewolves.WolfGameModel.GamePeriod;
import com.ixberel.media17.model.werewolves.WolfGameModel.SKY;

import java.util.ArrayList;

public class WolfGameLogic {

    /**
     * Volatile, so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WolfGameLogic instance;

    /**
     * Single-bit masks into a player's status int. Each status getter tests exactly one mask, so
     * the other bits of the status never change its answer.
     */
    private final int survivalFlag = 0x20;  //00100000
    private final int activeFlag = 0x40;    //01000000
    private final int reviveFlag = 0x80;    //10000000
    private final int speechFlag = 0x100;    //100000000
    private final int reservedFlag = 0x200;    //1000000000
    private final int defaultFlags = 0x1F;  //00011111

    private WolfGameLogic() {
    }

    /**
     * The method lock already lets only one caller in at a time, and the inner check on the class
     * lock makes sure at most one instance is ever created.
     */
    public static synchronized WolfGameLogic getInstance() {
        if (instance == null) {
            synchronized (WolfGameLogic.class) {
                if (instance == null) {
                    instance = new WolfGameLogic();
                }
            }
        }
        return instance;
    }

    public enum SurvivalStatus {
        Die, Survive;
    }

    public enum ActiveStatus {
        Inactive, Active;
    }

    public enum ReviveStatus {
        NOT_REVIVE, CAN_REVIVE;
    }

    public enum SpeechStatus {
        NOT_SPEECH, CAN_SPEECH;
    }

    public SurvivalStatus getSurvivalStatus(int status) {
        // Masking keeps only bit 0x20. For example, status 0x60 gives 0x20 and so Survive, while
        // status 0x40 gives 0 and so Die.
        int result = status & survivalFlag;

        Singleton.log("17_g", "[SurvivalStatus] result :" + result);
        return result == survivalFlag ? SurvivalStatus.Survive : SurvivalStatus.Die;
    }

    public ActiveStatus getActiveStatus(int status) {
        int result = status & activeFlag;

        Singleton.log("17_g", "[ActiveStatus] result :" + result);
        return result == activeFlag ? ActiveStatus.Active : ActiveStatus.Inactive;
    }

    public ReviveStatus getReviveStatus(int status) {
        // For example, status 0xA0 keeps 0x80 and gives CAN_REVIVE, whatever the survival bit
        // says.
        int result = status & reviveFlag;

        Singleton.log("17_g", "[ReviveStatus] result :" + result);
        return result == reviveFlag ? ReviveStatus.CAN_REVIVE : ReviveStatus.NOT_REVIVE;
    }

    public SpeechStatus getSpeechStatus(int status) {
        // Bit 0x100 lies above the low byte, so a status such as 0xE0 gives NOT_SPEECH even with
        // every lower flag set.
        int result = status & speechFlag;

        Singleton.log("17_g", "[SpeechStatus] result :" + result);
        return result == speechFlag ? SpeechStatus.CAN_SPEECH : SpeechStatus.NOT_SPEECH;
    }

    /**
     * Maps each period to day or night. REVENGE is day only in round 0 and night in every later
     * round. Any period not listed, including null, falls through to DAY.
     */
    public SKY getSky(GamePeriod gamePeriod, int round) {
        return (gamePeriod == GamePeriod.DAY_TALK) ? SKY.DAY : //白天
                (gamePeriod == GamePeriod.DAY_VOTE) ? SKY.DAY : //白天
                (gamePeriod == GamePeriod.LAST_WORDS) ? SKY.DAY : //白天
                (gamePeriod == GamePeriod.WEREWOLF) ? SKY.NIGHT : //晚上
                (gamePeriod == GamePeriod.WEREWOLF_END) ? SKY.NIGHT : //晚上
                (gamePeriod == GamePeriod.WITCH) ? SKY.NIGHT : //晚上
                (gamePeriod == GamePeriod.REVENGE) ? (round == 0) ? SKY.DAY : SKY.NIGHT : //第0輪白天 其他晚上
                        SKY.DAY;
    }

    //此玩家目前能否發言
    public boolean canTalk(WolfGameModel newdata, PlayersModel player) {
        // During DAY_TALK a player must be both active and alive. During LAST_WORDS being active
        // is enough, so a dead player can still give last words. Every other period denies
        // talking.
        boolean result = true;
        if (newdata.getGamePeriod() == GamePeriod.DAY_TALK) {
            if (getActiveStatus(player.getStatus()) != ActiveStatus.Active ||
                    getSurvivalStatus(player.getStatus()) != SurvivalStatus.Survive) {
                result = false;
            }
        } else if (newdata.getGamePeriod() == GamePeriod.LAST_WORDS) {
            if (getActiveStatus(player.getStatus()) != ActiveStatus.Active) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    //判斷目前輪到誰發言 (首輪-順序, 第二輪-遺言)
    public int findSpeakerIndex(WolfGameModel newdata, GamePeriod gamePeriod) {
        // Returns the list position of the first matching player, not the seat number from
        // getIndex. If nobody matches, or the period is neither DAY_TALK nor LAST_WORDS, it
        // returns 0, which looks the same as the first player being the speaker.
        for (int j = 0; j < newdata.getPlayers().size(); j++) {
            int status = newdata.getPlayers().get(j).getStatus();
            if (gamePeriod == GamePeriod.DAY_TALK) {
                if (getSpeechStatus(status) == SpeechStatus.CAN_SPEECH &&
                        getActiveStatus(status) == ActiveStatus.Active &&
                        getSurvivalStatus(status) == SurvivalStatus.Survive)
                    return j;
            } else if (gamePeriod == GamePeriod.LAST_WORDS) {
                if (getSpeechStatus(status) == SpeechStatus.CAN_SPEECH &&
                        getActiveStatus(status) == ActiveStatus.Active)
                    return j;
            }
        }

        return 0;
    }

    //自己是否在遊戲中
    public boolean isCurrentUserInGame(Context context, WolfGameModel newdata) {
        boolean result = false;
        if (newdata != null) {

            // There is no break, so the result is true if any seated player's user ID equals the
            // stored user ID. The stored ID is fetched again on every pass and must be non-null.
            for (int i = 0; i < newdata.getPlayers().size(); i++) {
                //自己在目前玩家內
                if (newdata.getPlayers().get(i).getPlayerInfo() != null && PrefsManager.getInstance(context).getUserId().equals(newdata.getPlayers().get(i).getPlayerInfo().getUserID())) {
                    result = true;
                }
            }
        }
        return result;
    }

    //此人是否正在狼人殺遊戲中
    public boolean containsUser(WolfGameModel newdata, String user) {
        boolean result = false;
        if (newdata != null) {

            for (int i = 0; i < newdata.getPlayers().size(); i++) {
                // The player's user ID is called directly, so every player with player info needs
                // a non-null user ID here.
                if (newdata.getPlayers().get(i).getPlayerInfo() != null && newdata.getPlayers().get(i).getPlayerInfo().getUserID().equals(user)) {
                    result = true;
                }
            }
        }
        return result;
    }

    //自己做幾號位
    public int getCurrentUserIndex(Context context, WolfGameModel newdata) {
        // Gives the seat number from getIndex, not the list position. It returns 0 when the user
        // is absent, and with no break the last match wins.
        int result = 0;
        if (newdata != null) {

            for (int i = 0; i < newdata.getPlayers().size(); i++) {
                //自己在目前玩家內
                if (newdata.getPlayers().get(i).getPlayerInfo() != null && PrefsManager.getInstance(context).getUserId().equals(newdata.getPlayers().get(i).getPlayerInfo().getUserID())) {
                    result = newdata.getPlayers().get(i).getIndex();
                }
            }
        }
        return result;
    }

    //此號位是否為唯一的活躍玩家
    public boolean isOnlyActiveAt(int index, WolfGameModel newdata) {
        // Stays true unless some active player has a different seat index. For example, with seats
        // 2 and 5 active, index 2 gives false. With no active player at all, any index gives true.
        boolean result = true;

        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            if (getActiveStatus(newdata.getPlayers().get(i).getStatus()) == ActiveStatus.Active) {
                if (index != newdata.getPlayers().get(i).getIndex()) {
                    result = false;
                }
            }
        }

        return result;
    }

    public String getVoteHintText(FragmentActivity context, WolfGameModel newdata) {

        String hint = "";

        if (context == null)
            return hint;


        // The loop keeps the last player whose revive bit is set. deadIndex is that player's list
        // position, shown one-based in the hint.
        boolean isPlayerDead = false;
        int deadIndex = 0;

        //取最後一位可復活的玩家
        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            if (getReviveStatus(newdata.getPlayers().get(i).getStatus()) == ReviveStatus.CAN_REVIVE) {
                isPlayerDead = true;
                deadIndex = i;
            }
        }

        if (isPlayerDead) {
            hint = String.format(context.getResources().getString(R.string.wolfkiller_playerdead_hint), String.valueOf(deadIndex + 1));

        } else {
            // The loop runs once per vote but reads the players list, so the players list must be
            // at least as long as the votes list. Each werewolf adds one line showing its seat
            // number (getIndex()+1).
            for (int j = 0; j < newdata.getVotes().size(); j++) {
                //所有狼人
                if (newdata.getPlayers().get(j).getRoleType() == PlayersModel.Role.WEREWOLF) {
                    hint += String.format(context.getResources().getString(R.string.wolfkiller_abandon_votes), String.valueOf(newdata.getPlayers().get(j).getIndex() + 1)) + "\n";
                }
            }
        }

        return hint;
    }

    public void showToast(Context context, String text) {
        if (context == null)
            return;

        Toast mToast = new Toast(context);

        TextView tv = new TextView(context);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size is 16sp.
        tv.setTextSize(2, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(lp);
        // Horizontal padding is 40dp and vertical padding is 13dp, converted to pixels for this
        // screen.
        tv.setPadding(Singleton.getInstance().dpToPx(40), Singleton.getInstance().dpToPx(13), Singleton.getInstance().dpToPx(40), Singleton.getInstance().dpToPx(13));
        tv.setText(text);
        tv.setBackgroundResource(R.drawable.circle_solid_cc28232d_r10_bg);
        tv.setTextColor(Color.parseColor("#ffffff"));

        // A toast created with its constructor has no view of its own, so this text view must be
        // set before show is called.
        mToast.setView(tv);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public String getRoleName(Context context, PlayersModel.Role roleType) {
        String text = "";
        if (context == null)
            return text;

        // Roles not listed here, such as NONE, leave the text empty. A null roleType throws when
        // the switch reads it.
        switch (roleType) {
            //預言家
            case SEER:
                text = context.getResources().getString(R.string.wolfkiller_prophet);
                break;
            //狼人
            case WEREWOLF:
                text = context.getResources().getString(R.string.wolfkiller_wolf);
                break;
            //女巫
            case WITCH:
                text = context.getResources().getString(R.string.wolfkiller_witch);
                break;
            //平民
            case VILLAGER:
                text = context.getResources().getString(R.string.wolfkiller_villagers);
                break;
        }
        return text;
    }

    //自己能不能投票
    public boolean canVote(WolfGameModel newdata, PlayersModel myPlayer) {

        //白天發言時倖存者可以投票
        boolean canTalk = newdata.getGamePeriod() == GamePeriod.DAY_TALK && getSurvivalStatus(myPlayer.getStatus()) == SurvivalStatus.Survive;

        //遺言時：倖存者或可發言者可以投票
        boolean isDeadForex = newdata.getGamePeriod() == GamePeriod.LAST_WORDS &&
                (getSurvivalStatus(myPlayer.getStatus()) == SurvivalStatus.Survive ||
                        getSpeechStatus(myPlayer.getStatus()) == SpeechStatus.CAN_SPEECH);

        // During DAY_TALK only living players vote. During LAST_WORDS a living player, or one
        // whose speech bit is set, votes. Other periods never allow a vote.
        return canTalk || isDeadForex;
    }

    public ArrayList<Integer> getPlayerIndexes(WolfGameModel newdata) {
        // Collects list positions, not seat numbers, of seated players, meaning those with a
        // non-negative seat index and non-null player info.
        ArrayList<Integer> indexes = new ArrayList<Integer>();

        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            //有順序的玩家
            if (newdata.getPlayers().get(i).getIndex() >= 0 && newdata.getPlayers().get(i).getPlayerInfo() != null) {
                indexes.add(i);
            }
        }

        return indexes;
    }

    //是否所有已進房的玩家都已準備( 數量需達到 roomNumber )
    public boolean isAllReady(WolfGameModel newdata, int roomNumber) {
        // Only seated players are counted, and a player is ready only when the ready value is
        // exactly 1. If fewer than roomNumber are seated the result is false. For example, with
        // roomNumber 6, five seated players who are all ready give false.
        boolean isAllReady = true;
        int count = 0;
        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            //有順序的玩家
            if (newdata.getPlayers().get(i).getIndex() >= 0 && newdata.getPlayers().get(i).getPlayerInfo() != null) {
                count++;
                if (newdata.getPlayers().get(i).getReady() != 1) {
                    isAllReady = false;
                }
            }
        }

        //人數小於房間人數
        return count < roomNumber ? false : isAllReady;
    }

    //拿到自己的角色
    public PlayersModel.Role getCurrentUserRole(Context context, WolfGameModel newdata) {

        // Returns NONE when there is no context or the user is not seated. Otherwise the first
        // seated match supplies the role.
        if (context == null) return PlayersModel.Role.NONE;

        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            if (newdata.getPlayers().get(i).getIndex() >= 0 && newdata.getPlayers().get(i).getPlayerInfo() != null &&
                    PrefsManager.getInstance(context).getUserId().equals(newdata.getPlayers().get(i).getPlayerInfo().getUserID())) {
                return newdata.getPlayers().get(i).getRoleType();
            }
        }

        return PlayersModel.Role.NONE;
    }


    public int getIndexByUserId(WolfGameModel newdata,String userId) {

        // Gives the seat number of the first matching seated player. An unknown user gives 0, the
        // same value as seat 0.
        int index = 0;
        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            if (newdata.getPlayers().get(i).getIndex() >= 0 && newdata.getPlayers().get(i).getPlayerInfo() != null && newdata.getPlayers().get(i).getPlayerInfo().getUserID().equals(userId)) {

                index = newdata.getPlayers().get(i).getIndex();
                break;
            }
        }
        return index;
    }

    public int getReadyByUserId(WolfGameModel newdata,String userId) {
        // Gives the ready value of the first matching seated player, or 0 when the user is not
        // seated, which matches a seated player who is not ready.
        int ready = 0;

        for (int i = 0; i < newdata.getPlayers().size(); i++) {
            if (newdata.getPlayers().get(i).getIndex() >= 0 && newdata.getPlayers().get(i).getPlayerInfo() != null && newdata.getPlayers().get(i).getPlayerInfo().getUserID().equals(userId)) {

                ready = newdata.getPlayers().get(i).getReady();
                break;
            }
        }

        return ready;
    }
}
