/*
 * Presenter for default comments. It stores the list given to setComments, tracks whether
 * on-boarding is done, and pushes on-boarding, tip and empty-state changes to its view. Every view
 * call is guarded by isViewActive. After onDestroy nulls the view, those calls do nothing, while
 * getComments and clear still work.
 */
package com.ixberel.media17.modules.defaultcomment;

import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract;
import com.ixberel.media17.modules.defaultcomment.model.DefaultCommentModel;
import com.ixberel.media17.utils.Logs;

import java.util.List;

public class DefaultCommentImpl implements DefaultCommentContract.DefaultCommentPresenter {

    private DefaultCommentContract.DefaultCommentView view;
    private List<DefaultCommentModel> comments;
    private boolean onBoardingDone;

    public DefaultCommentImpl(DefaultCommentContract.DefaultCommentView view) {
        this.view = view;
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void setComments(List<DefaultCommentModel> list) {
        // A null list is ignored and the previous comments are kept. On-boarding is shown only
        // until markOnBoardingDone has been called.
        if (isViewActive() && list != null) {
            this.comments = list;
            view.showOnBoarding(!onBoardingDone);
        }
    }

    @Override
    public void showMessage(String message) {
        if (isViewActive() && !TextUtils.isEmpty(message)) {
            view.showTip(message);
        }
    }

    @Override
    public void markOnBoardingDone() {
        onBoardingDone = true;
    }

    @Override
    public List<DefaultCommentModel> getComments() {
        return this.comments;
    }

    @Override
    public void updateEmptyState(boolean show) {
        // Any exception from the view is logged rather than rethrown, so a failing view update
        // does not propagate to the caller.
        try {
            if (isViewActive()) {
                // Example: with two comments, on-boarding not done and show true, the empty view
                // is shown. After markOnBoardingDone it is hidden whatever show is. With a null or
                // empty list it is always hidden.
                if (comments != null && comments.size() > 0) {
                    view.setEmptyVisible(!onBoardingDone && show);
                } else {
                    view.setEmptyVisible(false);
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.e(e);
        }
    }

    /**
     * Drops the held default comments (the list was hidden); the next setComments fills it again.
     */
    @Override
    public void clear() {
        comments = null;
    }

    @Override
    public void onDestroy() {
        view = null;
    }

}
