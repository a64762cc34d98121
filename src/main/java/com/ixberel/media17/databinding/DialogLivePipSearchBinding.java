/*
 * Binds the dialog_live_pip_search layout: a RelativeLayout root holding an overlay, an
 * empty-state text, a result RecyclerView, a status text, a progress row with its bar, a close
 * icon and a ChatEditText input. inflate builds the tree, attaches it to the parent only on
 * request, and hands the root to bind. bind checks all eight views in a fixed order through one
 * labelled block. The id variable, set before each lookup, lets the first missing view be named in
 * a NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.ChatEditText;

/**
 * Generated from layout {@code R.layout.dialog_live_pip_search}.
 */
public final class DialogLivePipSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as a plain View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView statusText;

    /**
     * progressLayout and progressBar are bound as separate fields; bind finds each by its own id
     * anywhere below the root, so binding succeeds whether or not the bar sits inside the layout.
     */
    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ChatEditText searchInput;

    private DialogLivePipSearchBinding(@NonNull RelativeLayout rootView, @NonNull View overlayView,
            @NonNull TextView emptyView, @NonNull RecyclerView recyclerView,
            @NonNull TextView statusText, @NonNull LinearLayout progressLayout,
            @NonNull ImageView closeIcon, @NonNull ProgressBar progressBar,
            @NonNull ChatEditText searchInput) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.statusText = statusText;
        this.progressLayout = progressLayout;
        this.closeIcon = closeIcon;
        this.progressBar = progressBar;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLivePipSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false here, the inflater returns the layout root and uses parent
        // only for layout params; the root is added afterwards when requested.
        View root = inflater.inflate(R.layout.dialog_live_pip_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLivePipSearchBinding bind(@NonNull View rootView) {
        // Overwritten before every lookup; e.g. if the overlay, empty view and recycler view are
        // found but status_text is not, the break leaves it at R.id.status_text.
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Last check: the input is required like the rest, so a layout without it fails here
            // even when every other view exists.
            id = R.id.search_input;
            ChatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // The cast needs the layout root to be a RelativeLayout; a root of another type throws
            // ClassCastException.
            return new DialogLivePipSearchBinding((RelativeLayout) rootView, overlayView, emptyView,
                    recyclerView, statusText, progressLayout, closeIcon, progressBar, searchInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
