/*
 * Declares the contracts between the recommendation screens and their presenters. The view sides
 * take loaded data to show (users, labels, tags, details) or an empty or loading state. The
 * presenter sides take load requests and user actions such as opening a clip, region, cell or
 * user.
 */
package com.ixberel.media17.modules.recommend.interfaces;

import android.app.Activity;

import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;

import java.util.ArrayList;

public interface RecommendContract {

    interface RecommendView {
        void showLoading();
        void showUsers(ArrayList<UserModel> users);
        /**
         * Receives three lists together: the labels to show, the user's label models and a list of
         * integer indexes.
         */
        void showLabels(
                ArrayList<Object> labels,
                ArrayList<LabelInfoModel> userLabels,
                ArrayList<Integer> removeIndexes);
        void showTags(ArrayList<String> tags);
        boolean isActive();
    }

    interface RecommendPresenter {
        void loadHotUsers();
        void observeRegions();
        /**
         * Takes two indexes, a clip position and a clip group position.
         */
        void openClip(int position, int clipGroupPosition);
        void loadLabels();
        void openRegion(String region);
    }

    interface RecommendLabelUserView {
        void showDetails(ArrayList<DetailsModel> users);
        void showEmptyState();
        void hideProgress();
    }

    interface RecommendLabelUserPresenter {
        void loadUsers(String labelInfoId);
        /**
         * Exposes paging state, so a caller can check whether more users remain and whether a load
         * is already running.
         */
        boolean isEndReached();
        boolean isLoading();
        void openCell(Activity activity, TabModel tabModel);
        void openUser(UserModel userModel);
    }
}
