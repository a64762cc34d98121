/*
 * Groups the comment-sticker presenter and control-view callback interfaces; the presenter
 * declares no methods.
 */
package com.ixberel.media17.modules.commentsticker.interfaces;

public interface CommentStickerContract {

    interface CommentStickerPresentor {

    }

    interface ControlView {
        void onControl();
    }

}
