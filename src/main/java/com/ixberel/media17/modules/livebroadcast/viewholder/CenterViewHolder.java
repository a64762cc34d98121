/*
 * Looks up the center stream views inside the container found by the empty broadcaster layout id:
 * loading indicator, deco sticker, title and segment id, video chat, hand-drawn gift, empty
 * placeholder and PK views. The constructor sets the container, binds the views, then hides the
 * loading indicator, sticker, both text views and the empty placeholder so they start GONE.
 * Callers get the views through getters and control their visibility from then on. cleanup only
 * drops the root reference.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.decosticker.customview.DecoStickerView;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;
import com.ixberel.media17.modules.pk.view.PKEndingView;
import com.ixberel.media17.modules.pk.view.PKOpenView;
import com.ixberel.media17.modules.pk.view.PKTimerView;
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout;

public class CenterViewHolder {
    private ViewGroup rootView;
    /**
     * All children are searched under this container, not the whole root, so views outside
     * R.id.empty_broadcaster_layout are not found.
     */
    private ViewGroup container;

    private ProgressBar loadingDotProgressBar;
    private DecoStickerView decoStickerView;
    private TextView segIdTextView;
    private TextView titleTextView;
    private VideoChatSmallLayout videoChatSmallLayout;
    private HandDrawnGiftView handDrawnGiftView;

    /**
     * These start null and are set by bindViews. getEmptyLayout and getEmptyTextView return null
     * only when the container lacks the matching id.
     */
    private View empty_broadcaster_view = null;
    private TextView empty_broadcaster_textView = null;

    private PKOpenView pkOpenView;
    private PKTimerView pkTimerView;


    private PKEndingView pkEndingView;
    private TextView pkTextView;
    private FrameLayout pkFrame;
    private View matchingToastContainer;




    /**
     * The container must be assigned before bindViews, and bindViews must run before hideViews,
     * because each step reads the fields the previous one set.
     */
    public CenterViewHolder(ViewGroup rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.empty_broadcaster_layout);
        bindViews();
        hideViews();
    }

    private <T extends View> T findView(int id) {
        return container.findViewById(id);
    }

    /**
     * There are no null checks here, so all five views must be in the container, or construction
     * throws NullPointerException.
     */
    private void hideViews() {
        loadingDotProgressBar.setVisibility(View.GONE);
        decoStickerView.setVisibility(View.GONE);

        segIdTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        empty_broadcaster_view.setVisibility(View.GONE);
    }

    private void bindViews() {
        loadingDotProgressBar = findView(R.id.loading_dot_progressBar);


        decoStickerView = findView(R.id.decoStickerView);
        segIdTextView = findView(R.id.segId);
        titleTextView = findView(R.id.title);
        videoChatSmallLayout = findView(R.id.video_chat_small_layout);
        handDrawnGiftView = findView(R.id.handDrawnGiftView);
        empty_broadcaster_view = findView(R.id.empty_broadcaster_view);
        empty_broadcaster_textView = findView(R.id.empty_broadcaster_textView);

        // The PK opening, timer, ending and text views are bound but not hidden, so they keep the
        // visibility set in the layout.
        pkEndingView = findView(R.id.pk_ending_view);
        pkOpenView = findView(R.id.pkopenview);
        pkTimerView = findView(R.id.pk_timer_view);

        pkFrame = findView(R.id.frameLayout7);
        pkTextView = findView(R.id.pk_textView);
        matchingToastContainer = findView(R.id.matching_toast_container);


    }

    // Getters for views

    public TextView getTitleText() { return titleTextView; }

    public DecoStickerView getDecoStickerView() { return decoStickerView; }

    public HandDrawnGiftView getHandDrawnGiftView() { return handDrawnGiftView; }

    public View getEmptyLayout() { return empty_broadcaster_view; }

    public TextView getEmptyTextView() { return empty_broadcaster_textView; }

    public PKEndingView getPkEndingView() {return pkEndingView; }

    public PKOpenView getPkOpenView() {return pkOpenView; }

    public FrameLayout getPkFrame() { return pkFrame; }

    public PKTimerView getPkTimerView() { return pkTimerView; }

    public TextView getPkTextView() { return pkTextView; }

    public View getMatchingToastContainer() { return matchingToastContainer; }

    public ProgressBar getLoadingDotProgressBar() { return loadingDotProgressBar; }


    public VideoChatSmallLayout getVideoChatSmallLayout() { return videoChatSmallLayout; }


    /**
     * Only the root reference is dropped. The container and the bound views stay referenced until
     * the holder itself is discarded.
     */
    public void cleanup() {
        rootView = null;
    }
}
