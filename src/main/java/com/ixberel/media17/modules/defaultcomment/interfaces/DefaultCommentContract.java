/*
 * Declares the view and presenter pair for default comments. The presenter owns the comment list
 * and the on-boarding state. The view shows on-boarding, tips and an empty state, and reports
 * through isActive whether it may still be updated.
 */
package com.ixberel.media17.modules.defaultcomment.interfaces;

import com.ixberel.media17.modules.defaultcomment.model.DefaultCommentModel;

import java.util.List;

public interface DefaultCommentContract {
    interface DefaultCommentView {
        void showOnBoarding(boolean show);

        void showTip(String message);

        void setEmptyVisible(boolean visible);

        boolean isActive();
    }

    interface DefaultCommentPresenter {
        void onDestroy();

        void clear();

        void setComments(List<DefaultCommentModel> list);

        void markOnBoardingDone();

        List<DefaultCommentModel> getComments();

        void updateEmptyState(boolean show);

        void showMessage(String message);
    }
}
