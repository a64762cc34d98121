/*
 * Loads user profiles for a list of target ids through an optional ApiClient and hands them to a
 * PinCommentView. fetchUsers turns loading on and calls getUserInfos. On either outcome it turns
 * loading off and calls showUsers, passing null on failure. Every call on the view is guarded by
 * isViewActive, so results that arrive after the view becomes inactive are dropped.
 */
package com.ixberel.media17.modules.comment;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.comment.interfaces.PinCommentContract;

import java.util.List;

public class PinCommentPresenterImpl implements PinCommentContract.PinCommentPresenter {
    private PinCommentContract.PinCommentView view;
    @Nullable
    private final ApiClient apiClient;

    public PinCommentPresenterImpl(@Nullable ApiClient apiClient, PinCommentContract.PinCommentView view) {
        this.view = view;
        this.apiClient = apiClient;
    }

    /**
     * True only for a non-null view that reports itself active.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void fetchUsers(List<String> targetIds) {
        // For an inactive view, loading is not set and no request is made.
        if (isViewActive()) {
            view.setLoading(true);
        } else {
            return;
        }

        // With no client, no request is sent and no callback follows.
        if (apiClient != null) {
            apiClient.getUserInfos(
                    targetIds,
                    new ResponseCallback<List<UserModel>>() {
                        @Override
                        public void onSuccess(@Nullable List<UserModel> data) {
                            if (isViewActive()) {
                                view.setLoading(false);
                                // data may itself be null, and the view then cannot tell it apart
                                // from the failure case.
                                view.showUsers(data);
                            }
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            if (isViewActive()) {
                                view.setLoading(false);
                                view.showUsers(null);
                            }
                        }
                    });
        }
    }
}
