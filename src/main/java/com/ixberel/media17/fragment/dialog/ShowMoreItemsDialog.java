/*
 * Bottom-anchored dialog that lists the given strings and reports the tapped index and text.
 * create calls configure, which stores the items, the listener and the style before the dialog is
 * shown. onCreate sets the layout and gravity, and onActivityCreated binds the list. If items is
 * still null when the list is set up, for example when the fragment was built without create or
 * configure, the dialog closes itself.
 */
package com.ixberel.media17.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.dialog.BaseDialog;

public class ShowMoreItemsDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    public interface OnDialogItemClickListener {
        void onItemSelected(int index, String value);
    }

    private ListView listView;
    private ArrayAdapter<String> adapter;
    @Nullable private String[] items;
    @Nullable private OnDialogItemClickListener itemClickListener;

    public static ShowMoreItemsDialog create(@NonNull Context context,
                                             @NonNull String[] items,
                                             @Nullable OnDialogItemClickListener itemClickListener) {
        ShowMoreItemsDialog dialog = new ShowMoreItemsDialog();
        dialog.configure(context, items, itemClickListener);
        return dialog;
    }

    private void setupList() {
        if (items == null) {
            // dismissAllowingStateLoss lets the dialog close even when the host's state has
            // already been saved.
            this.dismissAllowingStateLoss();
            return;
        }
        listView = (ListView) findView(R.id.listView);
        // Each string becomes one row, with its text shown in labelTextView.
        adapter = new ArrayAdapter<>(getContext(), R.layout.access_points_simple_list_item, R.id.labelTextView, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void configure(@NonNull Context context,
                          @NonNull String[] items,
                          @Nullable OnDialogItemClickListener itemClickListener) {
        setStyle(STYLE_NORMAL, R.style.BaseTransparentBackgroundDialog);
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentLayout(getContext(), R.layout.dialog_confirm_bottom, params);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // The value comes from the adapter, which wraps the items array, so it equals
            // items[position]. The dialog closes whether or not a listener is set.
            itemClickListener.onItemSelected(position, adapter.getItem(position));
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
