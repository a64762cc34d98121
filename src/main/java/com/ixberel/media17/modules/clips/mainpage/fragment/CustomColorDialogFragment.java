/*
 * Shows a list of color items in a full-width dialog docked to the bottom of the screen, and
 * reports the chosen item type to a listener. newInstance copies the items and stores the
 * listener. onViewCreated finds the RecyclerView, and onActivityCreated then binds the adapter and
 * sizes the window, in that order. A pick calls the listener and then closes the dialog.
 */
package com.ixberel.media17.modules.clips.mainpage.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.clips.adapter.CustomColorAdapter;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;

public class CustomColorDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private ArrayList<CustomColorAdapter.TextItemData> items = new ArrayList<>();
    private CustomColorAdapter adapter;
    private OnDialogItemClickListener clickListener;

    public interface OnDialogItemClickListener {
        void onItemClick(CustomColorAdapter.ItemType type);
    }

    /**
     * Needs the dialog's window, so it runs only from onActivityCreated. The window matches the
     * parent width, wraps its content height and is padded on the left, right and bottom but not
     * on top.
     */
    private void applyDialogWindowLayout() {
        Window window = getDialog().getWindow();
        int padding = getResources().getDimensionPixelSize(2131166063);
        window.getDecorView().setPadding(padding, 0, padding, padding);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    /**
     * The raw list's elements are copied into this fragment's own list, so later changes to the
     * caller's list do not reach the dialog.
     */
    public static CustomColorDialogFragment newInstance(ArrayList items, OnDialogItemClickListener clickListener) {
        CustomColorDialogFragment fragment = new CustomColorDialogFragment();

        fragment.clickListener = clickListener;
        fragment.items.addAll(items);

        return fragment;
    }

    /**
     * Depends on recyclerView having been set in onViewCreated. The selection callback notifies
     * the listener before dismissing.
     */
    private void init() {
        adapter = new CustomColorAdapter(items, getContext(), new CustomColorAdapter.ItemListener() {
            @Override
            public void onItemSelected(CustomColorAdapter.ItemType type) {
                clickListener.onItemClick(type);
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs after onViewCreated, so the RecyclerView and the dialog window both exist by now.
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        applyDialogWindowLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME drops the default dialog frame, and the theme resource styles what is
        // left.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = 2131952389;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the dialog attaches the returned view itself.
        return inflater.inflate(2131493359, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
    }
}
