/*
 * Shows gift combo animations in a fixed set of ComboAnimationView slots from the inflated layout,
 * with at most one slot per gift ID. showGift puts a new gift ID into the first child that is not
 * VISIBLE and records that slot index in activeGiftSlots. Later models with the same ID go to that
 * same slot. When no slot is free, or the view is not attached to a window, models are grouped by
 * gift ID in pendingGifts in arrival order. Each combo end frees that ID's slot, replays the
 * oldest waiting group through showGift, then notifies the outer listener.
 */
package com.ixberel.media17.modules.giftcombo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.LayoutGiftComboViewBinding;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 禮物combo view
 * 管理combo view的進入順序與動畫播放完成後的顯示
 */
public class GiftComboView extends FrameLayout {

    /**
     * Maps a gift ID to the index of the child slot playing it; while an ID is here, every new
     * model with that ID is routed to that slot.
     */
    private HashMap<String, Integer> activeGiftSlots;
    /**
     * Maps a gift ID to its waiting models; the LinkedHashMap keeps keys in first-queued order, so
     * the drain in onComboAnimationEnd takes the oldest gift ID first.
     */
    private LinkedHashMap<String, ArrayList<ComboGiftModel>> pendingGifts;

    private GiftComboViewListener giftComboListener;
    private LinearLayout comboContainer;
    /**
     * Slot count is read once after inflation; children added to the container later are never
     * scanned.
     */
    private int childCount;
    private boolean attached;

    public GiftComboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftComboView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Appends to an existing list, so more models of a waiting gift stay under that key's original
     * position rather than moving to the end.
     */
    private void queueGift(ComboGiftModel comboGiftModel) {
        if (pendingGifts.containsKey(comboGiftModel.getGiftID())) {
            pendingGifts.get(comboGiftModel.getGiftID()).add(comboGiftModel);

        } else {
            ArrayList<ComboGiftModel> comboGiftModels = new ArrayList<>();
            comboGiftModels.add(comboGiftModel);
            pendingGifts.put(comboGiftModel.getGiftID(), comboGiftModels);
        }
    }

    private void initViews() {
        LayoutGiftComboViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        activeGiftSlots = new HashMap<>();
        pendingGifts = new LinkedHashMap<>();

        comboContainer = findViewById(R.id.ll_gift_combo_container);
        childCount = comboContainer.getChildCount();
        // Every container child must be a ComboAnimationView or this cast throws; each starts
        // hidden so it counts as a free slot.
        for (int i = 0; i < childCount; i++) {
            ComboAnimationView child = (ComboAnimationView) comboContainer.getChildAt(i);
            child.setComboAnimationViewListener(animationListener);
            child.setVisibility(GONE);
        }
    }

    private ComboAnimationView.ComboAnimationViewListener animationListener = new ComboAnimationView.ComboAnimationViewListener() {
        @Override
        public void onComboAnimationEnd(int totalHits, String giftId, String senderId) {

            // The ended ID is removed before draining so a replayed model with the same ID is
            // treated as new and looks for a free slot.
            synchronized (activeGiftSlots) {
                activeGiftSlots.remove(giftId);
            }

            synchronized (pendingGifts) {
                if (pendingGifts.size() > 0) {
                    // Only the first key is taken, so one combo end replays at most one waiting
                    // gift ID. Example with two slots busy on A and B: C1, C2 and D1 wait as
                    // C=[C1,C2], D=[D1]; when A ends, C1 takes a slot that reads as not VISIBLE
                    // and C2 follows it there, while D waits for the next end. If no slot is free,
                    // C is queued again, now behind D.
                    Iterator<String> iterator = pendingGifts.keySet().iterator();
                    if (iterator.hasNext()) {
                        String nextKey = iterator.next();
                        ArrayList<ComboGiftModel> nextGifts = pendingGifts.remove(nextKey);

                        if (ArrayUtils.isCollectionNotEmpty(nextGifts)) {
                            for (int i = 0; i < nextGifts.size(); i++) {
                                ComboGiftModel comboGiftModel = nextGifts.get(i);
                                showGift(comboGiftModel);
                            }
                        }
                    }
                }
            }

            if (giftComboListener != null) {
                giftComboListener.onComboEnd(totalHits, giftId, senderId);
            }
        }
    };


    /**
     * Synchronized on the view, a separate lock from the map locks that onComboAnimationEnd holds
     * when it calls back in here.
     */
    public synchronized void showGift(ComboGiftModel comboGiftModel) {
        if(comboGiftModel == null){
            return;
        }
        if (attached) {
            // if the gift is not playing in any slot yet, look for a free slot; otherwise add it to its slot
            if (!activeGiftSlots.containsKey(comboGiftModel.getGiftID())) {

                boolean assignedSlot = false;
                for (int i = 0; i < childCount; i++) {
                    ComboAnimationView child = (ComboAnimationView) comboContainer.getChildAt(i);
                    // Only the slot's own visibility marks it as free, whatever its ancestors show.
                    if (child != null && child.getVisibility() != View.VISIBLE) {

                        child.setVisibility(View.VISIBLE);
                        child.enqueueCombo(comboGiftModel);
                        activeGiftSlots.put(comboGiftModel.getGiftID(), i);
                        assignedSlot = true;

                        break;
                    }
                }

                if (!assignedSlot) {
                    // 沒有可用的slot需要佇列
                    queueGift(comboGiftModel);
                }

            } else {
                int assignedSlot = activeGiftSlots.get(comboGiftModel.getGiftID());
                ComboAnimationView comboAnimationView = (ComboAnimationView) comboContainer.getChildAt(assignedSlot);
                if (comboAnimationView != null) {
                    comboAnimationView.enqueueCombo(comboGiftModel);
                }

            }
        } else {
            // combo view not attached ; queue the gift
            queueGift(comboGiftModel);
        }
    }

    /**
     * Drops all slot assignments and waiting gifts and hides every slot so all count as free
     * again; the outer listener stays set.
     */
    public void reset() {
        if (activeGiftSlots != null) {
            activeGiftSlots.clear();
        }
        if (pendingGifts != null) {
            pendingGifts.clear();
        }

        for (int i = 0; i < childCount; i++) {
            ComboAnimationView comboAnimationView = (ComboAnimationView) comboContainer.getChildAt(i);
            comboAnimationView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not replay queued models; pendingGifts is drained only from
        // onComboAnimationEnd.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        // Only slot assignments are forgotten; queued models and slot visibility stay as they are.
        if (activeGiftSlots != null) {
            activeGiftSlots.clear();
        }
    }

    public void setGiftComboViewListener(GiftComboViewListener listener) {
        this.giftComboListener = listener;
    }

    public interface GiftComboViewListener {
        void onComboEnd(int totalHits, String giftId, String senderId);
    }
}
