/*
 * Bottom-anchored, full-width dialog that lists the given strings and tints each row's text from a
 * parallel array of colour resource ids. Tapping a row passes its position and string to the
 * optional listener, then closes the dialog. The list and window are set up in onCreate, after the
 * content view is inflated.
 */
package com.ixberel.media17.modules.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;

public class ShowCancelEditDialog extends Dialog implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private Context context;
    private String[] items;
    @Nullable
    private final OnDialogItemClickListener itemClickListener;
    /**
     * Colour resource ids indexed by row; the array may be null or shorter than items, and rows it
     * does not cover keep the layout's own text colour.
     */
    private int[] colors;

    public interface OnDialogItemClickListener{
        void onItemSelected(int pos, String itemName);
    }

    public ShowCancelEditDialog(Context context, String[] items,
                                @Nullable OnDialogItemClickListener itemClickListener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        // The default covers only rows 0 and 1, so with three items row 2 keeps the layout colour.
        this.colors = new int[]{R.color.common_color_000000, R.color.common_color_cc1111};
    }

    public ShowCancelEditDialog(Context context, String[] items, int[] colors,
                                @Nullable OnDialogItemClickListener itemClickListener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.colors = colors;
    }

    private void initList() {
        listView = findViewById(R.id.show_cancel_list_view);
        adapter = new ArrayAdapter<String>(context, R.layout.dialog_item_show_cancel, R.id.listview_text_view, items){
            @Override
            public @NonNull View getView(int position, @Nullable  View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView TextView = view.findViewById(R.id.listview_text_view);
                // Colours match items by position alone, so the two arrays must be in the same
                // order.
                if(colors != null && position < colors.length && position >= 0){
                    TextView.setTextColor(getContext().getResources().getColor(colors[position]));
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Clears the decor view's padding so the content is not inset from the window's edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_cancel);
        // initList needs the views from setContentView, otherwise findViewById returns null.
        initList();
        configureWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemClickListener != null) {
            // The name comes from the adapter, which holds items[position].
            itemClickListener.onItemSelected(position, adapter.getItem(position));
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

}
