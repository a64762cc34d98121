/*
 * Declares the contracts between notification screens and their presenters. One View and Presenter
 * pair covers notification lists, follow requests and recommendations. A MessageView and
 * MessagePresenter pair covers chats, clans, butler channels and league invitations. Presenters
 * call these view methods from their request callbacks, usually settling loading first and then
 * showing data, an empty state or an error.
 */
package com.ixberel.media17.fragment.notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.fragment.notification.model.MessageModel;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationModel;

import java.util.ArrayList;
import java.util.List;

public interface NotificationContract {

    interface View {

        void showNotifications(ArrayList<NotifiModel> notifList);

        void appendNotifications(ArrayList<NotifiModel> notifList);

        void showEmptyState();

        void hideEmptyState();

        void showLoadError();

        void showRefreshing();

        /**
         * SelfNotificationPresenter passes null here when there is no pending follow request.
         */
        void showFollowRequest(UserModel user);

        void showLoading();

        void hideLoading();

        void showRecommendations(ArrayList<GlobalRecommendationModel
            .GlobalRecommendation> globalRecommendationList);

        void showEmpty();
    }

    interface Presenter {

        /**
         * Fetch new notifications
         *
         * @param isRefresh if true, it is an refresh action
         */
        void loadNotifications(boolean isRefresh, int limit);

        /**
         * Fetch and append new notifications
         *
         * @param notifId   the notification id that should be set as cursor
         * @param fetchSize the last fetch size (for checking the hasMore)
         */
        void loadMoreNotifications(int notifId, int fetchSize);

        /**
         * SelfNotificationPresenter treats this flag as a refresh flag: true skips the loading
         * indicator and ends with showRefreshing.
         */
        void loadFollowRequests(boolean needGet);

        void loadRecommendations();
    }

    interface MessagePresenter {

        void loadChats(boolean isRefresh);

        void loadClans(boolean isRefresh);

        void loadButlerCategories(boolean isRefresh);

        void loadLeagueInvitations();

        /**
         * MessagePresenter passes the timestamp to the chat list request and shows the result as
         * search results.
         */
        void loadChatsAfter(String timestamp);
    }

    interface MessageView {

        void showError();

        void showChats(@NonNull ChatListModel chatListModel);

        void showButlerMessages(@NonNull List<MessageModel> models);

        void showClans(@NonNull ClanModel clanListModel);

        void showSearchResults(@NonNull ChatListModel chatListModel);

        /**
         * Receives null when there are no invitations or the request failed.
         */
        void showLeagueInvitations(@Nullable List<LeagueInvitationModel> invitations);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
