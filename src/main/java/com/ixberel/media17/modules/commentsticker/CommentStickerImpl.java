/*
 * Holds the current StickerModels for a ControlView and tells that view each time a new value is
 * set.
 */
package com.ixberel.media17.modules.commentsticker;

import com.ixberel.media17.modules.commentsticker.interfaces.CommentStickerContract;
import com.ixberel.media17.modules.commentsticker.model.StickerModels;

public class CommentStickerImpl implements CommentStickerContract.CommentStickerPresentor {
    private CommentStickerContract.ControlView controlView;
    private StickerModels stickerModels;

    public CommentStickerImpl(CommentStickerContract.ControlView controlView) {
        this.controlView = controlView;
    }

    public StickerModels getStickerModels() {
        return stickerModels;
    }

    public void setStickerModels(StickerModels stickerModels) {
        this.stickerModels = stickerModels;
        // The value is stored before onControl, so the view can read it back through
        // getStickerModels; a null view is never notified.
        if (controlView != null){
            controlView.onControl();
        }
    }

}
