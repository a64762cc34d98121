/*
 * Queues combo gift events and shows their counts one at a time in a single view. enqueueCombo
 * adds an event and starts the chain only when nothing is showing. Each showNextCombo shows the
 * next count and reposts itself after HIT_DISPLAY_MS. Once the queue is empty, the view hides and
 * the listener gets the number of hits shown plus the last gift's ID and sender display name.
 * Detaching cancels the pending step, and reattaching restarts a full delay for the current hit.
 */
package com.ixberel.media17.modules.giftcombo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.databinding.LayoutComboAnimationViewBinding;
import com.ixberel.media17.model.pubnub.ComboGiftModel;

import java.util.ArrayDeque;

/**
 * One slot of the gift combo view: shows the combo hits of one gift one after another, each for
 * HIT_DISPLAY_MS, then hides itself and reports the hits it showed.
 */
public class ComboAnimationView extends FrameLayout {

    private static final long HIT_DISPLAY_MS = 1000L;

    public interface ComboAnimationViewListener {
        void onComboAnimationEnd(int totalHits, String giftId, String senderId);
    }

    /**
     * Pending combos, in arrival order.
     */
    private final ArrayDeque<ComboGiftModel> combos = new ArrayDeque<>();
    private LayoutComboAnimationViewBinding binding;
    private ComboAnimationViewListener listener;
    /**
     * The combo on screen. Null means idle, which is what lets enqueueCombo start a new run.
     */
    private ComboGiftModel current;
    /**
     * Hits shown in the current run, reset when a run starts.
     */
    private int totalHits;

    /**
     * One Runnable instance, so removeCallbacks finds the one that was posted.
     */
    private final Runnable showNext = this::showNextCombo;

    public ComboAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public ComboAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutComboAnimationViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setComboAnimationViewListener(ComboAnimationViewListener listener) {
        this.listener = listener;
    }

    public void enqueueCombo(ComboGiftModel comboGiftModel) {
        combos.add(comboGiftModel);
        // While a combo is showing, a new one only waits in the queue.
        if (current == null) {
            totalHits = 0;
            showNextCombo();
        }
    }

    private void showNextCombo() {
        ComboGiftModel next = combos.poll();
        if (next == null) {
            ComboGiftModel last = current;
            current = null;
            setVisibility(GONE);
            // Three combos enqueued back to back give totalHits 3, reported with the third combo's
            // gift ID and sender.
            if (listener != null && last != null) {
                listener.onComboAnimationEnd(totalHits, last.getGiftID(), last.getSenderDisplayName());
            }
            return;
        }
        current = next;
        setVisibility(VISIBLE);
        totalHits++;
        binding.comboCount.setText("x" + next.getComboCount());
        postDelayed(showNext, HIT_DISPLAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (current != null) {
            // Removed first so there are never two pending steps.
            removeCallbacks(showNext);
            postDelayed(showNext, HIT_DISPLAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
