/*
 * Defines how a following-hot presenter and its views talk to each other. One presenter takes
 * three sub-views through attach methods, loads the feed with a refresh flag, and forwards follow,
 * unfollow and user status changes. Every view interface pairs isActive with its render callbacks,
 * so a caller can test a view before handing it results. FollowingType values go to switchType and
 * FollowingHotLogEvent values go to logEvent on the main view.
 */
package com.ixberel.media17.modules.followinghot.interfaces;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.profile.model.UserStatusChange;

import java.util.List;

public interface FollowingHotContract {

    enum FollowingType {
        STREAM,
        FOLLOWALL,
        HISTORY,
        FORYOU
    }

    enum FollowingHotLogEvent {
        HASSTREAMINGDATA,
        RECOMMEND,
        SUBRECOMMEND
    }

    interface FollowingHotPresenter {
        void attachAllView(FollowingHotContract.FollowingHotAllView view);
        void attachHistoryView(FollowingHotContract.FollowingHistoryView view);
        void attachStreamingView(FollowingHotContract.FollowingHotStreamingView view);

        void loadFeed(boolean isRefresh);

        void onUserStatusChanged(UserStatusChange change);

        /**
         * isRecommend travels with both follow and unfollow, so one call shape covers users from
         * the recommendation list and users from the regular list.
         */
        void followUser(String userID, boolean isRecommend);
        void unfollowUser(String userID, boolean isRecommend);

    }

    interface FollowingHotView {
        boolean isActive();
        void setRefreshing(boolean isRefreshing);
        void setLoadingMore(boolean isLoadingMore);

        void switchType(FollowingType type);

        void logEvent(FollowingHotLogEvent event);
        void setTabState(boolean isPopToast, boolean isBadge);
    }

    interface FollowingHotAllView {
        boolean isActive();
        void onDataLoaded(List<UserModel> userModels);
        void onItemChanged(int position);
        void onEmpty();
        void onLoading();
    }


    interface FollowingHistoryView {
        boolean isActive();
        void showHistory(List<UserModel> users);
        void showLoading();
    }

    interface FollowingHotStreamingView {
        boolean isActive();

        void showLoading();
        void hideLoading();

        void showStreams(List<LiveModel> list);
        void showEmpty();
    }
}
