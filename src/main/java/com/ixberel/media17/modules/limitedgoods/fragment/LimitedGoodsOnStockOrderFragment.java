/*
 * Lists the orders for one limited good in a pull-to-refresh list, with a presenter that loads
 * them and calls back either with adapter models or with an empty result. The goods id arrives
 * through the arguments bundle from newInstance and is read in onCreate. It is used for the first
 * load once the view exists, and pulling to refresh or calling setGoodsId loads again. Loaded
 * orders get a new GoodsOrderAdapter each time, while an empty result swaps in a single
 * full-height no-data row. The presenter is released in onDestroy.
 */
package com.ixberel.media17.modules.limitedgoods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter;
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsOnStockOrderImpl;
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsOrderAdapter;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsOnStockOrderContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderAdapterModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class LimitedGoodsOnStockOrderFragment extends Fragment {
    private GoodsOrderAdapter adapter ;
    private View rootView;
    /**
     * Kept from onCreateView so showEmptyState can inflate the no-data layout later.
     */
    private LayoutInflater inflater ;

    private PullToRefreshRecyclerView refreshView;
    /**
     * Starts empty and is overwritten by readArguments; if the bundle lacks the key, getString
     * returns null and that null is what gets loaded.
     */
    private String goodsId = "";
    private LimitedGoodsOnStockOrderContract.LimitedGoodsOnStockOrderPresenter presenter;

    private void findViews() {
        refreshView =rootView.findViewById(R.id.order_list);
    }

    private void readArguments() {
        if(getArguments()!=null){
            goodsId = getArguments().getString("args_goods_id");
        }
    }


    private void initPresenter(){
        // A presenter left over from an earlier view is released before it is replaced.
        if(presenter!=null){
            presenter.onDestroy();
        }
        presenter = new LimitedGoodsOnStockOrderImpl(new LimitedGoodsOnStockOrderContract.UpdateOnStockOrderView() {
            @Override
            public void onOrdersLoaded(ArrayList<GoodOrderAdapterModel> models) {
                refreshView.x();
                showOrders(models);
            }

            @Override
            public void onOrdersEmpty() {
                refreshView.x();
                showEmptyState(null,refreshView,R.layout.template_nodata_order);
            }

            @Override
            public boolean isActive() {
                // isAdded() turns false once the fragment is no longer attached to its activity.
                return isAdded();
            }
        });

        // The first load happens here, so each newly created view triggers one fetch for the
        // current goodsId.
        presenter.loadOrders(goodsId);


    }

    private void init() {
        setupRefresh();
        initPresenter();
    }


    private void setupRefresh() {
        // The list starts with a linear layout; showEmptyState later replaces it with a one-column
        // grid.
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Refreshes that arrive before the presenter exists are ignored.
                if(presenter!=null){
                    presenter.loadOrders(goodsId);
                }
            }
        });
    }

    public static LimitedGoodsOnStockOrderFragment newInstance(String goodsId){
        LimitedGoodsOnStockOrderFragment fragment = new LimitedGoodsOnStockOrderFragment();
        Bundle args =new Bundle();
        args.putString("args_goods_id",goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the no-data layout as the only row of a one-column grid sized to the fragment's view.
     * With a measured view height of 1200 and a 300-pixel header, the empty row gets 900; with no
     * header, as onOrdersEmpty passes, it gets the full 1200. Any exception, such as getView()
     * returning null after the view is gone, is logged and swallowed.
     */
    private void showEmptyState(View header, PullToRefreshRecyclerView refreshView, int emptyId) {
        if (refreshView == null) {
            return;
        }
        try {

            View view = inflater.inflate(emptyId, refreshView, false);
            RecyclerView recyclerView = refreshView.getRefreshableView();
            recyclerView.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);

            // The empty view fills the space left below the optional header
            int height;

            if (header != null) {
                height = this.getView().getMeasuredHeight() - header.getHeight();
            } else {
                height = this.getView().getMeasuredHeight();
            }
            NoDataHeaderRecycleAdapter adapter = new NoDataHeaderRecycleAdapter(header, view, height);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }


    /**
     * A new adapter replaces the old one on every load, so nothing from a previous result is kept.
     */
    private void showOrders(ArrayList<GoodOrderAdapterModel> models) {
        adapter = new GoodsOrderAdapter(getActivity(),models,null);
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    /**
     * If this is called before onCreate on a fragment made by newInstance, readArguments later
     * overwrites the value with the bundle's id. Before the view exists no load starts here, and
     * the stored id is used by the first load in initPresenter.
     */
    public void setGoodsId(String goodsId){
        this.goodsId = goodsId;
        if(presenter!=null){

            presenter.loadOrders(goodsId);
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // rootView is stored so findViews can look up the list in onViewCreated.
        return rootView = inflater.inflate(R.layout.fragment_limitedgoods_onstock,container,false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because setupRefresh and the presenter callbacks use
        // refreshView.
        findViews();
        init();
    }
}
