package com.ixberel.media17.modules.mlevel.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixberel.media17.modules.mlevel.model.LevelRule;
import com.ixberel.media17.modules.mlevel.model.MLevelPrivilege;

import java.util.List;

/**
 * Presenter and view pair for the level instruction dialog.
 */
public interface MLevelContract {

    interface MLevelInstructionPresenter {

        /**
         * The dialog calls this on each onStart, passing the instruction URL from the user
         * settings.
         */
        void loadInstructions(String url);
    }

    /**
     * The dialog scales setProgress by 100, so a fraction is expected. It uses showLevel's first
     * argument as the level number in the title and the second as the name in the subtitle, and it
     * ignores empty text in setTitles and showFooter.
     */
    interface MLevelInstructionView {

        /**
         * 顯示等級與徽章說明
         */
        void showLevel(int maxLevel, String userID);

        /**
         * 顯示當前等級圖標
         *
         * @param imageRes Level Image Resource Id
         */
        void setLevelImage(@DrawableRes int imageRes);

        /**
         * 顯示當前等級升到下一等級的進度
         */
        void setProgress(double value);

        /**
         * 顯示等級群及規則定義
         *
         * @param items M 等級相關的子等級及規則列表陣列
         */
        void showRules(@NonNull List<LevelRule> items);

        /**
         * 載入時，顯示 progress bar
         */
        void showLoading();

        /**
         * 載入完畢，隱藏 progress bar
         */
        void hideLoading();

        /**
         * 顯示預設文字
         */
        void showEmptyState();

        /**
         * 顯示等級條件
         *
         * @param items 文字陣列
         */
        void showInstructions(@NonNull List<String> items);

        /**
         * 顯示特權廣告說明
         */
        void showFooter(String text);

        /**
         * 顯示特權資訊
         *
         * @param sources 當前等級開通的特權
         */
        void showPrivileges(@NonNull List<MLevelPrivilege> sources);

        /**
         * 顯示當前等級
         */
        void setTitles(String currentLevel, String maxName);
    }
}
