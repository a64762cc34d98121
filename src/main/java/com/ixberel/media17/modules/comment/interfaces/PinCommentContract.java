/*
 * Pairs a view that shows loaded users and a loading flag with a presenter that fetches users by
 * id; both extend the shared base contracts.
 */
package com.ixberel.media17.modules.comment.interfaces;

import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;

import java.util.List;

public interface PinCommentContract {
    interface PinCommentView extends ViewBase {
        void showUsers(List<UserModel> result);

        void setLoading(boolean authenticating);
    }

    interface PinCommentPresenter extends PresenterBase {
        void fetchUsers(List<String> targetIds);
    }
}
