/*
 * Describes one leaderboard tab: its board kind (an adapter type), its time period and,
 * optionally, a region and sub-tab settings. It converts these into period and point-type enums
 * and into string resource IDs for labels. With the two-argument constructor, the region and
 * layout stay null and the sub-tab code stays 0. Lookups switch on the type or the period string,
 * so a null value there throws NullPointerException. Unmatched cases fall back to a default: MONTH
 * for the period, null for the point type, and 0 for resource IDs, meaning no label.
 */
package com.ixberel.media17.modules.leaderboard.model;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;

import java.io.Serializable;

public class LeaderBoardModel implements Serializable {
    /**
     * Only these constants satisfy the PeriodType annotation. Lint checks the annotated field, but
     * the constructor and setter parameters are not annotated, so any string can be stored at
     * runtime.
     */
    public static final String PERIOD_TYPE_ALL = "period_type_all";
    public static final String PERIOD_TYPE_YEAR = "period_type_year";
    public static final String PERIOD_TYPE_MONTH = "period_type_month";
    public static final String PERIOD_TYPE_WEEK = "period_type_week";
    public static final String PERIOD_TYPE_DAY = "period_type_day";

    @StringDef({PERIOD_TYPE_ALL, PERIOD_TYPE_YEAR, PERIOD_TYPE_MONTH, PERIOD_TYPE_WEEK, PERIOD_TYPE_DAY})
    public @interface PeriodType{}
    
    /**
     * The board kind that every type-based lookup below switches on.
     */
    private LeaderboardAdapter.LeaderboardAdapterType type;
    @PeriodType
    private String periodType;
    private String mRegion;
    /**
     * Raw sub-tab code: getSubTabType converts it through LeaderBoardUtils.getPointType, while
     * getSubTabTypeInt returns it unchanged.
     */
    private int mSubTabType;
    private LeaderBoardUtils.LayoutType mSubTabLayoutType;

    public LeaderBoardModel(String periodType, LeaderboardAdapter.LeaderboardAdapterType type) {
        this.periodType = periodType;
        this.type = type;
    }


    public LeaderBoardModel(String region, String periodType, LeaderboardAdapter.LeaderboardAdapterType type, int mSubTabType, LeaderBoardUtils.LayoutType mSubTabLayoutType) {
        this.mRegion = region;
        this.periodType = periodType;
        this.type = type;
        this.mSubTabType = mSubTabType;
        this.mSubTabLayoutType = mSubTabLayoutType;
    }

    @StringRes
    public int getCrazyStairLeaderboardSubtabStringResId() {
        switch (type) {
            case CRAZY_STAIR_VIEWER:
                return R.string.str_outlinemanager_ranking_quest_byfance;
            default:
                return R.string.str_outlinemanager_ranking_quest_byromantic;
        }
    }

    /**
     * An unknown string falls back to MONTH instead of failing; for example, "period_type_hour"
     * yields MONTH.
     */
    public LeaderBoardUtils.LeaderboardsPointPeriod getLeaderboardsPointPeriod() {
        switch (getPeriodType()) {
            case PERIOD_TYPE_DAY:
                return LeaderBoardUtils.LeaderboardsPointPeriod.DAY;
            case PERIOD_TYPE_WEEK:
                return LeaderBoardUtils.LeaderboardsPointPeriod.WEEK;
            case PERIOD_TYPE_MONTH:
                return LeaderBoardUtils.LeaderboardsPointPeriod.MONTH;
            case PERIOD_TYPE_YEAR:
                return LeaderBoardUtils.LeaderboardsPointPeriod.YEAR;
            case PERIOD_TYPE_ALL:
                return LeaderBoardUtils.LeaderboardsPointPeriod.ALL;
            default:
                return LeaderBoardUtils.LeaderboardsPointPeriod.MONTH;
        }
    }

    /**
     * Gives a label only for the three go-kart types. Week has a label for all three, and month
     * only for the two types without time attack. For example, GO_KART_STREAMER_TIME_ATTACK with
     * PERIOD_TYPE_MONTH returns 0, as does any go-kart type with PERIOD_TYPE_DAY, so callers must
     * treat 0 as no resource.
     */
    @StringRes
    public int getGoKartLeaderboardSubtabStringResId() {
        switch (type) {
            case GO_KART_STREAMER:
                switch (getPeriodType()) {
                    case PERIOD_TYPE_WEEK:
                        return R.string.str_outlinemanager_kart_rank_with_streamer_week;
                    case PERIOD_TYPE_MONTH:
                        return R.string.str_outlinemanager_kart_rank_with_streamer_month;
                    default:
                        return 0;
                }
            case GO_KART_VIEWER:
                switch (getPeriodType()) {
                    case PERIOD_TYPE_WEEK:
                        return R.string.str_outlinemanager_kart_rank_with_viewer_week;
                    case PERIOD_TYPE_MONTH:
                        return R.string.str_outlinemanager_kart_rank_with_viewer_month;
                    default:
                        return 0;
                }
            case GO_KART_STREAMER_TIME_ATTACK:
                switch (getPeriodType()) {
                    case PERIOD_TYPE_WEEK:
                        return R.string.str_outlinemanager_kart_rank_time_attack_week;
                    // Month shares the default branch, so time attack has no monthly label.
                    case PERIOD_TYPE_MONTH:
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    @StringRes
    public int getLeagueLeaderboardSubtabStringResId() {
        // LEAGEUE_STREAMER_DURATION gets the season label; every other type gets the second league
        // label.
        switch (type) {
            case LEAGEUE_STREAMER_DURATION:
                return R.string.str_outlinemanager_ranking_league_byseason;
            default:
                return R.string.str_outlinemanager_ranking_league_byrandom;
        }
    }

    public String getPeriodType() {
        return periodType;
    }

    @StringRes
    public int getPeriodTypeDisplayNameResId() {
        switch (periodType) {
            case PERIOD_TYPE_ALL:
                return R.string.str_outlinemanager_ranking_tab_total;
            case PERIOD_TYPE_DAY:
                if (type == LeaderboardAdapter.LeaderboardAdapterType.ACCOMPANY)
                    return R.string.str_outline_leaderboard_time_today;
                else
                    return R.string.str_outlinemanager_info_date_today;
            case PERIOD_TYPE_WEEK:
                return R.string.str_outlinemanager_ranking_tab_week;
            case PERIOD_TYPE_MONTH:
                return R.string.str_outlinemanager_ranking_tab_month;
            case PERIOD_TYPE_YEAR:
                return R.string.str_outlinemanager_ranking_tab_total;
            default:
                return 0;
        }
    }

    @Nullable
    public LeaderBoardUtils.LeaderboardsPointType getLeaderboardsPointType() {
        switch (getType()) {
            case LEAGEUE_POINT:
                return LeaderBoardUtils.LeaderboardsPointType.LEAGEUE_POINT;
            case LEAGEUE_STREAMER_DURATION:
                return LeaderBoardUtils.LeaderboardsPointType.LEAGEUE_STREAMER_DURATION;
            case RECEIVER:
                return LeaderBoardUtils.LeaderboardsPointType.RECEIVE_POINTS;
            case GIFTER:
                return LeaderBoardUtils.LeaderboardsPointType.SEND_POINTS;
            // The two offline gift types map to their own point types, not to RECEIVE_POINTS or
            // SEND_POINTS.
            case RECEIVE_OFFLINE_GIFT:
                return LeaderBoardUtils.LeaderboardsPointType.RECEIVE_POINTS_OFFLINE_54;
            case SENT_OFFLINE_GIFT:
                return LeaderBoardUtils.LeaderboardsPointType.SEND_POINTS_OFFLINE_55;
            case ARMY:
                return LeaderBoardUtils.LeaderboardsPointType.ARMY;
            case ACCOMPANY:
                return LeaderBoardUtils.LeaderboardsPointType.ACCOMPANY;
            case PKWIN:
                return LeaderBoardUtils.LeaderboardsPointType.PKWIN;
            case LIKE:
                return LeaderBoardUtils.LeaderboardsPointType.LIKE;
            case STREAM_TIME:
                return LeaderBoardUtils.LeaderboardsPointType.STREAM_TIME;
            case AVATAR_CHARM:
                return LeaderBoardUtils.LeaderboardsPointType.AVATAR_CHARM;
            case GLORY_ROAD:
                return LeaderBoardUtils.LeaderboardsPointType.GLORY_ROAD;
            case LEAGEUE_VIEW_DURATION:
                return LeaderBoardUtils.LeaderboardsPointType.LEAGEUE_VIEW_DURATION;
            case CATEGORY_STREAM_EVENT:
                return LeaderBoardUtils.LeaderboardsPointType.CATEGORY_STREAM_EVENT;
            case EVENT:
                return LeaderBoardUtils.LeaderboardsPointType.EVENT;
            case LABOR_REWARD:
                return LeaderBoardUtils.LeaderboardsPointType.LABOR_REWARD;
            default:
                return null;
        }
    }

    public String getRegion() {
        return mRegion;
    }

    public LeaderBoardUtils.LayoutType getSubTabLayoutType() {
        return mSubTabLayoutType;
    }

    /**
     * Returns whatever LeaderBoardUtils.getPointType gives for the stored int, which is 0 after
     * the two-argument constructor.
     */
    public LeaderBoardUtils.LeaderboardsPointType getSubTabType() {
        return LeaderBoardUtils.getPointType(mSubTabType);
    }

    public int getSubTabTypeInt() {
        return mSubTabType;
    }

    public LeaderboardAdapter.LeaderboardAdapterType getType() {
        return type;
    }

    /**
     * Nothing is cached, so a new period changes the period-based labels and
     * getLeaderboardsPointPeriod on their next call.
     */
    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

     public void setSubTabLayoutType(LeaderBoardUtils.LayoutType subTabLayoutType) {
        mSubTabLayoutType = subTabLayoutType;
    }

    public void setSubTabType(int subTabType) {
        mSubTabType = subTabType;
    }

    /**
     * The point type and every type-based label follow the new type on their next call.
     */
    public void setType(LeaderboardAdapter.LeaderboardAdapterType type) {
        this.type = type;
    }
}
