/*
 * Order-book adapter built on HeaderRecyclerViewAdapter: each GoodOrderAdapterModel row shows the
 * buy amount and price and the sell price and amount, on alternating backgrounds. The base class
 * supplies the items list and the header handling that onBindViewHolder checks. Rows skip the
 * header position, positions outside the list and items of any other type.
 */
package com.ixberel.media17.modules.limitedgoods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderAdapterModel;

import java.util.ArrayList;

public class GoodsOrderAdapter extends HeaderRecyclerViewAdapter {

    @Override
    public void onLoadMore() {

    }

    /**
     * The data set is a raw list, so it can hold any objects; only GoodOrderAdapterModel entries
     * are bound below.
     */
    public GoodsOrderAdapter(Context context, ArrayList dataSet, View headerView) {
        super(context, dataSet, headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_order_adapter, viewGroup, false);
        return new OrderViewHolder(view);
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {

        View        rowView;
        TextView    buyAmountText;
        TextView    buyPriceText;
        TextView    sellPriceText;
        TextView    sellAmountText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rowView            = itemView;
            this.buyAmountText      = (TextView) itemView.findViewById(R.id.goods_order_adapter_buy_amount);
            this.buyPriceText       = (TextView) itemView.findViewById(R.id.goods_order_adapter_buy_price);
            this.sellPriceText      = (TextView) itemView.findViewById(R.id.goods_order_adapter_sell_price);
            this.sellAmountText     = (TextView) itemView.findViewById(R.id.goods_order_adapter_sell_amount);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first for every position, including the header.
        super.onBindViewHolder(holder, position);

        // If This position is Header, just return.
        if (isHeaderPosition(position)) {
            return;
        }

        // Positions at or beyond the item count bind nothing.
        if (position >= items.size()) {
            return;
        }

        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        Object object = items.get(position);
        // Items of any other type leave the row as it was.
        if (object instanceof GoodOrderAdapterModel) {
            bindOrderItem(viewHolder, (GoodOrderAdapterModel) object, position);
        }
    }

    private void bindOrderItem(OrderViewHolder viewHolder, GoodOrderAdapterModel model, int position) {
        if (model != null) {

            // Same striping as the match history rows: even positions get "#fafafa" and odd
            // positions get white.
            if (position % 2 == 0) {
                viewHolder.rowView.setBackgroundColor(Color.parseColor("#fafafa"));
            } else {
                viewHolder.rowView.setBackgroundColor(Color.WHITE);
            }

            // A zero value shows "-" instead of a number; for example, buy amount 0 with buy price
            // 12 shows "-" and the formatted 12. Both getBuy and getSell must be non-null here.
            viewHolder.buyAmountText.setText(model.getBuy().getAmount() == 0 ? "-" : Singleton.formatNumber(model.getBuy().getAmount()));
            viewHolder.buyPriceText.setText(model.getBuy().getPrice() == 0 ? "-" : Singleton.formatNumber(model.getBuy().getPrice()));
            viewHolder.sellPriceText.setText(model.getSell().getPrice() == 0 ? "-" : Singleton.formatNumber(model.getSell().getPrice()));
            viewHolder.sellAmountText.setText(model.getSell().getAmount() == 0 ? "-" : Singleton.formatNumber(model.getSell().getAmount()));
        }
    }
}
