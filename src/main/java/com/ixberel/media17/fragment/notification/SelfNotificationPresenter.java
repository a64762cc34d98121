/*
 * Drives the view for the user's own notification list and pending follow requests, paging
 * notifications 15 at a time. The first page uses Integer.MAX_VALUE as its cursor, and later pages
 * use the view's notification id. Callbacks first settle the loading or refreshing state, then
 * show the list, the empty state, an error or the first follow request. This presenter loads no
 * recommendations.
 */
package com.ixberel.media17.fragment.notification;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.follow.model.FollowRequest;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

/**
 * Presenter for the user's own notifications. They load through the static ApiManager.getNotifications,
 * and follow requests load through apiClient.
 */
public class SelfNotificationPresenter implements NotificationContract.Presenter {

  /**
   * Passed to the static notification request, and loadFollowRequests returns early when it is
   * null.
   */
  private Context context;
  private NotificationContract.View view;

  @Nullable
  private ApiClient apiClient;

  public SelfNotificationPresenter(Context context, ApiClient apiClient,
      NotificationContract.View view) {
    this.context = context;
    this.view = view;
    this.apiClient = apiClient;
  }

  /**
   * Load notification list
   */
  @Override
  public void loadNotifications(boolean isRefresh, int limit) {

    // a non-empty list shorter than one page of 15 is not fetched again unless refreshing
    if (!isRefresh && limit > 0 && limit < 15) {
      return;
    }

    // A refresh skips the loading indicator, and its callback shows refreshing rather than hiding
    // loading.
    if (!isRefresh) {
      view.showLoading();
    }

    ApiManager.getNotifications(context, Integer.MAX_VALUE, 15,
        new ApiManager.GetNotifCallback() {
          @Override
          public void onResult(boolean isSuccess, String info, ArrayList<NotifiModel> notifList) {
            if (isRefresh) {
              view.showRefreshing();
            } else {
              view.hideLoading();
            }

            // Success with an empty list shows the empty state, and failure shows both the empty
            // state and the load error.
            if (isSuccess) {
              if (ArrayUtils.isCollectionEmpty(notifList)) {
                view.showEmptyState();
              } else {
                view.hideEmptyState();
                view.showNotifications(notifList);
              }
            } else {
              view.showEmptyState();
              view.showLoadError();
            }
          }
        });
  }

  @Override
  public void loadMoreNotifications(int notifId, int limit) {
    // a last page shorter than 15 means there is nothing more to load
    if (limit < 15) {
      return;
    }

    view.showLoading();

    ApiManager.getNotifications(context, notifId, 15,
        new ApiManager.GetNotifCallback() {
          @Override
          public void onResult(boolean isSuccess, String info, ArrayList<NotifiModel> notifList) {
            view.hideLoading();

            if (isSuccess) {
              view.appendNotifications(notifList);
            } else {
              view.showLoadError();
            }
          }
        });
  }

  @Override
  public void loadRecommendations() {
  }

  @Override
  public void loadFollowRequests(boolean isRefresh) {
    // A missing context, view or API client ends the call before any indicator is shown.
    if (context == null || view == null) {
      return;
    }

    if (apiClient == null) {
      return;
    }

    if (!isRefresh) {
      view.showLoading();
    }

    // The request uses the user id stored in the user settings.
    String userId = Setting.getUserSetting().getUserId();
    apiClient.getFollowRequestListByUserId(
        userId, "", 1, new ResponseCallback<FollowRequest>() {
          @Override
          public void onSuccess(@Nullable FollowRequest data) {
            if (isRefresh) {
              view.showRefreshing();
            } else {
              view.hideLoading();
            }

            // Only the first requester in the list is shown, and with none, null is passed to the
            // view.
            UserModel userModel = null;
            if (null != data && ArrayUtils
                .isCollectionNotEmpty(data.getRequestUserModelList())) {
              userModel = data.getRequestUserModelList()
                  .get(0);
            }
            // The empty state is hidden only for a follow request's row.
            if (userModel != null) {
              view.hideEmptyState();
            }
            view.showFollowRequest(userModel);
          }

          @Override
          public void onFailure(ResponseError error) {
            // A failure only settles the indicator and leaves the follow request row and empty
            // state unchanged.
            if (isRefresh) {
              view.showRefreshing();
            } else {
              view.hideLoading();
            }
          }
        });
  }
}
