package com.ixberel.media17.adapter.recycleview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Type of the older live screen's giftRecycleAdapter field (a RecyclerView adapter over gifts).
 * Nothing creates or reads one: that screen lists its gifts with its own adapter, so only the type
 * is held here.
 */
public abstract class GiftRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
