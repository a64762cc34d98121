/*
 * Holds a loyalty program screen's badge data in memory: one view model per badge stage, one entry
 * per badge at its current stage, the badge in use, and five counters.
 * LoyaltyProgramDataStoreManager fills it through the contract methods, and the field each method
 * writes is noted at that field or method. The query methods read only the badges list and return
 * new filtered lists. getBadges is the exception: it returns the live list.
 */
package com.ixberel.media17.modules.loyaltyprogram.datastore;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract;
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyProgramDataStore implements LoyaltyProgramContract.LoyaltyProgramDataStore{

    /** 有 using 狀態的 badge */
    private BadgeViewModel selectedBadge;
    /** 每個 stage 各一筆的 badge */
    private List<BadgeViewModel> stageBadges = new ArrayList<>();
    /** 最終顯示要使用的 badges，每筆為該 badge 目前所在的 stage */
    private List<BadgeViewModel> badges = new ArrayList<>();

    /**
     * Written only by setBadgeUnlocked and cleared to 0 by reset.
     */
    private int selectedType;

    /**
     * Written only by setBadgeSelected, and reset leaves it unchanged.
     */
    private int doneCount;

    /**
     * Written only by removeBadgeAt, and reset leaves it unchanged.
     */
    private int ownedCount;

    /**
     * Written only by setBadgeLocked, and reset leaves it unchanged.
     */
    private int maxStage;

    /**
     * Written only by setBadgeCount, and reset leaves it unchanged.
     */
    private int limit;

    @Override
    public void setBadgeUnlocked(int unlocked) {
        this.selectedType = unlocked;
    }

    @Override
    public void setBadgeLocked(int locked) {
        this.maxStage = locked;
    }

    /**
     * Replaces the selected badge instead of adding to a list, and null clears it.
     */
    @Override
    public void addBadge(@Nullable BadgeViewModel help) {
        this.selectedBadge = help;
    }


    @Override
    public void removeBadgeAt(int index) {
        this.ownedCount = index;
    }

    @Override
    public void setBadgeSelected(int selected) {
        this.doneCount = selected;
    }

    /**
     * Appends to stageBadges and ignores null models.
     */
    @Override
    public void updateBadge(@Nullable BadgeViewModel model) {
        if (stageBadges != null && model != null) {
            stageBadges.add(model);
        }
    }

    @Override
    public @NonNull List<BadgeViewModel> getBadges() {
        return badges;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        this.limit = badgeCount;
    }

    /**
     * Appends to badges without removing anything, and ignores null models.
     */
    @Override
    public void removeBadge(@Nullable BadgeViewModel model) {
        if (badges != null && model != null) {
            badges.add(model);
        }
    }

    /**
     * Empties both lists but leaves the selected badge and all counters as they were.
     */
    public void clearBadges() {
        if (badges != null) {
            badges.clear();
        }
        if (stageBadges != null) {
            stageBadges.clear();
        }
    }

    @Nullable
    public BadgeViewModel findBadgeById(@NonNull String id) {
        // Returns the first badge with a matching id. An empty id, an empty list or no match gives
        // null.
        if (!TextUtils.isEmpty(id) && !ArrayUtils.isCollectionEmpty(badges)) {
            for (BadgeViewModel badge : badges) {
                if (badge != null && id.equals(badge.getBadgeId())) {
                    return badge;
                }
            }
        }
        return null;
    }

    /**
     * get badges by {@code @BadgeInfoModel.BadgeType Type}
     *
     * @param type type
     * @return List<BadgeViewModel>
     */
    public @NonNull List<BadgeViewModel> getBadgesByType(@BadgeInfoModel.BadgeType int type) {
        List<BadgeViewModel> filteredList = new ArrayList<>();
        for (BadgeViewModel badge : badges) {
            if (badge != null && badge.getType() == type) {
                filteredList.add(badge);
            }
        }
        return filteredList;
    }

    /**
     * get badges by {@code @BadgeInfoModel.BadgeType Type}
     * whose current stage is at least {@code stage}
     *
     * @param type type
     * @param stage minimum current stage
     * @return List<BadgeViewModel>
     */
    public @NonNull List<BadgeViewModel> getBadgesByTypeAndStage(@BadgeInfoModel.BadgeType int type, int stage) {
        List<BadgeViewModel> filteredList = new ArrayList<>();
        for (BadgeViewModel badge : badges) {
            if (badge != null && badge.getType() == type && badge.getCurrentStage() >= stage) {
                filteredList.add(badge);
            }
        }
        return filteredList;
    }

    /**
     * get badges by {@code @BadgeInfoModel.BadgeType Type}
     * that are done
     *
     * @param type type
     * @return List<BadgeViewModel>
     */
    public @NonNull List<BadgeViewModel> getDoneBadgesByType(@BadgeInfoModel.BadgeType int type) {
        List<BadgeViewModel> filteredList = new ArrayList<>();
        for (BadgeViewModel badge : badges) {
            if (badge != null && badge.getType() == type && badge.isDone()) {
                filteredList.add(badge);
            }
        }
        return filteredList;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getOwnedCount() {
        return ownedCount;
    }

    public int getMaxStage() {
        return maxStage;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Clears both lists, the selected badge and selectedType. doneCount, ownedCount, maxStage and
     * limit keep their old values.
     */
    @Override
    public void reset() {
        clearBadges();
        addBadge(null);
        selectedType = 0;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public @NonNull List<BadgeViewModel> getActiveBadges() {
        List<BadgeViewModel> filteredList = new ArrayList<>();

        for (BadgeViewModel badge : badges) {
            if (badge == null) {
                continue;
            }

            int type = badge.getType();

            int stage = badge.getCurrentStage();
            // A badge counts as active when its current stage is 4, or when its type is 6 and it
            // is owned. All other badges are left out.
            if(stage == 4) {
                filteredList.add(badge);
                continue;
            }

            if (6 == type
                    && badge.isOwning()) {
                filteredList.add(badge);
                continue;
            }
        }

        return filteredList;
    }

    public @Nullable List<BadgeViewModel> getStageBadgesById(String id) {
        // An empty or null id gives null rather than an empty list. Otherwise every stage entry
        // with that id is returned, in the order it was added.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<BadgeViewModel> filteredList = new ArrayList<>();
        for (BadgeViewModel badge : stageBadges) {
            if (badge != null && id.equals(badge.getBadgeId())) {
                filteredList.add(badge);
            }
        }
        return filteredList;
    }

    public @Nullable BadgeViewModel getSelectedBadge() {
        return selectedBadge;
    }

    /**
     * Replaces the selection with the matching badge, so an unknown id clears it.
     */
    public void selectBadge(String id) {
        selectedBadge = findBadgeById(id);
    }
}
