/*
 * Declares the calls between the video comment tab and the recommendation list and their
 * presenters; each view also exposes isActive, which TVCommentFragment answers with whether it is
 * still attached.
 */
package com.ixberel.media17.modules.vodsocial.interfaces;

import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.model.VodModel;

import java.util.ArrayList;

/**
 * Pairs the vod social views with their presenters.
 */
public interface TVNewsPlayerContract {
    interface TVCommentPresenter{
        void likeComment(String commentId);
        void sendComment(String comment);
        void loadComments(boolean refresh);
    }

    interface TVCommentView{
        void onLoadingStarted();
        void onCommentsLoaded(ArrayList<CommentModel> comments);
        void onCommentAdded(CommentModel comment);
        void onCommentsAppended(ArrayList<CommentModel> comments);
        boolean isActive();
    }

    /**
     * Recommendation results come back through onVodsLoaded for a first batch and onMoreVodsLoaded
     * for later ones.
     */
    interface VodRecommendPresenter{
        void loadVods(boolean refresh);
    }

    interface VodRecommendView{
        void onVodsLoaded(ArrayList<VodModel> videos);
        void onMoreVodsLoaded(ArrayList<VodModel> moreVideos);
        boolean isActive();
    }
}
