/*
 * Static helpers that check the loyalty feature flag and map upgrade animation types, levels and
 * status values to drawable resources.
 */
package com.ixberel.media17.modules.loyaltyprogram.utils;

import androidx.annotation.DrawableRes;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.modules.loyaltyprogram.model.NewestLoyaltyInfo;

public class LoyaltyProgramUtils {

    /**
     * 忠誠度系統開關
     */
    public static boolean isLoyaltyProgramEnabled() {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LOYALTY_PROGRAM);
    }

    /**
     * 取得升等動畫背景
     */
    public static @DrawableRes int getUpgradeAnimationDrawable(@NewestLoyaltyInfo.LoyaltyUpgradeAniType int type) {
        // Only type 1 gets the platinum background; every other value, unknown ones included,
        // falls back to gold.
        switch (type) {
            case 1:
                return R.drawable.bg_loyalty_badge_platinum;
            default:
                return R.drawable.bg_loyalty_badge_gold;
        }
    }

    /**
     * 取得等級背景
     */
    public static @DrawableRes int getLevelBadgeDrawable(int level) {
        // Levels 1 to 4 map to common, silver, gold and platinum; 0, negatives and anything above
        // 4 get the default badge.
        switch (level) {
            case 1:
                return R.drawable.bg_loyalty_badge_common;
            case 2:
                return R.drawable.bg_loyalty_badge_silver;
            case 3:
                return R.drawable.bg_loyalty_badge_gold;
            case 4:
                return R.drawable.bg_loyalty_badge_platinum;
            default:
                return R.drawable.bg_loyalty_badge_default;
        }
    }

    /**
     * 升級狀態圖片
     */
    public static @DrawableRes int getStatusDrawable(int upNextLevel) {
        // Only 1 selects the first status icon; every other value uses the default one.
        return upNextLevel == 1 ? R.drawable.ic_upgrade_status_1 : R.drawable.ic_upgrade_status_default;
    }
}
