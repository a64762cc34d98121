/*
 * Binds a streamer-event status dialog layout to typed view references. The static inflate method
 * inflates the layout and hands its root to bind. bind looks up thirty-four required child views
 * by id, in a fixed order, and stops at the first one that is absent. If every lookup succeeds, it
 * passes the views to the private constructor, which stores each in a public final field. If any
 * lookup fails, bind throws an exception that names the missing resource, so no partially filled
 * binding can exist.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.streamerevent.customview.ReadMoreTextView;
import com.ixberel.media17.view.CircleImageView;
import com.ixberel.media17.view.SlidingTabLayout;

/**
 * Holds the FrameLayout root and one reference per required child view. An instance can be
 * obtained only through bind, which constructs it after every lookup has returned non-null, so
 * every public field is non-null for the life of the object.
 */
public final class DialogStreamerEventStatusBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, cast to FrameLayout. It is kept private and
     * exposed only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The actionButton view must be a RelativeLayout. findChildViewById returns a generic type, so
     * a view of another class under this id fails with a ClassCastException at the assignment in
     * bind, not with the missing-view exception.
     */
    @NonNull
    public final RelativeLayout actionButton;

    @NonNull
    public final TextView bottomActionSubtitle;

    @NonNull
    public final TextView bottomActionTitle;

    @NonNull
    public final TextView eventDateText;

    @NonNull
    public final TextView eventDescription;

    /**
     * Declared as the custom ReadMoreTextView rather than a plain TextView. The view found under
     * this id must be that exact class or a subclass for bind's assignment to succeed.
     */
    @NonNull
    public final ReadMoreTextView eventDate;

    @NonNull
    public final TextView eventPeopleYouMightKnow;

    @NonNull
    public final TextView eventPrice;

    @NonNull
    public final LinearLayout bottomLinearLayout;

    @NonNull
    public final HorizontalScrollView horizontalScrollView;

    @NonNull
    public final TextView eventStartTimeText;

    /**
     * Both Guideline fields are required in the same way as the visible views: a layout that lacks
     * either id makes bind throw before any binding is built.
     */
    @NonNull
    public final Guideline eventEndGuideline;

    @NonNull
    public final Guideline hostImageGuideline;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The ViewPager and the SlidingTabLayout below are bound separately. Nothing in this class
     * connects them to each other; any link between the pager and its tabs must be made by the
     * caller.
     */
    @NonNull
    public final ViewPager tabContents;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final TextView eventTitle;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View firstDividerBottom;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView followButton;

    @NonNull
    public final TextView followButtonText;

    /**
     * hostAvatar is typed as a TextView, so the view under its id must be a TextView for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final TextView hostAvatar;

    @NonNull
    public final TextView hostName;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView hostNameText;

    @NonNull
    public final ConstraintLayout actionContainer;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout parentImageContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView hostUsername;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    /**
     * A CircleImageView from the app's own view package. Like the other fields, it is assigned
     * once in the constructor and never reassigned.
     */
    @NonNull
    public final CircleImageView toolBarIcon;

    /**
     * The constructor is private, so bind is the only way to create an instance. The parameters
     * follow the same order as the fields and as the arguments in bind's final call. Adding or
     * removing a view therefore means changing the field, the parameter, the assignment and the
     * bind call together, keeping positions aligned; several parameters share the TextView type,
     * so the compiler would not catch two of them being swapped.
     */
    private DialogStreamerEventStatusBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout actionButton, @NonNull TextView bottomActionSubtitle,
            @NonNull TextView bottomActionTitle, @NonNull TextView eventDateText,
            @NonNull TextView eventDescription, @NonNull ReadMoreTextView eventDate,
            @NonNull TextView eventPeopleYouMightKnow, @NonNull TextView eventPrice,
            @NonNull LinearLayout bottomLinearLayout, @NonNull HorizontalScrollView horizontalScrollView,
            @NonNull TextView eventStartTimeText, @NonNull Guideline eventEndGuideline,
            @NonNull Guideline hostImageGuideline, @NonNull LinearLayout linearLayout,
            @NonNull ViewPager tabContents, @NonNull SlidingTabLayout tabLayout,
            @NonNull TextView eventTitle, @NonNull View firstDivider,
            @NonNull View firstDividerBottom, @NonNull RelativeLayout headerLayout,
            @NonNull ImageView followButton, @NonNull TextView followButtonText,
            @NonNull TextView hostAvatar, @NonNull TextView hostName,
            @NonNull LinearLayout linearLayout2, @NonNull TextView hostNameText,
            @NonNull ConstraintLayout actionContainer, @NonNull Button button,
            @NonNull FrameLayout parentImageContainer, @NonNull TextView title,
            @NonNull TextView hostUsername, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull CircleImageView toolBarIcon) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bottomActionSubtitle = bottomActionSubtitle;
        this.bottomActionTitle = bottomActionTitle;
        this.eventDateText = eventDateText;
        this.eventDescription = eventDescription;
        this.eventDate = eventDate;
        this.eventPeopleYouMightKnow = eventPeopleYouMightKnow;
        this.eventPrice = eventPrice;
        this.bottomLinearLayout = bottomLinearLayout;
        this.horizontalScrollView = horizontalScrollView;
        this.eventStartTimeText = eventStartTimeText;
        this.eventEndGuideline = eventEndGuideline;
        this.hostImageGuideline = hostImageGuideline;
        this.linearLayout = linearLayout;
        this.tabContents = tabContents;
        this.tabLayout = tabLayout;
        this.eventTitle = eventTitle;
        this.firstDivider = firstDivider;
        this.firstDividerBottom = firstDividerBottom;
        this.headerLayout = headerLayout;
        this.followButton = followButton;
        this.followButtonText = followButtonText;
        this.hostAvatar = hostAvatar;
        this.hostName = hostName;
        this.linearLayout2 = linearLayout2;
        this.hostNameText = hostNameText;
        this.actionContainer = actionContainer;
        this.button = button;
        this.parentImageContainer = parentImageContainer;
        this.title = title;
        this.hostUsername = hostUsername;
        this.textView = textView;
        this.textView2 = textView2;
        this.toolBarIcon = toolBarIcon;
    }

    /**
     * Returns the FrameLayout root. This is the view a caller attaches to a dialog or a container;
     * the other fields are all its descendants.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
     * non-null, because addView is called on it directly.
     */
    @NonNull
    public static DialogStreamerEventStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false even when the caller wants it attached.
        // Passing true would make the inflater return the parent instead of the layout's root, and
        // bind needs the root so it can cast it to FrameLayout. Passing parent still lets the
        // inflater use the parent's layout parameters.
        View root = inflater.inflate(2131493369, parent, false);
        // The root is added to the parent by hand. It is added before bind runs, so if bind then
        // throws, the view stays attached to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Can throw the missing-view exception from bind.
        return bind(root);
    }

    /**
     * Checks each required id in a fixed order and builds the binding only if all of them are
     * found. rootView must be a FrameLayout; otherwise the cast at the end throws a
     * ClassCastException after all lookups have succeeded.
     */
    @NonNull
    public static DialogStreamerEventStatusBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single exit for failures. Every lookup that returns null
        // breaks out to the code after the block, while the success path returns from inside it.
        // The variable id always holds the id of the lookup that failed, because it is assigned
        // just before each lookup.
        missingId: {
            id = 2131296791;
            // ViewBindings.findChildViewById searches the descendants of rootView and returns null
            // if nothing matches, including when rootView is not a ViewGroup. The root's own id is
            // never matched, which is why only child views are looked up here.
            RelativeLayout actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131297476;
            TextView bottomActionSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionSubtitle == null) {
                break missingId;
            }

            id = 2131297478;
            TextView bottomActionTitle = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionTitle == null) {
                break missingId;
            }

            id = 2131297524;
            TextView eventDateText = ViewBindings.findChildViewById(rootView, id);
            if (eventDateText == null) {
                break missingId;
            }

            id = 2131297525;
            TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
            if (eventDescription == null) {
                break missingId;
            }

            id = 2131297915;
            // The lookup that fills eventDate. A missing view here stops bind, and the lookups
            // after it are never tried.
            ReadMoreTextView eventDate = ViewBindings.findChildViewById(rootView, id);
            if (eventDate == null) {
                break missingId;
            }

            id = 2131297932;
            TextView eventPeopleYouMightKnow = ViewBindings.findChildViewById(rootView, id);
            if (eventPeopleYouMightKnow == null) {
                break missingId;
            }

            id = 2131297942;
            TextView eventPrice = ViewBindings.findChildViewById(rootView, id);
            if (eventPrice == null) {
                break missingId;
            }

            id = 2131298245;
            LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLinearLayout == null) {
                break missingId;
            }

            id = 2131298246;
            HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalScrollView == null) {
                break missingId;
            }

            id = 2131298292;
            TextView eventStartTimeText = ViewBindings.findChildViewById(rootView, id);
            if (eventStartTimeText == null) {
                break missingId;
            }

            id = 2131298445;
            Guideline eventEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (eventEndGuideline == null) {
                break missingId;
            }

            id = 2131298447;
            Guideline hostImageGuideline = ViewBindings.findChildViewById(rootView, id);
            if (hostImageGuideline == null) {
                break missingId;
            }

            id = 2131298509;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131299489;
            ViewPager tabContents = ViewBindings.findChildViewById(rootView, id);
            if (tabContents == null) {
                break missingId;
            }

            id = 2131299495;
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131299497;
            TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
            if (eventTitle == null) {
                break missingId;
            }

            id = 2131299499;
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = 2131299500;
            View firstDividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (firstDividerBottom == null) {
                break missingId;
            }

            id = 2131299521;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131299528;
            ImageView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = 2131299556;
            TextView followButtonText = ViewBindings.findChildViewById(rootView, id);
            if (followButtonText == null) {
                break missingId;
            }

            id = 2131300775;
            TextView hostAvatar = ViewBindings.findChildViewById(rootView, id);
            if (hostAvatar == null) {
                break missingId;
            }

            id = 2131300802;
            TextView hostName = ViewBindings.findChildViewById(rootView, id);
            if (hostName == null) {
                break missingId;
            }

            id = 2131301282;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = 2131301284;
            TextView hostNameText = ViewBindings.findChildViewById(rootView, id);
            if (hostNameText == null) {
                break missingId;
            }

            id = 2131301535;
            ConstraintLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = 2131301557;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131301558;
            FrameLayout parentImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (parentImageContainer == null) {
                break missingId;
            }

            // This id comes from the R.id.title constant rather than a literal.
            // DialogStreamerMenuInfoBinding uses the same constant, so both layouts share that id
            // name.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131302159;
            TextView hostUsername = ViewBindings.findChildViewById(rootView, id);
            if (hostUsername == null) {
                break missingId;
            }

            id = 2131302160;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131302943;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131302964;
            CircleImageView toolBarIcon = ViewBindings.findChildViewById(rootView, id);
            if (toolBarIcon == null) {
                break missingId;
            }

            // The cast of rootView happens only here, after all thirty-four lookups have passed. A
            // root of the wrong type is therefore reported only when the layout has every required
            // child.
            return new DialogStreamerEventStatusBinding((FrameLayout) rootView, actionButton,
                    bottomActionSubtitle, bottomActionTitle, eventDateText, eventDescription,
                    eventDate, eventPeopleYouMightKnow, eventPrice, bottomLinearLayout,
                    horizontalScrollView, eventStartTimeText, eventEndGuideline, hostImageGuideline,
                    linearLayout, tabContents, tabLayout, eventTitle, firstDivider,
                    firstDividerBottom, headerLayout, followButton, followButtonText, hostAvatar,
                    hostName, linearLayout2, hostNameText, actionContainer, button,
                    parentImageContainer, title, hostUsername, textView, textView2, toolBarIcon);
        }
        // Reached only through a break. For example, if actionButton is found but
        // bottomActionSubtitle is not, id still holds the value assigned just before the second
        // lookup. getResourceName then turns that value into its full resource name, so the
        // message points to the first missing view in lookup order. Views later in the order are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying the resource name, not as a
        // null return. Callers cannot test the result for null; they must catch the exception or
        // supply a complete layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
