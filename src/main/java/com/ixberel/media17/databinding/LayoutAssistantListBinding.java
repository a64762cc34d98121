/*
 * Binds layout_assistant_list, whose root view is itself the RecyclerView. No child lookup takes
 * place, and the root field and the recyclerView field refer to one object. inflate creates the
 * layout and passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.R;

public final class LayoutAssistantListBinding implements ViewBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final RecyclerView root;

    private LayoutAssistantListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static LayoutAssistantListBinding bind(@NonNull View rootView) {
        // Without a findChildViewById call, this check is what rejects a null root. The cast then
        // requires a RecyclerView and throws ClassCastException for anything else.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) rootView;
        // The same object fills both constructor arguments, so getRoot() and recyclerView are
        // interchangeable.
        return new LayoutAssistantListBinding(recyclerView, recyclerView);
    }

    @NonNull
    public static LayoutAssistantListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_assistant_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerView getRoot() {
        return this.root;
    }
}
