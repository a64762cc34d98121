/*
 * Binds the more-settings layout, whose children are four included sections and two texts. bind
 * finds each section's view and wraps it in that section's own binding before moving on. It then
 * passes the four bindings and the texts to the constructor, with the root cast to
 * ConstraintLayout. The constructor copies each section binding into a second field, so two names
 * point to each nested binding, and looks up one more view with findViewById.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveBroadcastMoreSettingsBinding implements ViewBinding {
   /**
    * This view is not checked in bind. The constructor fetches it from the root with findViewById.
    */
   @NonNull
   public final android.view.View btnBack;

   /**
    * This is the same object as armyOnlySection, assigned from it in the constructor.
    */
   @NonNull
   public final com.ixberel.media17.databinding.PartialArmyOnlyStreamBinding includeArmyOnlyStream;

   /**
    * This is the same object as followerChatSection, assigned from it in the constructor.
    */
   @NonNull
   public final com.ixberel.media17.databinding.PartialSettingFollowerChatPrivateMessageBinding partialSettingFollowerChatPrivateMessage;

   /**
    * This is the same object as eventNotificationSection, assigned from it in the constructor.
    */
   @NonNull
   public final com.ixberel.media17.databinding.PartialSettingEventNotificationBinding partialSettingEventNotification;

   @NonNull
   public final PartialArmyOnlyStreamBinding armyOnlySection;
   @NonNull
   public final PartialSettingEventNotificationBinding eventNotificationSection;
   @NonNull
   public final PartialSettingFollowerChatPrivateMessageBinding followerChatSection;
   @NonNull
   public final PartialSettingSectionTopBinding sectionTopBlock;
   @NonNull
   public final TextView firstText;
   @NonNull
   public final TextView secondText;

   /**
    * This is the same object as sectionTopBlock, assigned from it in the constructor.
    */
   @NonNull
   public final PartialSettingSectionTopBinding partialSettingSectionLocation;
   @NonNull
   private final ConstraintLayout rootLayout;

   /**
    * Only seven values come in, because the alias fields and btnBack are derived inside the
    * constructor.
    */
   private FragmentLiveBroadcastMoreSettingsBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull PartialArmyOnlyStreamBinding armyOnlySection,
      @NonNull PartialSettingEventNotificationBinding eventNotificationSection,
      @NonNull PartialSettingFollowerChatPrivateMessageBinding followerChatSection,
      @NonNull PartialSettingSectionTopBinding sectionTopBlock,
      @NonNull TextView firstText,
      @NonNull TextView secondText) {
      this.rootLayout = rootLayout;
      this.armyOnlySection = armyOnlySection;
      this.eventNotificationSection = eventNotificationSection;
      this.followerChatSection = followerChatSection;
      this.sectionTopBlock = sectionTopBlock;
      this.firstText = firstText;
      this.secondText = secondText;
     // Each alias reads a field assigned above, so these lines must stay after those assignments.
     this.partialSettingSectionLocation = sectionTopBlock;
      this.partialSettingEventNotification = this.eventNotificationSection;
      this.partialSettingFollowerChatPrivateMessage = this.followerChatSection;
      this.includeArmyOnlyStream = this.armyOnlySection;
      // findViewById searches the root and all its descendants, so btnBack may be found inside an
      // included section. bind performs no check for it.
      this.btnBack = this.rootLayout.findViewById(com.ixberel.media17.R.id.btn_back);
   }

   @NonNull
   public static FragmentLiveBroadcastMoreSettingsBinding bind(@NonNull View view) {
      // Each section view is wrapped right after its null check. If a later lookup fails, the
      // nested bindings already built are dropped along with the exception.
      int id = 2131300379;
      View armyOnlyView = ViewBindings.findChildViewById(view, 2131300379);
      if (armyOnlyView != null) {
         PartialArmyOnlyStreamBinding armyOnlySection = PartialArmyOnlyStreamBinding.bind(armyOnlyView);
         id = 2131300380;
         View eventNotificationView = ViewBindings.findChildViewById(view, 2131300380);
         if (eventNotificationView != null) {
            PartialSettingEventNotificationBinding eventNotificationSection = PartialSettingEventNotificationBinding.bind(eventNotificationView);
            id = 2131300381;
            View followerChatView = ViewBindings.findChildViewById(view, 2131300381);
            if (followerChatView != null) {
               PartialSettingFollowerChatPrivateMessageBinding followerChatSection = PartialSettingFollowerChatPrivateMessageBinding.bind(followerChatView);
               id = 2131300382;
               View sectionTopView = ViewBindings.findChildViewById(view, 2131300382);
               if (sectionTopView != null) {
                  PartialSettingSectionTopBinding sectionTopBlock = PartialSettingSectionTopBinding.bind(sectionTopView);
                  id = 2131302471;
                  TextView firstText = ViewBindings.findChildViewById(view, 2131302471);
                  if (firstText != null) {
                     id = 2131302706;
                     TextView secondText = ViewBindings.findChildViewById(view, 2131302706);
                     if (secondText != null) {
                        return new FragmentLiveBroadcastMoreSettingsBinding(
                           (ConstraintLayout)view, armyOnlySection, eventNotificationSection, followerChatSection, sectionTopBlock, firstText, secondText);
                     }
                  }
               }
            }
         }
      }

      // This reports the id held when the chain stopped. For example, it is 2131300381 if the
      // first two sections exist but the follower-chat section does not.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static FragmentLiveBroadcastMoreSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating unattached returns the layout root for bind. When attachToParent is true, parent
      // must be non-null for the addView below.
      View view = inflater.inflate(2131493527, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
