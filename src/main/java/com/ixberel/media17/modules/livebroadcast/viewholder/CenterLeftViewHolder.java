/*
 * Binds the center-left stream views from one container found by id in the root: message lists,
 * danmaku, gift combo, entering and voice message views. The constructor makes that container
 * visible, binds everything inside it, then hides the gift combo pieces and the second image
 * message list. The two message lists share one slot: showListView and getRecyclerView each show
 * one list and hide the other before returning it. Two ViewStubs inflate on first request, and
 * cleanup resets adapters, listeners and the danmaku and voice views before dropping the root.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.StickerGestureHintViewBinding;
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView;
import com.ixberel.media17.modules.barrage.customview.WrappedDanmakuView;
import com.ixberel.media17.modules.comment.view.PinCommentTextView;
import com.ixberel.media17.modules.commenttag.view.CommentTagView;
import com.ixberel.media17.modules.gift.customview.EnteringView;
import com.ixberel.media17.modules.giftcombo.customview.GiftComboView;
import com.ixberel.media17.modules.marquee.customview.IconStyle;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.VoiceMessageReceiverLayout;

public class CenterLeftViewHolder {
    private ViewGroup rootView;
    private ViewGroup bottomContainer;

    private ListView listView;
    private RecyclerView includeMessageLayoutListView;
    private View includeMessageLayoutBring2front;
    private VoiceMessageReceiverLayout voiceMessageReceiverLayout;
    private RecyclerView elImageMessageRecyclerView2;
    private ImageView includeLuckyDrawImageView;
    private TextView includeCommentRemindTextView;
    private RelativeSlideLayout slideLayout;

    private View include_welcome_vs_continuous_GIFT_combo;
    private FrameLayout gift_btn_combo;
    private ImageView comboImageView;
    private TextView comboTextView;
    private TextView comboSubTextView;
    private GiftComboView giftComboView;
    private EnteringView entering_view;

    private IconStyle iconStyle;
    private WrappedDanmakuView danmakuView;

    private View vstub_extra_view;
    private ViewStub vstub_extra;

    private ViewStub stickerGestureHintViewStub;
    private StickerGestureHintViewBinding stickerGestureHintViewBinding;


    private CommentTagView commentTagView;
    private PinCommentTextView pinCommentTextView;

    public CenterLeftViewHolder(ViewGroup rootView) {
        this.rootView = rootView;
        // The container is assigned and made VISIBLE only when the lookup finds it. bindViews
        // searches only inside it, so the root's layout must contain it.
        if (rootView.findViewById(2131297042) != null) {
            rootView.findViewById(2131297042).setVisibility(View.VISIBLE);
            bottomContainer = rootView.findViewById(2131297042);
        }
        bindViews();
        hideViews();
    }

    /**
     * Every lookup is scoped to bottomContainer, so views that sit elsewhere in the root are not
     * found.
     */
    private <T extends View> T findView(int id) {
        return bottomContainer.findViewById(id);
    }

    /**
     * Runs after bindViews and calls setVisibility with no null checks, so all three views must
     * exist in the container.
     */
    private void hideViews() {
        giftComboView.setVisibility(View.GONE);
        gift_btn_combo.setVisibility(View.GONE);
        elImageMessageRecyclerView2.setVisibility(View.GONE);
    }

    private void bindViews() {
        // The wrapper is created from the root's context and attached to the layout's
        // CustomizeDanmakuView. getDanmakuView returns this wrapper, not the layout view, and
        // cleanup releases it.
        danmakuView = new WrappedDanmakuView(rootView.getContext());
        CustomizeDanmakuView customizeDanmakuView = findView(R.id.customizeDanmakuView);
        danmakuView.attachView(true, customizeDanmakuView);

        iconStyle = findView(R.id.el_image_message_icon_style);


        slideLayout = findView(R.id.slide_layout);
        listView = findView(R.id.listView);
        includeMessageLayoutListView = findView(R.id.recycler_view);
        includeMessageLayoutBring2front = findView(R.id.message_layout_bring2front);

        includeLuckyDrawImageView = findView(R.id.include_luckyDraw_imageView);
        includeCommentRemindTextView = findView(R.id.include_comment_remind_textView);

        voiceMessageReceiverLayout = findView(R.id.voice_message_receiver_layout);

        include_welcome_vs_continuous_GIFT_combo = findView(R.id.include_welcome_vs_continuous_GIFT_combo);
        gift_btn_combo = findView(R.id.gift_btn_combo);
        comboImageView = findView(2131298261);
        comboTextView = findView(2131298262);
        comboSubTextView = findView(2131298260);
        giftComboView = findView(R.id.gift_combo_view);
        entering_view = findView(R.id.entering_view);


        elImageMessageRecyclerView2 = findView(R.id.el_image_message_recyclerview_2);


        commentTagView = findView(R.id.commentTagView);


        // The stub is stored but not inflated here. getInflatedView inflates it on its first call.
        this.vstub_extra = findView(R.id.vstub_extra);

        pinCommentTextView = findView(2131300432);


        stickerGestureHintViewStub = findView(R.id.stickerGestureHintViewStubId);
        // stickerGestureHintViewBinding is filled only when this stub inflates. The listener is
        // registered before any inflation can happen, because only
        // getStickerGestureHintViewBinding inflates the stub.
        stickerGestureHintViewStub.setOnInflateListener((stub, inflated) -> {
            stickerGestureHintViewBinding = StickerGestureHintViewBinding.bind(inflated);
        });


    }

    /**
     * Hides the RecyclerView and shows the ListView so that only one message list is visible. It
     * returns the ListView field even when that is null.
     */
    public ListView showListView() {
        //Show listView
        if (includeMessageLayoutListView != null)
            includeMessageLayoutListView.setVisibility(View.GONE);
        if (listView != null)
           listView.setVisibility(View.VISIBLE);
        return listView;
    }

    /**
     * Although named as a getter, this changes visibility: it hides the ListView and shows the
     * RecyclerView, the reverse of showListView.
     */
    public RecyclerView getRecyclerView() {
        //Show recyclerView
        if (listView != null)
            listView.setVisibility(View.GONE);
        if (includeMessageLayoutListView != null)
            includeMessageLayoutListView.setVisibility(View.VISIBLE);
        return includeMessageLayoutListView;
    }

    // Getters for views
    public CommentTagView getCommentTagView() {return commentTagView; }

    public WrappedDanmakuView getDanmakuView() {return danmakuView; }

    public RecyclerView getElImageMessageRecyclerView2() {return elImageMessageRecyclerView2; }

    public PinCommentTextView getPinCommentTextView() { return pinCommentTextView; }


    /**
     * giftComboView, listView, elImageMessageRecyclerView2 and voiceMessageReceiverLayout are used
     * without null checks, so they must have been bound. includeMessageLayoutListView and
     * danmakuView are checked first. Setting the adapter to null detaches it from the
     * RecyclerView.
     */
    public void cleanup() {
        // Reset GiftComboView
        giftComboView.reset();

        // Reset listener
        listView.setOnTouchListener(null);
        listView.setOnScrollListener(null);

        // Reset listener
        if (includeMessageLayoutListView != null) {
            includeMessageLayoutListView.setOnTouchListener(null);
            includeMessageLayoutListView.setOnScrollListener(null);
        }

        elImageMessageRecyclerView2.setAdapter(null);

        voiceMessageReceiverLayout.release();

        // Reset danmaku
        if (danmakuView != null) {
            danmakuView.release();
        }
        rootView = null;
    }

    public EnteringView getEnteringView() { return entering_view; }

    public View getGcomboController(){ return include_welcome_vs_continuous_GIFT_combo; }

    public IconStyle getWelcomeStyle() { return iconStyle; }

    public FrameLayout getGiftBtnCombo() {return gift_btn_combo; }

    public ImageView getComboImageView() { return comboImageView; }

    public TextView getComboTextView() { return comboTextView; }

    public TextView getComboSubTextView() { return comboSubTextView; }

    public GiftComboView getGiftComboView() { return giftComboView; }

    public VoiceMessageReceiverLayout getVoiceMessageReceiverLayout() {return voiceMessageReceiverLayout; }

    /**
     * A ViewStub has a parent only until it is inflated, because inflate replaces it in the
     * hierarchy. The first call sees a non-null parent, inflates the stub and stores the result.
     * Later calls see a null parent and return the stored view.
     */
    public View getInflatedView() {
        if (vstub_extra.getParent() != null) {
            vstub_extra_view = vstub_extra.inflate();
        }
        return vstub_extra_view;
    }


    /**
     * Uses the same parent check as getInflatedView. inflate runs the listener set in bindViews
     * before it returns, so the binding already exists by the return on the first call. If the
     * stub field is null, whatever binding is already held (null until inflation) is returned.
     */
    public StickerGestureHintViewBinding getStickerGestureHintViewBinding () {

        if(stickerGestureHintViewStub != null && stickerGestureHintViewStub.getParent()!=null) {
            stickerGestureHintViewStub.inflate();
        }

        return stickerGestureHintViewBinding;
    }
}
