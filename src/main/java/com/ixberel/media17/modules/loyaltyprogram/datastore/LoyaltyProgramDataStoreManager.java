/*
 * Converts server badge models into BadgeViewModel entries and loads them into a data store once,
 * at construction. A badge with stages adds every stage to the store's stage list, plus one
 * display entry for the stage the user has reached. A badge without stages adds one entry to both
 * lists. After loading, the last badge marked as in use becomes the store's selected badge. A null
 * store leaves the manager empty, and a null or empty badge list leaves the store as it was.
 */
package com.ixberel.media17.modules.loyaltyprogram.datastore;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract;
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class LoyaltyProgramDataStoreManager {

    private LoyaltyProgramContract.LoyaltyProgramDataStore dataStore;

    public LoyaltyProgramDataStoreManager(LoyaltyProgramContract.LoyaltyProgramDataStore dataStore, List<BadgeInfoModel> badges, int unlocked, int selected, int ownedCount, int locked, int badgeCount) {
        if (dataStore == null) {
            return;
        }
        this.dataStore = dataStore;
        populateStore(badges, unlocked, selected, ownedCount, locked, badgeCount);
    }


    private @Nullable BadgeViewModel createBadgeView(BadgeInfoModel model) {
        return buildBadgeView(model, null);
    }

    /**
     * Copies the badge fields. With a stage, goal, progress, icon and description come from the
     * stage, and done means progress reached the goal, so 7 of 10 is not done. Without a stage the
     * entry is always done.
     */
    private @Nullable BadgeViewModel buildBadgeView(BadgeInfoModel item, BadgeInfoModel.Stage stage) {
        if (item == null) {
            return null;
        }
        BadgeViewModel badgeView = new BadgeViewModel();
        badgeView.setBadgeId(item.getBadgeID());
        badgeView.setType(item.getType());
        badgeView.setBadgeName(item.getBadgeName());
        badgeView.setDescription(item.getDescription());
        badgeView.setDisableIconUrl(item.getGrayOutIconUrl());
        badgeView.setEnableIconUrl(item.getIconURL());
        badgeView.setUsing(item.getUsing() == 1);
        badgeView.setInternal(item.getIsInternal() == 1);
        badgeView.setCurrProgress(item.getCurrProgress());
        badgeView.setNextGlory(item.getNextGlory());
        badgeView.setNew(item.isNew());
        badgeView.setOwning(item.isOwning());
        badgeView.setFrameLayoutIconURL(item.getFrameGrayoutIconURL());
        badgeView.setFrameIconURL(item.getFrameIconURL());
        badgeView.setCTAEventID(item.getCtaEventID());
        badgeView.setReceivingTimestamp(item.getReceivingTimestamp());
        badgeView.setBackgroundType(item.getBackgroundType());
        if (stage != null) {
            badgeView.setGoal(stage.getGoal());
            badgeView.setProgress(stage.getProgress());
            badgeView.setEnableIconUrl(stage.getIconUrl());
            badgeView.setDone(stage.getProgress() >= stage.getGoal());
            badgeView.setDescription(stage.getDescription());
        } else {
            badgeView.setDone(true);
        }
        return badgeView;
    }

    private void populateStore(List<BadgeInfoModel> badges, int unlocked, int selected, int ownedCount, int locked, int badgeCount) {

        // Returning before reset keeps whatever the store already held.
        if (ArrayUtils.isCollectionEmpty(badges)) {
            return;
        }

        // reset clears the earlier lists and selection before the new values are stored.
        dataStore.reset();
        // Each count goes to the field its store method writes. unlocked goes to selectedType,
        // selected to doneCount, ownedCount to ownedCount, locked to maxStage and badgeCount to
        // limit.
        dataStore.setBadgeUnlocked(unlocked);
        dataStore.setBadgeSelected(selected);
        dataStore.removeBadgeAt(ownedCount);
        dataStore.setBadgeLocked(locked);
        dataStore.setBadgeCount(badgeCount);

        for (BadgeInfoModel item : badges) {
            if (item == null) {
                continue;
            }

            if(ArrayUtils.isCollectionEmpty(item.getStageList())){
                addSingleBadge(createBadgeView(item));
            }else {
                // Take goals 10, 50 and 100 with progress 60 at every stage: stages 0 and 1 are
                // reached and stage 2 is not. Case 3 fires at i = 1, and that entry is stored with
                // current stage 2. When goals rise and every stage reports the same progress,
                // exactly one display entry is added per badge.
                for (int i = 0; i < item.getStageList().size(); i++) {
                    BadgeViewModel currentStage = buildBadgeView(item, item.getStageList().get(i));
                    if (currentStage != null) {
                        // Every stage goes into the stage list, whether or not it becomes the
                        // displayed entry.
                        dataStore.updateBadge(currentStage);

                        BadgeViewModel nextStage = null;
                        if ((i + 1) < item.getStageList().size()) {
                            // The next stage is built only to test whether it has been reached.
                            nextStage = buildBadgeView(item, item.getStageList().get(i + 1));
                        }
                        // case 1：第一個 stage 尚未達成
                        if (i == 0 && currentStage.getProgress() < currentStage.getGoal()) {
                            currentStage.setCurrentStage(i);
                            addCurrentBadge(currentStage);
                        }
                        // case 2：最後一個 stage 已達成
                        else if (nextStage == null && currentStage.getProgress() >= currentStage.getGoal()) {
                            currentStage.setCurrentStage(i+1);
                            addCurrentBadge(currentStage);
                        }
                        // case 3：如果是現在的 stage 達成，但是下一個 stage 沒有達成
                        else if (nextStage != null
                                && currentStage.getProgress() >= currentStage.getGoal()
                                && nextStage.getProgress() < nextStage.getGoal()) {
                            currentStage.setCurrentStage(i+1);
                            addCurrentBadge(currentStage);
                        }
                    }
                }
            }

        }
        updateUsingBadges();
    }

    /**
     * Appends to the store's display list through removeBadge, which ignores null.
     */
    private void addCurrentBadge(BadgeViewModel stage) {
        dataStore.removeBadge(stage);
    }

    /**
     * A badge with no stages goes into both lists as a single entry that is done.
     */
    private void addSingleBadge(BadgeViewModel stage) {
        if (stage == null) {
            return;
        }
        dataStore.updateBadge(stage);
        dataStore.removeBadge(stage);
    }

    /**
     * Each in-use badge replaces the selection, so the last one in list order wins.
     */
    private void updateUsingBadges() {
        boolean hasAnyUsingBadge = false;
        for (BadgeViewModel item : dataStore.getBadges()) {
            if (item.isUsing()) {
                hasAnyUsingBadge = true;
                dataStore.addBadge(item);
            }
        }
        if (!hasAnyUsingBadge) {
            // The shown store's removeBadge ignores null, so nothing is added here and the
            // selection stays null after reset.
            dataStore.removeBadge(null);
        }
    }
}
