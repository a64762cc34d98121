/*
 * Handles the comments of one VOD by loading them page by page and posting new ones.
 * loadComments(false) starts from an empty cursor, while loadComments(true) continues from the
 * last response's cursor and stops once it is empty. A loading flag drops calls while a request is
 * in flight. Results reach the view only while it reports itself active. After a successful post,
 * sendComment builds a local CommentModel for the current user so the view can show it without
 * reloading.
 */
package com.ixberel.media17.modules.vodsocial;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.vodsocial.interfaces.TVNewsPlayerContract;
import com.ixberel.media17.modules.vodsocial.model.VodCommentModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class TVCommentPresenterImpl implements TVNewsPlayerContract.TVCommentPresenter {
    private TVNewsPlayerContract.TVCommentView view;
    private String vodId;
    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so a load-more before the first
     * page returns without a request.
     */
    private String cursor;

    /**
     * If this is null, loadComments does nothing; sendComment and likeComment use
     * ApiClient.getInstance() instead.
     */
    @Nullable
    private final ApiClient apiClient;
    private boolean loading;
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent
            .inject(LogEventManager.class);

    public TVCommentPresenterImpl(String vodId, TVNewsPlayerContract.TVCommentView view, ApiClient apiClient) {
        this.view = view;
        this.vodId = vodId;
        this.apiClient = apiClient;
    }

    /**
     * The cursor is stored before the view is notified, so a load-more started from the view's
     * callback already pages from here.
     */
    private void showFirstPage(VodCommentModel vodCommentModel) {
        cursor = vodCommentModel.getCursor();
        if (!ArrayUtils.isEmpty(vodCommentModel.getComments())) {
            view.onCommentsLoaded(vodCommentModel.getComments());
        } else {
            view.onLoadingStarted();
        }
    }

    private void appendComments(VodCommentModel vodCommentModel) {
        cursor = vodCommentModel.getCursor();
        if (!ArrayUtils.isEmpty(vodCommentModel.getComments())) {
            view.onCommentsAppended(vodCommentModel.getComments());
        }
    }

    @Override
    public void likeComment(String commentId) {
        ApiClient.getInstance().deleteVodComment(vodId, commentId, null);
    }

    @Override
    public void sendComment(String comment) {
        // The event is tracked before the request, so it is recorded even when posting fails.
        logEventManager.getValue().trackComment(ContentType.VOD, vodId, comment);
        ApiClient.getInstance().putVodComment(vodId, comment, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // A null result or an inactive view skips the local insert, even though the
                    // comment may exist on the server.
                    if (view == null || !view.isActive() || result == null) {
                        return;
                    }
                    // Reads the new id from the response's JSON text. A non-JSON body or a missing
                    // commentID key throws and is logged below, and nothing is added to the view.
                    String commentId = (new JSONObject(result.toString())).get("commentID").toString();
                    CommentModel commentModel = new CommentModel();
                    commentModel.setComment(comment);
                    // The timestamp comes from Singleton.getCurrentTimeSeconds, in seconds, not
                    // from the response.
                    commentModel.setTimestamp(Singleton.getCurrentTimeSeconds());
                    UserModel userModel = new UserModel();
                    userModel.setPicture(Setting.getUserSetting().getUserPicture());
                    userModel.setOpenID(Setting.getUserSetting().getUserOpenID());
                    userModel.setUserID(Setting.getUserSetting().getUserID());
                    commentModel.setUserInfo(userModel);
                    commentModel.setCommentID(commentId);
                    view.onCommentAdded(commentModel);
                } catch (Exception e) {
                    LogDog.INSTANCE.logException(e);
                    Logs.e(e);
                }

            }

            @Override
            public void onFailure(ResponseError error) {

            }
        });
    }

    @Override
    public void loadComments(boolean refresh) {
        if (!refresh) {
            cursor = "";
        }
        if (refresh && TextUtils.isEmpty(cursor)) {
            return;
        }
        // A call while a request is outstanding is dropped, not queued, though a fresh start has
        // already reset the cursor above.
        if (loading) {
            return;
        }
        if (apiClient == null) {
            return;
        }
        loading = true;
        // Asks for 20 comments per page.
        apiClient.getVodComments(vodId, cursor, 20, new ResponseCallback<VodCommentModel>() {
            @Override
            public void onSuccess(@Nullable VodCommentModel vodCommentModel) {
                // Cleared first so later calls can proceed even when the view is gone or the body
                // is null.
                loading = false;
                if (view == null || !view.isActive() || vodCommentModel == null) {
                    return;
                }
                if (!refresh) { // 初始載入
                    showFirstPage(vodCommentModel);
                } else { // 載入更多
                    appendComments(vodCommentModel);
                }

            }

            @Override
            public void onFailure(ResponseError error) {
                loading = false;
                if (view == null || !view.isActive()) {
                    return;
                }
                // Only a failed first page notifies the view; a failed load-more is silent.
                if (!refresh) {
                    view.onLoadingStarted();
                }
            }
        });
    }


}
