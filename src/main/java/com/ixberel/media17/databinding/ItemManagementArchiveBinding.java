/*
 * Wraps an archive-management list item so callers reach its thirteen child views through typed
 * final fields instead of repeated lookups. inflate builds the view tree and hands it to bind,
 * which resolves each child under the root and passes them all to the private constructor. bind
 * can also be used alone on a view that was inflated elsewhere. A missing child throws
 * NullPointerException naming its resource, so any binding that is returned has every field set.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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

public final class ItemManagementArchiveBinding implements ViewBinding {
    /**
     * The top-level view returned by getRoot; it is the same object that was passed to bind, cast
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final android.widget.TextView archiveInfoDeleteTime;

    @NonNull
    public final ImageView archiveInfoImage;

    /**
     * Typed only as View, so any widget class carrying that id satisfies bind; callers that need a
     * subclass API must cast.
     */
    @NonNull
    public final View archiveMask;

    @NonNull
    public final View archiveProcessing;

    @NonNull
    public final View cancelAutoPublish;

    @NonNull
    public final View more;

    /**
     * Only bind calls this, after every lookup has succeeded. Parameters come in lookup order
     * (caption before badge), not field order. Several share the TextView or ImageView type, so a
     * swapped argument would still compile but wire the wrong view.
     */
    private ItemManagementArchiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView captionText, @NonNull ImageView badgeImage,
            @NonNull TextView subtitleText, @NonNull ImageView iconImage,
            @NonNull TextView titleText, @NonNull TextView valueText,
            @NonNull ImageView thumbnailImage, @NonNull android.widget.TextView archiveInfoDeleteTime, @NonNull ImageView archiveInfoImage, @NonNull View archiveMask, @NonNull View archiveProcessing, @NonNull View cancelAutoPublish, @NonNull View more) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.valueText = valueText;
      this.archiveInfoDeleteTime = archiveInfoDeleteTime;
      this.archiveInfoImage = archiveInfoImage;
      this.archiveMask = archiveMask;
      this.archiveProcessing = archiveProcessing;
      this.cancelAutoPublish = cancelAutoPublish;
      this.more = more;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container and is not attached
     * to anything.
     */
    @NonNull
    public static ItemManagementArchiveBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemManagementArchiveBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemManagementArchiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, LayoutInflater returns the item's own root rather than the
        // parent, which is what bind needs; the parent still supplies layout params.
        View root = inflater.inflate(2131493914, parent, false);
        // The view is attached by hand afterwards, so an attachToParent of true needs a non-null
        // parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemManagementArchiveBinding.bind(root);
    }

    @NonNull
    public static ItemManagementArchiveBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // id is reassigned before every lookup, so a break still leaves the id that failed; for
        // example, if captionText is found and badgeImage is missing, the second id reaches the
        // message below.
        missingId: {
            id = 2131296509;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = 2131296510;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131296511;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131296513;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131296514;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296973;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131300048;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // From here on, lookups use R.id constants and throw inline with their own resource
            // name instead of breaking out. The caller sees the same exception type either way.
            android.widget.TextView archiveInfoDeleteTime = ViewBindings.findChildViewById(rootView, R.id.archive_info_delete_time);
            if (archiveInfoDeleteTime == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.archive_info_delete_time)));
            }
            ImageView archiveInfoImage = ViewBindings.findChildViewById(rootView, R.id.archive_info_image);
            if (archiveInfoImage == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.archive_info_image)));
            }
            View archiveMask = ViewBindings.findChildViewById(rootView, R.id.archive_mask);
            if (archiveMask == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.archive_mask)));
            }
            View archiveProcessing = ViewBindings.findChildViewById(rootView, R.id.archive_processing);
            if (archiveProcessing == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.archive_processing)));
            }
            View cancelAutoPublish = ViewBindings.findChildViewById(rootView, R.id.cancel_auto_publish);
            if (cancelAutoPublish == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cancel_auto_publish)));
            }
            View more = ViewBindings.findChildViewById(rootView, R.id.more);
            if (more == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.more)));
            }
            // The layout root must be a ConstraintLayout; any other root fails with
            // ClassCastException, even after all the children were found.
            return new ItemManagementArchiveBinding((ConstraintLayout) rootView, captionText,
                    badgeImage, subtitleText, iconImage, titleText, valueText, thumbnailImage, archiveInfoDeleteTime, archiveInfoImage, archiveMask, archiveProcessing, cancelAutoPublish, more);
        }
        // Only a break reaches this point; getResourceName turns the integer id into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
