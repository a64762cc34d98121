/*
 * Binds a ConstraintLayout item with a title TextView, a subtitle TextView and a Button. bind
 * checks the two text views through a labelled block that reports the first missing id. It then
 * finds btnGo by its R.id constant, with its own error message. inflate creates the layout and
 * passes it to bind.
 */
package com.ixberel.media17.databinding;

import android.widget.Button;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemLuckyBagLevelUpInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button btnGo;

    private ItemLuckyBagLevelUpInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button btnGo) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
      this.btnGo = btnGo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoBinding bind(@NonNull View rootView) {
        int id;
        // id names the view currently sought, so the break at either check carries the failing id
        // to the message after the block.
        missingId: {
            id = 2131296855;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // subtitleText is looked up under R.id.title, so in the layout the view carrying that
            // id is the one bound to this field.
            id = R.id.title;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Checked only after both text views are found. It does not update id, so its message
            // is built here from R.id.btn_go.
            Button btnGo = ViewBindings.findChildViewById(rootView, R.id.btn_go);
            if (btnGo == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_go)));
            }
            return new ItemLuckyBagLevelUpInfoBinding((ConstraintLayout) rootView, titleText, subtitleText, btnGo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLuckyBagLevelUpInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        View root = inflater.inflate(2131493909, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
