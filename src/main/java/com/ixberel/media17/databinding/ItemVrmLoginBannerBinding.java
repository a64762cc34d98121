/*
 * Binds the item_vrm_login_banner layout, whose ConstraintLayout root must contain a Button, an
 * ImageView, a TextView and one more view of any type. bind looks them up in a fixed order and
 * stops at the first missing one with a NullPointerException naming that resource. Otherwise it
 * builds the binding, and inflate creates the layout and routes it through bind. All four child
 * fields are non-null once an instance exists.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemVrmLoginBannerBinding implements ViewBinding {

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final View btnVrmLink;

    @NonNull
    private final ConstraintLayout root;

    private ItemVrmLoginBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Button loginButton, @NonNull ImageView bannerImage, @NonNull TextView bannerText, @NonNull View btnVrmLink) {
        this.root = rootView;
        this.loginButton = loginButton;
        this.bannerImage = bannerImage;
        this.bannerText = bannerText;
      this.btnVrmLink = btnVrmLink;
    }

    @NonNull
    public static ItemVrmLoginBannerBinding bind(@NonNull View rootView) {
        // i tracks the ID being looked up in the three nested checks, so the exception at the end
        // names whichever of those three was missing.
        int i = 2131296904;
        Button loginButton = (Button) ViewBindings.findChildViewById(rootView, 2131296904);
        if (loginButton != null) {
            i = 2131296905;
            ImageView bannerImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131296905);
            if (bannerImage != null) {
                i = 2131303259;
                TextView bannerText = (TextView) ViewBindings.findChildViewById(rootView, 2131303259);
                if (bannerText != null) {
                    // Looked up without a cast, so any View type satisfies it. This check throws
                    // on its own and does not use i.
                    View btnVrmLink = ViewBindings.findChildViewById(rootView, R.id.btn_vrm_link);
                    if (btnVrmLink == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_vrm_link)));
                    }
                    return new ItemVrmLoginBannerBinding((ConstraintLayout) rootView, loginButton, bannerImage, bannerText, btnVrmLink);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemVrmLoginBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // addView then attaches it only when asked.
        View root = inflater.inflate(R.layout.item_vrm_login_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
