/*
 * Loads leaderboards for a view by choosing a backend for each leaderboard type: ApiManager point
 * and clan tables, ApiClient league, Flappy Bird and crazy stair endpoints, or the suspend-based
 * InteractiveGameApi. Every result ends in similar view calls: hideEmpty, then showRankList (and
 * showMyRank where given) for a non-empty list, or hideLoading otherwise. One constructor fills
 * view and the page number, the other fills diverseView; isViewActive checks whichever is set, but
 * rank callbacks call view directly while loadSubLeaderboards calls diverseView. Error code 13002
 * leaves the loading indicator shown instead of hiding it.
 */
package com.ixberel.media17.modules.leaderboard;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.api.utils.ApiResult;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi;
import com.ixberel.media17.model.ClanScoreRankModel;
import com.ixberel.media17.model.EmptyScoreRank;
import com.ixberel.media17.model.LeaderboardScoreRank;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardContract;
import com.ixberel.media17.modules.leaderboard.model.GameLeaderboard;
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class LeaderBoardPresenterImpl implements LeaderBoardContract.LeaderBoardPresenter {

  @Nullable private final ApiManager apiManager;
  @Nullable private final ApiClient apiClient;
  private LeaderBoardContract.LeaderBoardView view;
  private LeaderBoardContract.LeaderBoardDiverseView diverseView;
  private final InteractiveGameApi interactiveGameApi;

  /**
   * Sent as a string page argument only with point leaderboard requests; it stays 0 with the
   * diverse-view constructor.
   */
  private int pageNumber = 0;

  /**
   * Leaves view null, and loadLeaderboard calls view.showEmpty() without a check, so an instance
   * built this way is for loadSubLeaderboards.
   */
  public LeaderBoardPresenterImpl(
      LeaderBoardContract.LeaderBoardDiverseView diverseView,
      final ApiClient apiClient,
      final ApiManager apiManager,
      final InteractiveGameApi interactiveGameApi) {
    this.diverseView = diverseView;
    this.apiClient = apiClient;
    this.apiManager = apiManager;
    this.interactiveGameApi = interactiveGameApi;
  }

  public LeaderBoardPresenterImpl(
      int pageNumber,
      final LeaderBoardContract.LeaderBoardView view,
      final ApiClient apiClient,
      final ApiManager apiManager,
      final InteractiveGameApi interactiveGameApi) {
    this.pageNumber = pageNumber;
    this.view = view;
    this.apiClient = apiClient;
    this.apiManager = apiManager;
    this.interactiveGameApi = interactiveGameApi;
  }

  /**
   * Does nothing without an ApiManager; the lambda carries the adapter type so onPointRanksLoaded
   * can apply its PKWIN and STREAM_TIME rules.
   */
  private void loadPointLeaderboard(
      LeaderBoardUtils.LeaderboardsPointPeriod leaderboardsPointPeriod,
      LeaderboardAdapter.LeaderboardAdapterType type,
      final int subType,
      LeaderBoardUtils.LeaderboardsPointDateShift dateShift,
      String region) {
    if (apiManager == null) {
      return;
    }

    apiManager.getLeaderboardsPointByTable(
        leaderboardsPointPeriod,
        subType,
        dateShift,
        region,
        String.valueOf(pageNumber),
        (success, message, code, scoreRankModel) ->
            onPointRanksLoaded(type, success, message, code, scoreRankModel));
  }

  /**
   * The date-shift string is the region argument as passed on by loadLeaderboard; requestType is 1
   * for streamer and 2 for viewer tabs.
   */
  private void loadCrazyStairRanks(
      @NonNull LeaderBoardModel model, int requestType, String leaderboardsPointDateShift) {

    if (apiClient == null) {
      return;
    }

    apiClient.getCrazyStairLeaderboard(
        model.getSubTabTypeInt(),
        requestType,
        leaderboardsPointDateShift,
        new ResponseCallback<ScoreRankModel>() {
          @Override
          public void onSuccess(@Nullable final ScoreRankModel scoreRankModel) {
            if (isViewActive()) {
              view.hideEmpty();
              // A null or empty list only hides loading; my rank is shown only alongside a
              // non-empty list.
              if (scoreRankModel == null
                  || scoreRankModel.getScoreRank() == null
                  || scoreRankModel.getScoreRank().size() <= 0) {
                view.hideLoading();
              } else {
                view.showRankList(scoreRankModel.getScoreRank());
                if (scoreRankModel.getMyRankModel() != null) {
                  view.showMyRank(scoreRankModel.getMyRankModel());
                }
              }
            }
          }

          @Override
          public void onFailure(ResponseError error) {
            if (isViewActive()) {
              view.hideEmpty();
              view.hideLoading();
            }
          }
        });
  }

  /**
   * Viewer go-kart ranks use game mode 0, and requestType 2 means no my-rank update.
   */
  private void loadGoKartViewerRanks(
      @NonNull LeaderBoardModel model, int requestType, String leaderboardsPointDateShift) {
    loadGameRanks(model, requestType, leaderboardsPointDateShift, 0);
  }

  /**
   * Calls a suspend function from Java by passing a hand-made Continuation. Game modes come from
   * loadLeaderboard: 1 for go-kart streamer, 2 for time attack, 0 for viewer. Only requestType 1
   * updates my rank, and an empty or failed result passes null to showMyRank.
   */
  private void loadGameRanks(
      @NonNull LeaderBoardModel model,
      int requestType,
      String leaderboardsPointDateShift,
      @LeaderboardGameMode final int gameMode) {
    // The page size sent is fixed at 1 for every game leaderboard request.
    final int pageSize = 1; // always 1

    interactiveGameApi.leaderboard(
        model.getLeaderboardsPointPeriod().ordinal(),
        model.getSubTabTypeInt(),
        leaderboardsPointDateShift,
        requestType,
        pageSize,
        gameMode,
        new Continuation<ApiResult<? extends GameLeaderboard>>() {

          @NonNull
          @Override
          public CoroutineContext getContext() {
            // With an empty context no dispatcher is chosen, so resumeWith may run on any thread.
            return EmptyCoroutineContext.INSTANCE;
          }

          @Override
          public void resumeWith(@NonNull Object result) {
            // Posts to the main looper because view methods are called from deliver.
            new Handler(Looper.getMainLooper())
                .post(
                    () -> {
                      deliver(result, requestType);
                    });
          }

          private void deliver(@NonNull Object result, int requestType) {
            // Any result that is not ApiResult.Success, including a thrown failure, goes to the
            // else branch and is handled like an empty list.
            if (result instanceof ApiResult.Success) {
              if (!isViewActive()) {
                return;
              }
              view.hideEmpty();
              GameLeaderboard leaderboard =
                  (GameLeaderboard) ((ApiResult.Success) result).getData();
              if (leaderboard == null
                  || leaderboard.getScoreRank() == null
                  || leaderboard.getScoreRank().size() <= 0) {
                view.hideLoading();
                if (requestType == 1) {
                  view.showMyRank(null);
                }
              } else {
                view.showRankList(leaderboard.getScoreRank());
                if (requestType == 1) {
                  view.showMyRank(leaderboard.getMyRank());
                }
              }
            } else {
              if (!isViewActive()) {
                return;
              }
              view.hideEmpty();
              view.hideLoading();
              if (requestType == 1) {
                view.showMyRank(null);
              }
            }
          }
        });
  }

  /**
   * view is checked before diverseView; with neither set it returns false, so every callback drops
   * its result.
   */
  private boolean isViewActive() {
    if (view != null) {
      return view.isActive();
    } else if (diverseView != null) {
      return diverseView.isActive();
    } else {
      return false;
    }
  }

  /**
   * message is ignored; failure, a null body or an empty list all just hide loading.
   */
  private void onClanRanksLoaded(boolean success, String message, ClanScoreRankModel responseData) {
    if (!isViewActive()) {
      return;
    }
    view.hideEmpty();
    if (!success
        || responseData == null
        || !ArrayUtils.isCollectionNotEmpty(responseData.getScoreRank())) {
      view.hideLoading();
    } else {
      view.showRankList(responseData.getScoreRank());
    }
  }

  private void onPointRanksLoaded(
      LeaderboardAdapter.LeaderboardAdapterType type,
      boolean success,
      String message,
      int code,
      ScoreRankModel responseData) {
    if (!isViewActive()) {
      return;
    }
    view.hideEmpty();
    // A failed or empty point result hides loading, except code 13002, which shows it.
    if (!success
        || responseData == null
        || !ArrayUtils.isCollectionNotEmpty(responseData.getScoreRank())) {
      if (code == 13002) {
        view.showLoading();
      } else {
        view.hideLoading();
      }
    } else {

      // PKWIN boards never show my rank, even when the response has one.
      if (type != LeaderboardAdapter.LeaderboardAdapterType.PKWIN
          && responseData.getMyRankModel() != null) {
        view.showMyRank(responseData.getMyRankModel());
      }
      // Works on a copy, so appending the trailing empty row leaves the response's list unchanged;
      // for STREAM_TIME, 10 ranks become 11 rows.
      ArrayList<LeaderboardScoreRank> scoreRanks = new ArrayList<>(responseData.getScoreRank());
      if (type == LeaderboardAdapter.LeaderboardAdapterType.STREAM_TIME) {
        EmptyScoreRank emptyScoreRank = new EmptyScoreRank();
        scoreRanks.add(scoreRanks.size(), emptyScoreRank);
      }

      view.showRankList(scoreRanks);
    }
  }

  @Override
  public void loadLeaderboard(
      @NonNull LeaderBoardModel model,
      LeaderBoardUtils.LeaderboardsPointDateShift datePeriod,
      String region) {

    LeaderboardAdapter.LeaderboardAdapterType type = model.getType();

    // The empty state is shown before each request and each callback hides it; types with no
    // branch below leave it shown.
    view.showEmpty();

    // The point type's ordinal is used when set, otherwise the sub tab int; only the point-table
    // cases and LIKE use this value.
    int leaderboardsType =
        model.getLeaderboardsPointType() != null
            ? model.getLeaderboardsPointType().ordinal()
            : model.getSubTabTypeInt();

    // handle different api
    switch (type) {
      case PKWIN:
      case RECEIVER:
      case GIFTER:
      case STREAM_TIME:
      case SENT_OFFLINE_GIFT:
      case RECEIVE_OFFLINE_GIFT:
      case ARMY:
      case ACCOMPANY:
      case GLORY_ROAD:
      case LABOR_REWARD:
      case EVENT:
      case AVATAR_CHARM:
        loadPointLeaderboard(
            model.getLeaderboardsPointPeriod(), type, leaderboardsType, datePeriod, region);
        break;
      // LIKE boards ignore the region and always send an empty one.
      case LIKE:
        loadPointLeaderboard(
            model.getLeaderboardsPointPeriod(), type, leaderboardsType, datePeriod, "");
        break;
      // Category stream events use the sub tab int and the model's own region instead of the
      // region argument.
      case CATEGORY_STREAM_EVENT:
        loadPointLeaderboard(
            model.getLeaderboardsPointPeriod(),
            type,
            model.getSubTabTypeInt(),
            datePeriod,
            model.getRegion());
        break;
      // Clan ranks take only the period; the clan table type is fixed to RECEIVE_EXP.
      case CLAN:
        if (apiManager == null) {
          break;
        }
        apiManager.getLeaderboardsClan(
            model.getLeaderboardsPointPeriod(),
            ApiManager.LeaderboardsClanType.RECEIVE_EXP,
            (success, message, scoreRanksModel) -> {
              onClanRanksLoaded(success, message, scoreRanksModel);
            });
        break;
      case LEAGEUE_VIEW_DURATION:
      case LEAGEUE_STREAMER_DURATION:
      case LEAGEUE_POINT:
        if (apiClient != null) {
          // Calls getLeaderboardsPointType().ordinal() without a null check, so these league types
          // need a model with a point type.
          apiClient.getLeagueLeaderboard(
              model.getLeaderboardsPointType().ordinal(),
              model.getLeaderboardsPointPeriod().ordinal(),
              new ResponseCallback<ScoreRankModel>() {
                @Override
                public void onSuccess(@Nullable final ScoreRankModel scoreRankModel) {
                  if (isViewActive()) {
                    view.hideEmpty();
                    if (scoreRankModel == null
                        || scoreRankModel.getScoreRank() == null
                        || scoreRankModel.getScoreRank().size() <= 0) {
                      view.hideLoading();
                    } else {
                      view.showRankList(scoreRankModel.getScoreRank());
                    }
                  }
                }

                @Override
                public void onFailure(ResponseError error) {
                  if (isViewActive()) {
                    view.hideEmpty();
                    view.hideLoading();
                  }
                }
              });
        }
        break;
      case FLAPPY_BIRD:
        if (apiClient != null) {
          apiClient.getFlappyBirdLeaderboard(
              new ResponseCallback<ScoreRankModel>() {
                @Override
                public void onSuccess(@Nullable ScoreRankModel scoreRankModel) {
                  if (isViewActive()) {
                    view.hideEmpty();
                    if (scoreRankModel == null
                        || scoreRankModel.getScoreRank() == null
                        || scoreRankModel.getScoreRank().size() <= 0) {
                      {
                        view.hideLoading();
                      }
                    } else {
                      {
                        view.showRankList(scoreRankModel.getScoreRank());
                        if (scoreRankModel.getMyRankModel() != null) {
                          view.showMyRank(scoreRankModel.getMyRankModel());
                        }
                      }
                    }
                  }
                }

                @Override
                public void onFailure(ResponseError error) {
                  if (isViewActive()) {
                    view.hideEmpty();
                    view.hideLoading();
                  }
                }
              });
        }
        break;
      // In the game cases the region argument is passed where a date-shift string is expected;
      // requestType 1 is a streamer board, 2 a viewer board.
      case CRAZY_STAIR_STREAMER:
        loadCrazyStairRanks(model, 1, region);
        break;
      case CRAZY_STAIR_VIEWER:
        loadCrazyStairRanks(model, 2, region);
        break;
      case GO_KART_STREAMER:
        loadGameRanks(model, 1, region, 1);
        break;
      case GO_KART_STREAMER_TIME_ATTACK:
        loadGameRanks(model, 1, region, 2);
        break;
      case GO_KART_VIEWER:
        loadGoKartViewerRanks(model, 2, region);
        break;
      default:
        break;
    }
  }

  public void loadSubLeaderboards(
      @NonNull final LeaderBoardUtils.LeaderboardsPointType leaderboardsPointType,
      LeaderBoardUtils.LeaderboardsPointDateShift leaderboardsPointDateShift,
      String region) {

    if (apiClient == null) {
      return;
    }

    apiClient.getLeaderboardList(
        leaderboardsPointType,
        leaderboardsPointDateShift,
        region,
        new ResponseCallback<SubLeaderboardModel>() {
          // A null model is ignored and loading stays as it was.
          @Override
          public void onSuccess(@Nullable final SubLeaderboardModel model) {
            if (model != null) {
              if (isViewActive()) {
                diverseView.showSubLeaderboards(model);
              }
            }
          }

          @Override
          public void onFailure(ResponseError error) {
            if (isViewActive()) {
              // Code 13002 keeps the loading indicator shown; any other error hides it.
              if (error.getCode() == 13002) {
                diverseView.showLoading();
              } else {
                diverseView.hideLoading();
              }
            }
          }
        });
  }

  /**
   * These annotations declare no members or constraints, so marking an int with them documents it
   * but does not restrict its values.
   */
  public @interface LeaderboardGameMode {}

  public @interface LeaderboardTargetUserType {}
}
