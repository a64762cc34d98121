/*
 * Inflates and binds a snackbar message with a title text and a content text inside a LinearLayout
 * root. bind requires both texts and passes them to the constructor. The constructor stores the
 * content view as contentText and separately looks up actCheck on the root with findViewById,
 * outside bind's checks. A one-argument inflate calls the three-argument form with no parent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ViewSnackbarVipRedeemMsgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView contentText;

    /**
     * Typed as a plain View, so whatever view carries the act_check id is accepted.
     */
    @NonNull
    public final View actCheck;

    private ViewSnackbarVipRedeemMsgBinding(@NonNull LinearLayout rootView,
            @NonNull TextView title, @NonNull TextView content) {
        this.rootView = rootView;
        this.title = title;
        this.contentText = content;
        // Uses the constructor parameter rootView, which is the same object just stored in the
        // field.
        this.actCheck = rootView.findViewById(R.id.act_check);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSnackbarVipRedeemMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSnackbarVipRedeemMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.ixberel.media17.R.layout.view_snackbar_vip_redeem_msg,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSnackbarVipRedeemMsgBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            // Title is looked up before content, so if both are absent the exception names title.
            id = com.ixberel.media17.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The layout id content feeds the contentText field.
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            return new ViewSnackbarVipRedeemMsgBinding((LinearLayout) rootView, title, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
