/*
 * Shows a row of banner images and forwards taps on a banner to a listener. Each bind clears the
 * holder's click handler and image first. It then sets them again only for a banner that has a
 * non-empty URL, so a recycled holder never keeps the previous banner's picture or tap target.
 */
package com.ixberel.media17.adapter.recycleview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.modules.loadimage.CustomScaleType;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class BeltBannerAdapter extends RecyclerView.Adapter<BeltBannerAdapter.BeltBannerItemViewHolder> {

    private List<BannerData.Banners> banners;
    private OnBannerClickListener listener;

    public BeltBannerAdapter(List<BannerData.Banners> banners, OnBannerClickListener listener) {
        super();
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from ArrayUtils.collectionSize rather than banners.size().
        return ArrayUtils.collectionSize(this.banners);
    }

    @Override
    public void onBindViewHolder(BeltBannerItemViewHolder holder, int i) {
        BannerData.Banners data = this.banners.get(i);
        // Resetting before the early returns means a null entry or an entry with an empty URL
        // shows a blank, unclickable item.
        holder.itemView.setOnClickListener(null);
        holder.imageView.setImageDrawable(null);
        if (data == null) {
            return;
        }
        if(TextUtils.isEmpty(data.getBannerUrl())) {
            return;
        }

        // The lambda captures this position's banner, so a tap reports the banner that was bound,
        // not one looked up again later.
        holder.itemView.setOnClickListener(view -> onBannerClicked(data, view));

        holder.loadUrlSizedPlaceholder(holder.imageView, data.getBannerUrl(), R.drawable.bg_no_image_20dp_round, null, CustomScaleType.CenterCrop.INSTANCE, 10);
    }

    private void onBannerClicked(BannerData.Banners data, View view) {
        // A null listener turns taps into no-ops.
        if (this.listener != null) {
            this.listener.onBannerClick(data);
        }
    }

    @Override
    public BeltBannerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BeltBannerItemViewHolder(R.layout.adapter_belt_banner_item, viewGroup);
    }

    public static class BeltBannerItemViewHolder extends AbstractViewHolder {
        private ImageView imageView;
        public BeltBannerItemViewHolder(View itemView) {
            super(itemView);
            // The layout must contain an ImageView with id belt_item_iv.
            this.imageView = (ImageView) itemView.findViewById(R.id.belt_item_iv);
        }

        public BeltBannerItemViewHolder(@LayoutRes int layoutId, @NonNull ViewGroup viewGroup){
            // Inflates with attachToRoot false, so RecyclerView adds the item view itself.
            this(LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutId, viewGroup, false));
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerData.Banners address);
    }

}
