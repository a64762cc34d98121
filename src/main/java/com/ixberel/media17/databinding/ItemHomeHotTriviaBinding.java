/*
 * Binds a LinearLayout-rooted item that combines dividers, an icon, a nested live-animation
 * binding, a badge, a banner, text and reward views. inflate builds the view from a numeric layout
 * resource and hands it to bind. bind checks required children in two stages. First, eight lookups
 * by numeric ID share one tracked ID and one final throw. Then six lookups by R.id each throw on
 * their own. The constructor stores all fourteen and then fetches four optional views, one of
 * which is wrapped in a second nested binding. The two nested bindings tie this class to the bind
 * methods of UiLiveAnimationNewBinding and UiLiveAnimation14spLayoutBinding.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeHotTriviaBinding implements ViewBinding {
    @NonNull
    public final android.view.View layoutReward;

    @NonNull
    public final android.widget.ImageView imgReward;

    @NonNull
    public final android.widget.TextView txtStartTime;

    @NonNull
    public final com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding layoutOnair;

    /**
     * animation is a nested binding built from the found child view, not the view itself, so
     * callers reach that sub-layout's members through it.
     */
    @NonNull
    public final UiLiveAnimationNewBinding animation;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView banner;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView txtHeader;

    @NonNull
    public final TextView txtTotalReward;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final View bannerTopGradient;

    @NonNull
    public final View bannerBottomGradient;

    @NonNull
    public final ImageView ivRedEnvelope;

    /**
     * Parameter order must match the call at the end of bind. Several parameters share a type, so
     * swapping two ImageView or View arguments compiles but wires the wrong views.
     */
    private ItemHomeHotTriviaBinding(@NonNull LinearLayout linearLayout, @NonNull View view, @NonNull View view2, @NonNull ImageView imageView, @NonNull UiLiveAnimationNewBinding uiLiveAnimationNewBinding, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView txtHeader, @NonNull TextView txtTotalReward, @NonNull ImageView photo, @NonNull View bannerTopGradient, @NonNull View bannerBottomGradient, @NonNull ImageView ivRedEnvelope) {
        // rootView comes first because the four lookups at the end of this constructor search from
        // it.
        this.rootView = linearLayout;
        this.dividerTop = view;
        this.dividerBottom = view2;
        this.icon = imageView;
        this.animation = uiLiveAnimationNewBinding;
        this.badge = imageView2;
        this.banner = imageView3;
        this.title = textView;
        this.subtitle = textView2;
      this.txtHeader = txtHeader;
      this.txtTotalReward = txtTotalReward;
      this.photo = photo;
      this.bannerTopGradient = bannerTopGradient;
      this.bannerBottomGradient = bannerBottomGradient;
      this.ivRedEnvelope = ivRedEnvelope;
        // The view found for layout_onair is passed straight to the nested class's bind without a
        // null check, so what happens when it is absent depends on that method.
        this.layoutOnair = com.ixberel.media17.databinding.UiLiveAnimation14spLayoutBinding.bind(this.rootView.findViewById(com.ixberel.media17.R.id.layout_onair));
        // bind does not check txtStartTime, imgReward and layoutReward. findViewById gives null
        // for any ID missing from the tree.
        this.txtStartTime = this.rootView.findViewById(com.ixberel.media17.R.id.txt_start_time);
        this.imgReward = this.rootView.findViewById(com.ixberel.media17.R.id.img_reward);
        this.layoutReward = this.rootView.findViewById(com.ixberel.media17.R.id.layout_reward);
    }

    @NonNull
    public static ItemHomeHotTriviaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and only added to parent afterwards when attachToParent
        // is true. That call needs a non-null parent.
        View root = inflater.inflate(2131493872, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHotTriviaBinding bind(@NonNull View rootView2) {
        // i tracks the ID being looked up for the first eight required children only. The later
        // R.id lookups report their own IDs.
        int i = 2131296643;
        View dividerTop2 = ViewBindings.findChildViewById(rootView2, 2131296643);
        if (dividerTop2 != null) {
            i = 2131296654;
            View dividerBottom2 = ViewBindings.findChildViewById(rootView2, 2131296654);
            if (dividerBottom2 != null) {
                i = 2131299135;
                ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131299135);
                if (icon2 != null) {
                    i = 2131299389;
                    // The animation child is fetched as a plain View and then wrapped in its
                    // binding below.
                    View animation2 = ViewBindings.findChildViewById(rootView2, 2131299389);
                    if (animation2 != null) {
                        // The nested bind runs as soon as the animation view is found, before the
                        // badge and the views after it are checked. A failure inside it therefore
                        // surfaces before any later missing-view error.
                        UiLiveAnimationNewBinding animBinding = UiLiveAnimationNewBinding.bind(animation2);
                        // i moves to the badge ID only after the nested bind, so an exception
                        // thrown by that bind does not go through the final throw.
                        i = 2131300407;
                        ImageView badge2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131300407);
                        if (badge2 != null) {
                            i = 2131302167;
                            ImageView banner2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131302167);
                            if (banner2 != null) {
                                i = 2131302795;
                                TextView title2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302795);
                                if (title2 != null) {
                                    i = 2131302870;
                                    TextView subtitle2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302870);
                                    if (subtitle2 != null) {
                                        // From here each required view has its own null check and
                                        // message, instead of falling through to the shared throw
                                        // at the end.
                                        TextView txtHeader = ViewBindings.findChildViewById(rootView2, R.id.txt_header);
                                        if (txtHeader == null) {
                                          // Only the first missing view in this sequence is
                                          // reported, because the throw leaves bind at once.
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.txt_header)));
                                        }
                                        TextView txtTotalReward = ViewBindings.findChildViewById(rootView2, R.id.txt_total_reward);
                                        if (txtTotalReward == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.txt_total_reward)));
                                        }
                                        ImageView photo = ViewBindings.findChildViewById(rootView2, R.id.photo);
                                        if (photo == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.photo)));
                                        }
                                        View bannerTopGradient = ViewBindings.findChildViewById(rootView2, R.id.banner_top_gradient);
                                        if (bannerTopGradient == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.banner_top_gradient)));
                                        }
                                        View bannerBottomGradient = ViewBindings.findChildViewById(rootView2, R.id.banner_bottom_gradient);
                                        if (bannerBottomGradient == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.banner_bottom_gradient)));
                                        }
                                        ImageView ivRedEnvelope = ViewBindings.findChildViewById(rootView2, R.id.iv_red_envelope);
                                        if (ivRedEnvelope == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.iv_red_envelope)));
                                        }
                                        // Every required lookup has succeeded here. The root is
                                        // cast to LinearLayout, which throws ClassCastException
                                        // for any other root type.
                                        return new ItemHomeHotTriviaBinding((LinearLayout) rootView2, dividerTop2, dividerBottom2, icon2, animBinding, badge2, banner2, title2, subtitle2, txtHeader, txtTotalReward, photo, bannerTopGradient, bannerBottomGradient, ivRedEnvelope);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when one of the first eight lookups fails. The message names the resource in i,
        // for example the subtitle's ID if every earlier view was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
