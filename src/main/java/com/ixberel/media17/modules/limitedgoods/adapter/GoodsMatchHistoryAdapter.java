/*
 * RecyclerView adapter that shows deal history rows, each with time, price, amount and price times
 * amount, on alternating backgrounds. It keeps the list reference passed in, so changes made to
 * that list show up on the next bind.
 */
package com.ixberel.media17.modules.limitedgoods.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModel;

import java.util.ArrayList;

public class GoodsMatchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GoodDealDetailModel> items;

    public GoodsMatchHistoryAdapter(ArrayList<GoodDealDetailModel> models) {
        this.items = models;
    }

    private class MatchHistoryViewHolder extends RecyclerView.ViewHolder {

        View        rowView;
        TextView    timeText;
        TextView    priceText;
        TextView    amountText;
        TextView    totalText;

        public MatchHistoryViewHolder(View itemView) {
            super(itemView);
            this.rowView    = itemView;
            this.timeText   = (TextView) itemView.findViewById(R.id.goods_match_history_adapter_time);
            this.priceText  = (TextView) itemView.findViewById(R.id.goods_match_history_adapter_price);
            this.amountText = (TextView) itemView.findViewById(R.id.goods_match_history_adapter_amount);
            this.totalText  = (TextView) itemView.findViewById(R.id.goods_match_history_adapter_total);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchHistoryViewHolder historyHolder = (MatchHistoryViewHolder) holder;

        // Even positions get the light "#fafafa" background and odd positions get white; the
        // background is set before the null check, so it applies to every row.
        if (position % 2 == 0) {
            historyHolder.rowView.setBackgroundColor(Color.parseColor("#fafafa"));
        } else {
            historyHolder.rowView.setBackgroundColor(Color.WHITE);
        }

        GoodDealDetailModel model = items.get(position);
        // For a null model, the recycled row keeps its previous texts and only its background is
        // updated.
        if (model != null) {
            historyHolder.amountText.setText(Singleton.formatNumber(model.getAmount()));
            historyHolder.priceText.setText(Singleton.formatNumber(model.getPrice()));
            // The total is computed here rather than read from the model, for example price 5
            // times amount 3 gives 15.
            historyHolder.totalText.setText(Singleton.formatNumber(model.getPrice() * model.getAmount()));

            // The deal time is scaled by 1000 before formatting, and the 1000L literal makes the
            // multiplication use long arithmetic.
            String timeDate = Singleton.formatGoodRecordTime(model.getDealTime() * 1000L);

            // A null or empty formatted time clears the text so that a recycled row does not show
            // an older time.
            if (TextUtils.isEmpty(timeDate)) {
                historyHolder.timeText.setText("");
            } else {
                historyHolder.timeText.setText(timeDate);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_match_history_adapter, parent, false);
        return new MatchHistoryViewHolder(rowView);
    }
}
