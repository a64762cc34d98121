/*
 * Looks up the base stream-layer views under one root ViewGroup, once, in the constructor, so
 * callers reach them through getters instead of repeated lookups. After binding, the constructor
 * hides the background, the base streamer include, imageView5 and textView8, so those start GONE
 * until a caller shows them. A view missing from the layout stays null: hideViews checks for that,
 * but the getters return whatever the lookup produced. cleanup releases the animation, comment and
 * notification views and drops the root, so findView cannot be used after it.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.marquee.customview.AvatarStyle;
import com.ixberel.media17.modules.marquee.customview.NormalStyle;
import com.ixberel.media17.view.CommentEditTextView;
import com.ixberel.media17.view.NotificationTopView;
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView;

public class BaseViewHolder {
    private ViewGroup rootView;

    private View backgroundView;

    private ConstraintLayout includeBaseStreamer;
    private TextView textView8;
    private ImageView imageView5;
    private  LottiePngAnimationView lottieHandDrawnDecoStick;
    private NormalStyle normalStyle;
    private NotificationTopView notification;
    private FrameLayout frameLayoutElImageMessageIconStyle;
    private FrameLayout frameLayoutElImageMessageAvatarStyle;
    // Not bound to any view in this holder
    private TextView nameText;

    private AvatarStyle avatarStyle;
    private FrameLayout leftUI;
    private TextView leftTitle;
    private CommentEditTextView comment_edit_text;
    /**
     * bindViews must run before hideViews, because hideViews reads the fields that bindViews
     * fills. In the other order every field would still be null and nothing would be hidden.
     */
    public BaseViewHolder(ViewGroup rootView) {
        this.rootView = rootView;
        bindViews();
        hideViews();
    }

    /**
     * The return type is inferred from the field being assigned, so the binding lines need no
     * casts. A view of the wrong type fails with ClassCastException at the assignment. The search
     * covers the whole rootView subtree.
     */
    private <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Each view is checked for null so that a layout without one of them is skipped here instead
     * of failing construction.
     */
    private void hideViews() {
        if (backgroundView != null) backgroundView.setVisibility(View.GONE);
        if (includeBaseStreamer != null) includeBaseStreamer.setVisibility(View.GONE);
        if (imageView5 != null) imageView5.setVisibility(View.GONE);
        if (textView8 != null) textView8.setVisibility(View.GONE);
    }

    private void bindViews() {
        avatarStyle = findView(R.id.el_image_message_avatar_style);
        lottieHandDrawnDecoStick = findView(R.id.lottie_hand_drawn_deco_stick);
        leftTitle = findView(R.id.left_title_tv);
        comment_edit_text = findView(R.id.comment_edit_text);
        backgroundView = findView(R.id.vdepth_fv);
        notification = findView(2131300237);
        frameLayoutElImageMessageIconStyle = findView(R.id.frameLayout_spc_el_image_message_icon_style);
        frameLayoutElImageMessageAvatarStyle = findView(R.id.frameLayout_spc_el_image_message_avatar_style);
        leftUI = findView(R.id.left_layout);

        normalStyle = findView(R.id.el_image_message_normal_style);
        includeBaseStreamer = findView(R.id.include_base_streamer);
        textView8 = findView(R.id.textView8);
        imageView5 = findView(R.id.imageView5);
    }

    // Getters for views
    public CommentEditTextView getCommentEditView() { return comment_edit_text; }
    public FrameLayout getCoverFrame() { return leftUI; }
    public LottiePngAnimationView getLottieDecoStickView() { return lottieHandDrawnDecoStick; }
    public TextView getNameText() { return nameText; }
    public FrameLayout getBottomFrame() { return frameLayoutElImageMessageAvatarStyle; }

    public AvatarStyle getAvatarStyle() {
        return avatarStyle;
    }

    public NormalStyle getNormalStyle() {
        return normalStyle;
    }

    public View getBackgroundView() { return backgroundView; }

    public NotificationTopView getNotification() {return notification; }

    public TextView getLeftTitle() { return leftTitle; }

    /**
     * The release calls and setBackground have no null checks, so the lottie, background, comment
     * edit and notification views must all have been found by bindViews. Clearing the background
     * drops the drawable it held. rootView is nulled last because the earlier steps use only the
     * bound fields.
     */
    public void cleanup() {
        // Cleanup resources and listeners
        lottieHandDrawnDecoStick.release();
        backgroundView.setBackground(null);
        comment_edit_text.release();
        notification.release();
        rootView = null;
    }
}
