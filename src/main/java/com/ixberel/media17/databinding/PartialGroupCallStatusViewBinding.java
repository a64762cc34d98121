/*
 * Binds a group call status layout: a container, a title, three icons, a status text, a status
 * icon, and the views with ids rising_reminder and group_call_status_view. bind checks the first
 * seven through the labeled block, which reports the earliest missing id. It then checks the last
 * two with immediate throws that build the same message. The constructor also fetches two reminder
 * views from the root without any check. The root is kept as a plain View, so bind accepts any
 * view type as rootView.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PartialGroupCallStatusViewBinding implements ViewBinding {
    /**
     * The constructor finds this from root instead of receiving it from bind, so bind never checks
     * that it exists. The same applies to groupCallTopReminderText.
     */
    @NonNull
    public final android.view.View groupCallTopReminderTriangle;

    @NonNull
    public final android.widget.TextView groupCallTopReminderText;

    /**
     * Stored without a cast, so bind accepts any View as the root.
     */
    @NonNull
    private final View root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final View risingReminder;

    @NonNull
    public final View groupCallStatusView;

    private PartialGroupCallStatusViewBinding(@NonNull View root,
            @NonNull ConstraintLayout container, @NonNull TextView titleText,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull TextView statusText,
            @NonNull ImageView statusIcon, @NonNull View risingReminder, @NonNull View groupCallStatusView) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
      this.risingReminder = risingReminder;
      this.groupCallStatusView = groupCallStatusView;
        // These two lookups come last because they search from this.root, which is assigned first.
        this.groupCallTopReminderText = this.root.findViewById(com.ixberel.media17.R.id.group_call_top_reminder_text);
        this.groupCallTopReminderTriangle = this.root.findViewById(com.ixberel.media17.R.id.group_call_top_reminder_triangle);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PartialGroupCallStatusViewBinding bind(@NonNull View rootView) {
        // Looks up every required child; breaks out with the id of the first one missing.
        int id;
        // id is set to each view's resource id before the seven lookups in this block, so a break
        // leaves id naming the view that returned null. For example, a layout with container and
        // titleText but no iconFirst fails on iconFirst, and the remaining views are not searched.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.iconFirst;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.iconSecond;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.iconThird;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            // These two lookups pass their ids directly and throw at once instead of breaking out,
            // because id is not updated for them. The exception text has the same form as the
            // shared one below.
            View risingReminder = ViewBindings.findChildViewById(rootView, R.id.rising_reminder);
            if (risingReminder == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rising_reminder)));
            }
            View groupCallStatusView = ViewBindings.findChildViewById(rootView, R.id.group_call_status_view);
            if (groupCallStatusView == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.group_call_status_view)));
            }
            return new PartialGroupCallStatusViewBinding(rootView, container, titleText, iconFirst,
                    iconSecond, iconThird, statusText, statusIcon, risingReminder, groupCallStatusView);
        }
        // Reached only through a break, so id is always one of the seven ids checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
