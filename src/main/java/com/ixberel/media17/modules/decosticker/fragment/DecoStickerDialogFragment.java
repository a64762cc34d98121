/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a two-column grid of
 * deco stickers whose adapter reads from the presenter given to newInstance. The lifecycle order
 * matters. onCreate sets the frameless slide-up style, onCreateView inflates the layout, and
 * onViewCreated looks up the RecyclerView. onActivityCreated, which runs after these, attaches the
 * grid layout manager and the adapter. onStart then sizes and places the window of the dialog that
 * the base class created.
 */
package com.ixberel.media17.modules.decosticker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.decosticker.adapter.DecoStickerAdapter;
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

@GenericLogEventPage(page = "Livestream_DecoSticker")
public class DecoStickerDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private DecoStickerAdapter adapter;
    private DecoStickerContract.DecoStickerPresenter presenter;

    /**
     * Use this factory rather than the constructor. The presenter goes straight into the field,
     * not into the arguments Bundle, so it must be supplied here before the fragment is shown.
     */
    public static DecoStickerDialogFragment newInstance(DecoStickerContract.DecoStickerPresenter presenter) {
        DecoStickerDialogFragment fragment = new DecoStickerDialogFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView was assigned in onViewCreated, which runs before this callback, so it is
        // set by this point.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new DecoStickerAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenSlideUp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deco_sticker_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is not shown as a dialog, so
        // the window is only touched when a dialog exists.
        if (dialog != null) {
            // Full width and content height, together with BOTTOM gravity below, make the sheet
            // sit at the bottom edge of the screen.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view_deco_sticker);
    }
}
