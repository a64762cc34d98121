/*
 * Binds a LinearLayout-rooted item that holds frames, a BannerView, a ConstraintLayout, text
 * views, images and several AppCompatImageViews. inflate creates the view from a numeric layout
 * resource and calls bind. bind walks sixteen required child lookups in a fixed nested order,
 * updating one id variable before each so the single throw names the first missing view. The
 * maxliveArea argument is not looked up at all: bind takes it from the root itself. After storing
 * the required views, the constructor fetches thirteen more views by R.id through findViewById,
 * and bind checks none of them. Callers reach the whole item through getRoot and individual parts
 * through the public fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.BannerView;

public final class ItemHomeTodayHotTopicBinding implements ViewBinding {
    @NonNull
    public final android.widget.FrameLayout vipFrameLayout;

    @NonNull
    public final android.view.View bannerContainer;

    @NonNull
    public final android.widget.FrameLayout animationContainer;

    @NonNull
    public final android.widget.FrameLayout animationIconView;

    /**
     * bannerView and banner are both BannerView fields, but they are filled differently. banner is
     * a required child checked in bind, while bannerView is an unchecked findViewById result.
     */
    @NonNull
    public final com.ixberel.media17.view.BannerView bannerView;

    @NonNull
    public final android.widget.TextView numDescriptionTextV;

    @NonNull
    public final android.widget.TextView numberTextV;

    @NonNull
    public final android.widget.TextView caption;

    @NonNull
    public final android.widget.TextView descriptionTextV;

    @NonNull
    public final android.widget.TextView titleTextV;

    @NonNull
    public final android.widget.ImageView top1ImgV;

    @NonNull
    public final android.widget.ImageView top2ImgV;

    @NonNull
    public final android.widget.ImageView top3ImgV;

    @NonNull
    public final BannerView banner;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ConstraintLayout hotTopic;
    @NonNull
    public final AppCompatImageView imgView;
    @NonNull
    public final LinearLayout linearLayout11;
    @NonNull
    public final FrameLayout liveJiangli;
    @NonNull
    public final AppCompatImageView liveview;
    /**
     * maxliveArea is not a separate child. bind passes the cast root for both this and rootView,
     * so the two always refer to the same LinearLayout.
     */
    @NonNull
    public final LinearLayout maxliveArea;
    @NonNull
    public final TextView renqizhichengtime;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final ImageView todayHotA;
    @NonNull
    public final ImageView todayHotB;
    @NonNull
    public final ImageView todayHotC;
    @NonNull
    public final FrameLayout topFrame;

    /**
     * The argument order must match the call in bind. Many parameters share TextView, FrameLayout
     * or ImageView types, so a swapped order still compiles but wires the wrong views.
     */
    private ItemHomeTodayHotTopicBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull BannerView bannerView, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull AppCompatImageView appCompatImageView, @NonNull LinearLayout linearLayout2, @NonNull FrameLayout frameLayout3, @NonNull LinearLayout linearLayout3, @NonNull TextView textView5, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull AppCompatImageView appCompatImageView2) {
        // rootView is assigned first because every findViewById call at the end of the constructor
        // searches from it.
        this.rootView = linearLayout;
        this.topFrame = frameLayout;
        this.bottomFrame = frameLayout2;
        this.banner = bannerView;
        this.hotTopic = constraintLayout;
        this.textView10 = textView;
        this.textView11 = textView2;
        this.textView12 = textView3;
        this.textView13 = textView4;
        this.imgView = appCompatImageView;
        // maxliveArea receives the same object as rootView, because bind passes the cast root in
        // both positions.
        this.maxliveArea = linearLayout2;
        this.liveJiangli = frameLayout3;
        this.linearLayout11 = linearLayout3;
        this.renqizhichengtime = textView5;
        this.todayHotA = imageView;
        this.todayHotB = imageView2;
        this.todayHotC = imageView3;
        this.liveview = appCompatImageView2;
        // The thirteen lookups from here on are not validated. findViewById returns null for an ID
        // absent from the tree, and these fields keep that result.
        this.top3ImgV = this.rootView.findViewById(com.ixberel.media17.R.id.top3_img_v);
        this.top2ImgV = this.rootView.findViewById(com.ixberel.media17.R.id.top2_img_v);
        this.top1ImgV = this.rootView.findViewById(com.ixberel.media17.R.id.top1_img_v);
        this.titleTextV = this.rootView.findViewById(com.ixberel.media17.R.id.title_text_v);
        this.descriptionTextV = this.rootView.findViewById(com.ixberel.media17.R.id.description_text_v);
        this.caption = this.rootView.findViewById(com.ixberel.media17.R.id.caption);
        this.numberTextV = this.rootView.findViewById(com.ixberel.media17.R.id.number_text_v);
        this.numDescriptionTextV = this.rootView.findViewById(com.ixberel.media17.R.id.num_description_text_v);
        // This lookup is separate from banner, which bind found by numeric ID. Changing one does
        // not affect the other.
        this.bannerView = this.rootView.findViewById(com.ixberel.media17.R.id.banner_view);
        this.animationIconView = this.rootView.findViewById(com.ixberel.media17.R.id.animation_icon_view);
        this.animationContainer = this.rootView.findViewById(com.ixberel.media17.R.id.animation_container);
        this.bannerContainer = this.rootView.findViewById(com.ixberel.media17.R.id.banner_container);
        this.vipFrameLayout = this.rootView.findViewById(com.ixberel.media17.R.id.vip_frame_layout);
    }

    @NonNull
    public static ItemHomeTodayHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, so a non-null parent can still supply layout
        // parameters. It is added below only when asked.
        View root = inflater.inflate(2131493874, parent, false);
        // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeTodayHotTopicBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When the chain breaks, it holds the ID of the view
        // that was not found. For example, if topFrame and bottomFrame exist but banner does not,
        // id was set to banner's value just before its lookup, and the throw names that resource.
        int id = 2131296480;
        FrameLayout topFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296480);
        if (topFrame != null) {
            id = 2131296482;
            FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296482);
            if (bottomFrame != null) {
                id = 2131296642;
                BannerView banner = (BannerView) ViewBindings.findChildViewById(rootView, 2131296642);
                if (banner != null) {
                    id = 2131296778;
                    ConstraintLayout hotTopic = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131296778);
                    if (hotTopic != null) {
                        id = 2131296987;
                        TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, 2131296987);
                        if (textView10 != null) {
                            id = 2131297645;
                            TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, 2131297645);
                            if (textView11 != null) {
                                id = 2131300245;
                                TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, 2131300245);
                                if (textView12 != null) {
                                    id = 2131300252;
                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, 2131300252);
                                    if (textView13 != null) {
                                        id = 2131300409;
                                        AppCompatImageView imgView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131300409);
                                        if (imgView != null) {
                                            // The root is cast here, not looked up. A root of
                                            // another type throws ClassCastException at this
                                            // point, after the first nine lookups have already
                                            // succeeded.
                                            LinearLayout maxliveArea = (LinearLayout) rootView;
                                            // id moves on to liveJiangli. The cast above has no ID
                                            // to report.
                                            id = 2131301077;
                                            FrameLayout liveJiangli = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131301077);
                                            if (liveJiangli != null) {
                                                id = 2131302055;
                                                LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131302055);
                                                if (linearLayout11 != null) {
                                                    id = 2131302066;
                                                    TextView renqizhichengtime = (TextView) ViewBindings.findChildViewById(rootView, 2131302066);
                                                    if (renqizhichengtime != null) {
                                                        id = 2131302121;
                                                        ImageView todayHotA = (ImageView) ViewBindings.findChildViewById(rootView, 2131302121);
                                                        if (todayHotA != null) {
                                                            id = 2131302122;
                                                            ImageView todayHotB = (ImageView) ViewBindings.findChildViewById(rootView, 2131302122);
                                                            if (todayHotB != null) {
                                                                id = 2131302123;
                                                                ImageView todayHotC = (ImageView) ViewBindings.findChildViewById(rootView, 2131302123);
                                                                if (todayHotC != null) {
                                                                    id = 2131302167;
                                                                    AppCompatImageView liveview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131302167);
                                                                    if (liveview != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null. maxliveArea appears twice because it
                                                                        // serves as both the root and a public field.
                                                                        return new ItemHomeTodayHotTopicBinding(maxliveArea, topFrame, bottomFrame, banner, hotTopic, textView10, textView11, textView12, textView13, imgView, maxliveArea, liveJiangli, linearLayout11, renqizhichengtime, todayHotA, todayHotB, todayHotC, liveview);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message. Only
        // the first missing view is reported, even if later ones are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
