/*
 * Shows a bottom-anchored, full-width dialog with a list of gifts and a points balance with a
 * recharge row. The presenter and gift list come from newInstance and are passed to the adapter.
 * Views are looked up in onViewCreated, configured in onActivityCreated, and the adapter and
 * layout are built in onStart. The public refresh methods touch those views and that adapter, so
 * they only work once the matching lifecycle step has run.
 */
package com.ixberel.media17.modules.streamerevent.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.DialogItemListBinding;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;
import com.ixberel.media17.modules.streamerevent.adapter.GiftListAdapter;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.List;

public class StreamerEventGiftListDialogFragment extends BaseDialogFragment {

    /**
     * Held in fields rather than fragment arguments, so only an instance built by newInstance has
     * a presenter and gifts.
     */
    private StreamerEventContract.StreamerEventPresenter presenter;
    private RecyclerView recyclerView;
    private GiftListAdapter giftAdapter;
    private PointsRechargeLayout pointsRechargeLayout;
    private List<GiftModel> gifts;
    private TextView titleText;
    private View headerView;
    private View footerView;
    private DisplayMetrics displayMetrics;
    /**
     * Set in onActivityCreated and read in onStart, which runs later. A square screen counts as
     * portrait.
     */
    private boolean isLandscape;

    public StreamerEventGiftListDialogFragment() {
        // Required empty public constructor
    }


    public static StreamerEventGiftListDialogFragment newInstance(StreamerEventContract.StreamerEventPresenter presenter, List<GiftModel> gifts) {
        StreamerEventGiftListDialogFragment fragment = new StreamerEventGiftListDialogFragment();
        fragment.presenter = presenter;
        fragment.gifts = gifts;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views used here were found in onViewCreated, which runs before this method.
        titleText.setText(getText(R.string.select));
        footerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        // Recharge asks the presenter to reload its data. A policy click ignores its type and url
        // and opens the policy through AppLogic.
        pointsRechargeLayout.setListener(new PointsRechargeLayout.OnRechargeClickListener() {
            @Override
            public void onRechargeClick() {
                presenter.refreshData();
            }

            @Override
            public void onPolicyClick(String type, String url) {
                        AppLogic.getInstance().openPolicy(requireActivity());
            }
        });

        displayMetrics = getResources().getDisplayMetrics();
        isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run in onCreate, before the dialog is created, for the frameless bottom style to
        // apply.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DialogItemListBinding binding = DialogItemListBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * Needs onStart to have created the adapter; before that, giftAdapter is null.
     */
    public void refreshGifts() {
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Needs the views found in onViewCreated.
     */
    public void changeGiftPoint(long giftPoint) {
        pointsRechargeLayout.setGiftPoint(giftPoint);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width and content height, pinned to the bottom edge.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

       syncGiftPoint();
        // A new adapter and layout manager are built on every onStart, so after a restart
        // refreshGifts acts on the newest adapter.
        giftAdapter = new GiftListAdapter(gifts, presenter);
        if(isLandscape) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            // Portrait uses a 4-column grid; landscape uses a single horizontal row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        recyclerView.setAdapter(giftAdapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.gift_list_recycler);
        pointsRechargeLayout = view.findViewById(R.id.points_recharge_layout);
        titleText = view.findViewById(R.id.title_text);
        headerView = view.findViewById(R.id.header_view);
        footerView = view.findViewById(R.id.footer_view);
    }

    public void syncGiftPoint() {
        // Called on each onStart so the balance is current whenever the dialog becomes visible.
        pointsRechargeLayout.refreshBalance();
    }
}
