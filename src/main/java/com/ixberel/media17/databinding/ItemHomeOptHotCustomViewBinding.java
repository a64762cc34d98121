/*
 * Binds a layout whose root is itself a HotOptCustomView. bind needs no child lookups. It casts
 * the root once and passes it as both the root and the content view. rootView, contentView and
 * hotOptView therefore all refer to the same object after construction. inflate follows the same
 * detached-inflate-then-bind pattern as the other bindings.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixberel.media17.modules.hotopt.customview.HotOptCustomView;

public final class ItemHomeOptHotCustomViewBinding implements ViewBinding {
    @NonNull
    public final com.ixberel.media17.modules.hotopt.customview.HotOptCustomView hotOptView;

    @NonNull
    public final HotOptCustomView contentView;
    @NonNull
    private final HotOptCustomView rootView;

    private ItemHomeOptHotCustomViewBinding(@NonNull HotOptCustomView hotOptCustomView, @NonNull HotOptCustomView hotOptCustomView2) {
        this.rootView = hotOptCustomView;
        this.contentView = hotOptCustomView2;
        // hotOptView copies contentView, and so aliases the same view rather than a separate
        // child.
        this.hotOptView = this.contentView;
    }

    @NonNull
    public static ItemHomeOptHotCustomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, then added manually below. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(2131493873, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeOptHotCustomViewBinding bind(@NonNull View rootView2) {
        // This explicit null check replaces child lookups. The only failure paths are a null view,
        // which throws with the message "rootView", or a view that is not a HotOptCustomView,
        // which throws ClassCastException.
        if (rootView2 != null) {
            return new ItemHomeOptHotCustomViewBinding((HotOptCustomView) rootView2, (HotOptCustomView) rootView2);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public HotOptCustomView getRoot() {
        return this.rootView;
    }
}
