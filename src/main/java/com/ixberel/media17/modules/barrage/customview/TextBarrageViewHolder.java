/*
 * Holds the views of one text barrage item. They are looked up once through the view binding, so
 * drawing can set the texts and badge without searching the layout again.
 */
package com.ixberel.media17.modules.barrage.customview;

import android.view.View;

import com.ixberel.media17.databinding.LayoutTextBarrageBinding;
import com.ixberel.media17.view.FeedTagTextView;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * One text barrage: the sender's ID, the comment and the badge, inside the bubble layout.
 */
public class TextBarrageViewHolder extends ViewCacheStuffer.ViewHolder {

    public final View rootLayout;
    public final FeedTagTextView openIDText;
    public final FeedTagTextView commentText;
    public final View badgeView;

    public TextBarrageViewHolder(View itemView) {
        super(itemView);
        // bind expects itemView to be the root of the text barrage layout; a different view makes
        // it throw.
        LayoutTextBarrageBinding binding = LayoutTextBarrageBinding.bind(itemView);
        rootLayout = binding.container;
        openIDText = binding.firstTag;
        commentText = binding.secondTag;
        badgeView = binding.icon;
    }
}
