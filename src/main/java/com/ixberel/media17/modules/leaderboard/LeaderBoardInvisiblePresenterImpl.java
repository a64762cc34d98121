/*
 * Drives a view with two paged lists, a "top" list from getLeaderboardMyRank and the invisible
 * list from getInvisibleList, and moves single users into or out of the invisible set. Each list
 * has its own cursor, loading flag and end flag, and a load is skipped while one is in flight or
 * after an empty cursor has ended that list. hasTopPage and hasNextPage record that a list's last
 * response was empty or failed, and showEmpty is called only when both have. start calls itself
 * after each page with a non-empty cursor, so one call fetches the whole invisible list, while
 * loadRanks fetches one page per call.
 */
package com.ixberel.media17.modules.leaderboard;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardInvisibleContract;
import com.ixberel.media17.utils.ArrayUtils;

public class LeaderBoardInvisiblePresenterImpl implements LeaderBoardInvisibleContract.LeaderBoardInvisiblePresenter {

  private LeaderBoardInvisibleContract.LeaderBoardInvisibleView view;
  @Nullable private final ApiClient apiClient;

  /**
   * Page size sent with both list requests.
   */
  private final int pageSize = 20;
  /**
   * Cursor for the invisible list: empty means the first page; it takes the server cursor after
   * each page, and an empty returned cursor sets isEndOfNext.
   */
  private String nextCursor = "";
  /**
   * True when the invisible list's last response was empty or failed, not when more pages exist;
   * the top list checks it before showing the empty state.
   */
  private boolean hasNextPage = false;
  private boolean isLoadingNext = false;
  private boolean isEndOfNext = false;

  /**
   * Cursor for the top list, updated the same way as nextCursor; an empty returned cursor sets
   * isEndOfTop.
   */
  private String topCursor = "";
  /**
   * True when the top list's last response was empty or failed; start checks it before showing the
   * empty state.
   */
  private boolean hasTopPage = false;
  private boolean isLoadingTop = false;
  private boolean isEndOfTop = false;

  public LeaderBoardInvisiblePresenterImpl(
      LeaderBoardInvisibleContract.LeaderBoardInvisibleView view, ApiClient apiClient) {
    this.view = view;
    this.apiClient = apiClient;
  }

  private boolean isViewAttached() {
    return view != null;
  }

  /**
   * Removes the clicked user from the invisible set; a rank with no user info or an empty user ID
   * is ignored before any loading is shown, and the request goes through ApiClient.getInstance()
   * rather than the injected client.
   */
  @Override
  public void onRankClick(final ScoreRankModel.ScoreRank rank) {
    if (!isViewAttached()) {
      return;
    }
    if (rank.getUserInfo() == null || TextUtils.isEmpty(rank.getUserInfo().getUserID())) {
      return;
    }
    view.showLoading();
    ApiClient.getInstance()
        .deleteFromInvisible(
            rank.getUserInfo().getUserID(),
            new ResponseCallback<Object>() {
              @Override
              public void onSuccess(@Nullable final Object result) {
                if (!isViewAttached()) {
                  return;
                }
                view.hideLoading();
                // On success the same rank object is handed to showMyRank, followed by a message
                // from a string resource.
                view.showMyRank(rank);
                view.showErrorMessage(2131889998);
              }

              @Override
              public void onFailure(final ResponseError error) {
                if (!isViewAttached()) {
                  return;
                }
                view.hideLoading();
                // A display message from the server is preferred; otherwise a fixed string
                // resource is shown.
                if (error.getDisplayErrMsg() != null) {
                  view.showText(error.getDisplayErrMsg());
                } else {
                  view.showErrorMessage(2131889999);
                }
              }
            });
  }

  @Override
  public void loadRanks() {

    if (!isViewAttached()) {
      return;
    }

    // Prevents overlapping requests for the top list and stops once its cursor has come back
    // empty.
    if (isLoadingTop || isEndOfTop) {
      return;
    }

    if (apiClient == null) {
      return;
    }

    isLoadingTop = true;
    view.showLoading();
    apiClient.getLeaderboardMyRank(
        topCursor,
        pageSize,
        1,
        true,
        true,
        new ResponseCallback<ScoreRankModel>() {
          @Override
          public void onSuccess(@Nullable final ScoreRankModel model) {
            if (!isViewAttached()) {
              return;
            }
            view.hideLoading();
            // A null model clears the loading flag so a later call can retry, leaving the cursor
            // and end flag as they were.
            if (model == null) {
              isLoadingTop = false;
              return;
            }
            topCursor = model.getCursor();
            // A non-empty page clears hasTopPage and goes to the view; an empty page sets
            // hasTopPage, and the empty state appears only if the invisible list has also come
            // back empty.
            if (ArrayUtils.isCollectionNotEmpty(model.getScoreRank())) {
              hasTopPage = false;
              view.showNoRanks();
              view.showRanks(model.getScoreRank());
            } else {
              hasTopPage = true;
              if (hasNextPage) {
                view.showEmpty();
              }
            }
            // Unlike start, nothing here requests the next page; callers call loadRanks again
            // until isEndOfTop is set.
            if (topCursor.isEmpty()) {
              isEndOfTop = true;
            }
            isLoadingTop = false;
          }

          @Override
          public void onFailure(ResponseError error) {
            // The loading flag is cleared before the view check, so a later call can retry even if
            // the view detached meanwhile.
            isLoadingTop = false;
            if (!isViewAttached()) {
              return;
            }
            view.hideLoading();
            hasTopPage = true;
            if (hasNextPage) {
              view.showEmpty();
            }
          }
        });
  }

  /**
   * Loads the invisible list. It recurses page by page until the server returns an empty cursor.
   */
  @Override
  public void start() {
    if (!isViewAttached()) {
      return;
    }

    // Same guard as loadRanks but for the invisible list; it is what stops the recursive chain
    // below.
    if (isLoadingNext || isEndOfNext) {
      return;
    }

    isLoadingNext = true;
    view.showLoading();

    if (apiClient == null) {
      return;
    }

    apiClient.getInvisibleList(
        pageSize,
        nextCursor,
        new ResponseCallback<ScoreRankModel>() {
          @Override
          public void onSuccess(@Nullable final ScoreRankModel model) {
            if (!isViewAttached()) {
              return;
            }
            view.hideLoading();
            if (model == null) {
              isLoadingNext = false;
              return;
            }
            // The returned cursor replaces the old one before the end check, so the next recursive
            // call asks for the following page.
            nextCursor = model.getCursor();
            if (ArrayUtils.isCollectionNotEmpty(model.getScoreRank())) {
              hasNextPage = false;
              view.showNoRanks();
              view.showInvisibleRanks(model.getScoreRank());
            } else {
              hasNextPage = true;
              if (hasTopPage) {
                view.showEmpty();
              }
            }
            // The flag must be cleared before calling start again, or the guard at the top would
            // return at once; for cursors "a", "b" then "" this makes three requests and the third
            // sets isEndOfNext.
            isLoadingNext = false;
            if (nextCursor.isEmpty()) {
              isEndOfNext = true;
            } else {
              start(); // get next page
            }
          }

          @Override
          public void onFailure(ResponseError error) {
            // A failure ends the chain without touching nextCursor, so a later start resumes from
            // the last page that succeeded.
            isLoadingNext = false;
            if (!isViewAttached()) {
              return;
            }
            view.hideLoading();
            hasNextPage = true;
            if (hasTopPage) {
              view.showEmpty();
            }
          }
        });
  }

  /**
   * Adds the selected user to the invisible set, with the same user ID checks as onRankClick; on
   * success the rank goes to showInvisibleRank and a string resource message follows.
   */
  @Override
  public void onRankSelected(@NonNull final ScoreRankModel.ScoreRank rank) {
    if (!isViewAttached()) {
      return;
    }
    if (rank.getUserInfo() == null || TextUtils.isEmpty(rank.getUserInfo().getUserID())) {
      return;
    }
    view.showLoading();
    ApiClient.getInstance()
        .addToInvisible(
            rank.getUserInfo().getUserID(),
            new ResponseCallback<Object>() {
              @Override
              public void onSuccess(@Nullable Object result) {
                if (!isViewAttached()) {
                  return;
                }
                view.hideLoading();
                view.showInvisibleRank(rank);
                view.showErrorMessage(2131890000);
              }

              @Override
              public void onFailure(ResponseError error) {
                if (!isViewAttached()) {
                  return;
                }
                view.hideLoading();
                if (error.getDisplayErrMsg() != null) {
                  view.showText(error.getDisplayErrMsg());
                } else {
                  view.showErrorMessage(2131889999);
                }
              }
            });
  }
}
