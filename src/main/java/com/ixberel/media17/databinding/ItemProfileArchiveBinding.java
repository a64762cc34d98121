/*
 * Builds the view binding for one list item. inflate creates the item view and passes it to bind.
 * bind looks up eleven required child views in a fixed order and throws as soon as one is missing.
 * The private constructor stores those eleven views, then looks up seven more views on the root by
 * their R.id constants. Instances come only from bind, because bind is the only caller of the
 * constructor.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;

/** Archive list item. */
public final class ItemProfileArchiveBinding implements ViewBinding {
    /**
     * This field and the six below it are filled in the constructor by rootView.findViewById, not
     * by bind, so bind's missing-view check does not cover them; findViewById also matches the
     * root itself.
     */
    @NonNull
    public final android.widget.TextView viewCount;

    @NonNull
    public final android.widget.ImageView preview;

    @NonNull
    public final android.view.View more;

    @NonNull
    public final com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView hashtagDynamicLayout;

    @NonNull
    public final android.widget.TextView expireMark;

    @NonNull
    public final android.widget.TextView duration;

    @NonNull
    public final android.widget.TextView createdTime;


    /**
     * Item root; bind casts the given view to ConstraintLayout, so a root of any other type makes
     * bind throw ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field and the ten after it come from bind, which has found each one before the
     * constructor runs.
     */
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView coverTagImage;

    @NonNull
    public final TextView method;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView number;

    @NonNull
    public final DynamicHashtagView hashtag;

    @NonNull
    public final ImageView gameIcon;

    @NonNull
    public final ImageView mapIcon;

    @NonNull
    public final ImageView marathonIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView time;

    /**
     * Private, so construction always follows bind's checks; the parameters are the required views
     * in the order bind resolves them.
     */
    private ItemProfileArchiveBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView coverImage,
            @NonNull ImageView coverTagImage,
            @NonNull TextView method,
            @NonNull TextView price,
            @NonNull TextView number,
            @NonNull DynamicHashtagView hashtag,
            @NonNull ImageView gameIcon,
            @NonNull ImageView mapIcon,
            @NonNull ImageView marathonIcon,
            @NonNull TextView title,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.coverTagImage = coverTagImage;
        this.method = method;
        this.price = price;
        this.number = number;
        this.hashtag = hashtag;
        this.gameIcon = gameIcon;
        this.mapIcon = mapIcon;
        this.marathonIcon = marathonIcon;
        this.title = title;
        this.time = time;
        // These lookups read rootView, so they must come after it is assigned; they use R.id
        // constants where bind uses literal IDs.
        this.createdTime = this.rootView.findViewById(com.ixberel.media17.R.id.created_time);
        this.duration = this.rootView.findViewById(com.ixberel.media17.R.id.duration);
        this.expireMark = this.rootView.findViewById(com.ixberel.media17.R.id.expire_mark);
        this.hashtagDynamicLayout = this.rootView.findViewById(com.ixberel.media17.R.id.hashtag_dynamic_layout);
        this.more = this.rootView.findViewById(com.ixberel.media17.R.id.more);
        this.preview = this.rootView.findViewById(com.ixberel.media17.R.id.preview);
        this.viewCount = this.rootView.findViewById(com.ixberel.media17.R.id.view_count);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new item view and binds it; attachToParent decides whether the view is also added
     * to parent.
     */
    @NonNull
    public static ItemProfileArchiveBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // without attaching; addView below attaches only when asked, and bind runs after that.
        View root = inflater.inflate(2131493931, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the required views one after another; the labeled block lets any failed lookup jump
     * straight to the shared error path after it.
     */
    @NonNull
    public static ItemProfileArchiveBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the ID of the view
            // that was not found.
            id = 2131296726;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131296728;
            ImageView coverTagImage = ViewBindings.findChildViewById(rootView, id);
            if (coverTagImage == null) {
                break missingId;
            }

            id = 2131297514;
            TextView method = ViewBindings.findChildViewById(rootView, id);
            if (method == null) {
                break missingId;
            }

            id = 2131297766;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = 2131297952;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = 2131298477;
            DynamicHashtagView hashtag = ViewBindings.findChildViewById(rootView, id);
            if (hashtag == null) {
                break missingId;
            }

            id = 2131298601;
            ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
            if (gameIcon == null) {
                break missingId;
            }

            id = 2131300048;
            ImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
            if (mapIcon == null) {
                break missingId;
            }

            id = 2131300623;
            ImageView marathonIcon = ViewBindings.findChildViewById(rootView, id);
            if (marathonIcon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131303061;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view.
            return new ItemProfileArchiveBinding(
                    (ConstraintLayout) rootView,
                    coverImage,
                    coverTagImage,
                    method,
                    price,
                    number,
                    hashtag,
                    gameIcon,
                    mapIcon,
                    marathonIcon,
                    title,
                    time);
        }
        // Turns the failing ID into its resource name for the message; for example, if coverImage
        // is found but coverTagImage is not, the message names the second ID's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
