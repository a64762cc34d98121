/*
 * Loads notifications from followed accounts in pages of 15 and pushes the results to the view,
 * and also fetches global recommendations. The first page uses Integer.MAX_VALUE as its cursor,
 * and later pages use the notification id the view supplies. Every loading call returns early when
 * the nullable ApiManager is missing.
 */
package com.ixberel.media17.fragment.notification;

import androidx.annotation.Nullable;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

public class FollowingNotificationPresenter implements NotificationContract.Presenter {

  private NotificationContract.View view;

  @Nullable
  private ApiManager apiManager;

  public FollowingNotificationPresenter(ApiManager apiManager,
      NotificationContract.View view) {
    this.view = view;
    this.apiManager = apiManager;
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

    // A refresh skips the loading indicator, and its callback then calls showRefreshing instead of
    // hideLoading.
    if (!isRefresh) {
      view.showLoading();
    }

    if (apiManager == null) {
      return;
    }

    apiManager.getFriendNotif(Integer.MAX_VALUE, 15,
        (isSuccess, info, notifList) -> {

          if (isRefresh) {
            view.showRefreshing();
          } else {
            view.hideLoading();
          }

          // A success with an empty list shows the empty state, and a failure shows both the empty
          // state and the error.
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
        });
  }

  @Override
  public void loadMoreNotifications(int notifId, int limit) {
    // a last page shorter than 15 means there is nothing more to load
    if (limit < 15) {
      // For example, 14 stops here, while 15 requests the next page after notifId.
      return;
    }

    view.showLoading();

    if (apiManager == null) {
      return;
    }

    apiManager.getFriendNotif(notifId, 15,
        (isSuccess, info, notifList) -> {
          view.hideLoading();

          if (isSuccess) {
            // A successful page is appended as returned, even when it is empty.
            view.appendNotifications(notifList);
          } else {
            view.showLoadError();
          }
        });
  }


  @Override
  public void loadRecommendations() {
    if (apiManager == null) {
      return;
    }

    apiManager.getGlobalRecommendation((isSuccess, info, globalRecommendationModel) -> {
      // Passes 5 to getGlobalRecommendation; a failure, a null model or an empty list all end in
      // showEmpty.
      if (isSuccess && null != globalRecommendationModel) {
        ArrayList<GlobalRecommendationModel.GlobalRecommendation> globalRecommendationList =
            globalRecommendationModel
                .getGlobalRecommendation(5);
        if (ArrayUtils.isCollectionNotEmpty(globalRecommendationList)) {
          view.showRecommendations(globalRecommendationList);
          return;
        }
      }
      view.showEmpty();
    });
  }

  @Override
  public void loadFollowRequests(boolean isRefresh) {
  }
}
