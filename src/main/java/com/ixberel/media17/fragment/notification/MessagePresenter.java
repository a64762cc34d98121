/*
 * Loads the message screen's sections (chats, clans, butler channels, league invitations and chats
 * after a timestamp) and sends each result to the message view. The chat and butler loads share
 * two completion flags, so whichever answers second may show the overall empty state. Butler
 * categories are marked read by comparing each latest message time with a per-channel read time
 * stored in user preferences.
 */
package com.ixberel.media17.fragment.notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.fragment.notification.model.ButlerCategory;
import com.ixberel.media17.fragment.notification.model.LatestMessage;
import com.ixberel.media17.fragment.notification.model.MessageModelKt;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessagePresenter implements NotificationContract.MessagePresenter {

  private final NotificationContract.MessageView view;
  @NonNull
  private final ApiClient apiClient;
  @NonNull
  private final ApiManager apiManager;

  /**
   * Flags
   */
  private boolean chatsLoaded = false;
  /**
   * Both flags start false and are only ever set to true in this class.
   */
  private boolean butlerLoaded = false;

  public MessagePresenter(
      @NonNull ApiClient apiClient,
      @NonNull ApiManager apiManager,
      NotificationContract.MessageView view
  ) {
    this.view = view;
    this.apiClient = apiClient;
    this.apiManager = apiManager;
  }

  private void setLoading(boolean isRefresh) {
    if (!isRefresh) {
      view.hideLoading();
    } else {
      view.showLoading();
    }
  }

  /**
   * Shows clans only for a successful, non-null result with at least one clan, and any other
   * result leaves the view unchanged.
   */
  private void onClanResult(boolean isSuccess, String info, int code, ClanModel clanModel) {
    if (
        isSuccess && null != clanModel
            && ArrayUtils.isCollectionNotEmpty(clanModel.getClans())
    ) {
      view.showClans(clanModel);
    }
  }

  private void showErrorIfFailed(boolean isRefresh) {
    if (!isRefresh) {
      view.showError();
    }
  }

  @Override
  public void loadChats(boolean isRefresh) {
    showErrorIfFailed(isRefresh);
    // The empty string is the timestamp argument here, and loadChatsAfter fills that same slot.
    apiManager.getChatList(
        "", "30", new ApiManager.GetChatListCallback() {
          @Override
          public void onChatList(
              boolean isSuccess,
              String info,
              int code,
              ChatListModel chatListModel
          ) {
            // Set before the result is checked, so the butler callbacks see the chat load as
            // finished even when it failed.
            chatsLoaded = true;
            setLoading(isRefresh);
            if (isSuccess && null != chatListModel
                && ArrayUtils.isCollectionNotEmpty(chatListModel.getChats())) {
              view.showChats(chatListModel);
              return;
            }

            // With no chats to show, the empty state appears only if the butler load has already
            // answered.
            if (butlerLoaded) {
              view.showEmpty();
            }
          }
        }
    );
  }

  @Override
  public void loadClans(boolean isRefresh) {
    apiManager.getClanList(
        "2",
        "",
        "1",
        this::onClanResult);
  }

  @Override
  public void loadButlerCategories(boolean isRefresh) {
    showErrorIfFailed(isRefresh);

    apiClient.fetchButlerCategories(new ResponseCallback<List<ButlerCategory>>() {
      @Override
      public void onSuccess(@Nullable List<ButlerCategory> categories) {
        setLoading(isRefresh);
        // Set before the empty-list return, so a chat load finishing later still sees the butler
        // load as done.
        butlerLoaded = true;
        if (null == categories || ArrayUtils.isCollectionEmpty(categories)) {
          return;
        }

        for (ButlerCategory category : categories) {
          LatestMessage latestMessage = category.getLatestMsg();
          long msgTime = 0;
          if (null != latestMessage) {
            // Server timestamps are seconds and are converted to milliseconds to match the stored
            // read time; for example, 1000 s becomes 1,000,000 ms.
            msgTime = TimeUnit.SECONDS.toMillis(category.getLatestMsg().getTimestamp());
          }
          long lastReadTime = 0;
          // Reads "butler_channel_read_time_" plus the category id with "0" as the default, and a
          // value that fails to parse leaves lastReadTime at 0.
          try {
            String lastReadTimeSetting = Setting.getUserSetting().getPreferences()
                .getString("butler_channel_read_time_" + category.getId(), "0");
            lastReadTime = Long.parseLong(lastReadTimeSetting);
          } catch (Exception ignored) { }
          // Read means the latest message is not newer than the stored time: with the 1000 s
          // message, stored "1000000" is read and "999999" is unread. With no latest message,
          // msgTime stays 0 and counts as read whenever the stored time is 0 or more.
          category.setRead(msgTime <= lastReadTime);
        }

        view.showButlerMessages(MessageModelKt.toMessageModelList(categories));
      }

      @Override
      public void onFailure(ResponseError error) {
        setLoading(isRefresh);
        butlerLoaded = true;
        if (chatsLoaded) {
          view.showEmpty();
        }
      }
    });
  }

  @Override
  public void loadLeagueInvitations() {
    apiClient.getLeagueInvitations(
        "",
        100,
        new ResponseCallback<LeagueInvitationListModel>() {
          @Override
          public void onSuccess(@Nullable LeagueInvitationListModel data) {
            // An empty list, a null body and a failure all pass null to the view.
            if (null != data && !ArrayUtils
                .isCollectionEmpty(data.getInvitations())) {
              view.showLeagueInvitations(data.getInvitations());
            } else {
              view.showLeagueInvitations(null);
            }
          }

          @Override
          public void onFailure(ResponseError error) {
            view.showLeagueInvitations(null);
          }
        }
    );
  }

  @Override
  public void loadChatsAfter(String timestamp) {
    showErrorIfFailed(false);
    // On success the list goes to showSearchResults, and a failure only updates the loading
    // indicator.
    apiManager.getChatList(
        timestamp, "30", new ApiManager.GetChatListCallback() {
          @Override
          public void onChatList(
              boolean isSuccess,
              String info,
              int code,
              ChatListModel chatListModel
          ) {
            setLoading(false);
            if (isSuccess) {
              view.showSearchResults(chatListModel);
            }
          }
        }
    );
  }
}
