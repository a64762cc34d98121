package com.ixberel.media17.modules.recommend.interfaces;

import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;

import java.util.ArrayList;

/**
 * Groups the view and presenter contracts for the recommend screen and its label user list.
 */
public interface RecommendContract {

    interface RecommendView {
        void showLoading();
        void showUsers(ArrayList<UserModel> users);
        void showLabels(
                ArrayList<Object> labels,
                ArrayList<LabelInfoModel> userLabels,
                ArrayList<Integer> removeIndexes);
        void showTags(ArrayList<String> tags);
        boolean isActive();
    }

    /**
     * Declares no methods, so an implementation needs nothing beyond the type.
     */
    interface RecommendPresenter {
    }

    interface RecommendLabelUserView {
        void showDetails(ArrayList<DetailsModel> users);
        void showEmptyState();
        void hideProgress();
    }

    interface RecommendLabelUserPresenter {
    }
}
