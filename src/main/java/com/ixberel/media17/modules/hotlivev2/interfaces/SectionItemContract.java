/*
 * Declares the contract between a section item screen and its presenter: an empty view interface,
 * and a presenter interface for fetching live lists by cursor and section, building grid items,
 * reporting stream views and tracking item and loading state, plus an enum of press kinds.
 */
package com.ixberel.media17.modules.hotlivev2.interfaces;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

public interface SectionItemContract {

    enum PressType {
        USER,
        CLIP,
        VOD
    }

    interface SectionItemView {

    }

    interface SectionItemPresenter {

        /**
         * Marked nullable, so callers must handle a null list rather than assume an empty one.
         */
        @Nullable
        ArrayList<LiveModel> fetchLiveList(String stringCursor, String sectionID);

        ArrayList<Object> buildGridItems(SectionModel sectionModel);

        /**
         * 上報點擊事件
         *
         * @param liveModel 被點擊的直播間
         * @param bucket    被點擊的直播間所屬桶別
         * @param rank      點擊的排序
         */
        void reportStreamView(LiveModel liveModel,
                              String bucket,
                              int rank);

        void updateItem(Object gridModel, int position);

        void showLoading(boolean show);

        void showSections(List<SectionModel> gridModels);

        void onItemClick(View itemView, Object gridModel, int position);

        boolean isLoading();

        boolean hasMore();

    }
}
