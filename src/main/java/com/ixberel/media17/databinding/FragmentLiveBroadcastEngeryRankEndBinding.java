/*
 * Wraps the inflated energy-rank end layout in typed references, so callers reach its views
 * through fields instead of repeated lookups. inflate builds the view tree and hands its root to
 * bind. bind finds every required child, throws a NullPointerException naming the first one
 * missing, and passes them all to the private constructor. The constructor stores them, turns one
 * raw child into a nested binding, and fetches four more views from the root with findViewById.
 * getRoot returns the same root, which bind casts to ConstraintLayout, so the layout root must be
 * of that type.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind or inflate, since the constructor is private. Every field is
 * final, so a binding always points at the views of the one tree it was made from.
 */
public final class FragmentLiveBroadcastEngeryRankEndBinding implements ViewBinding {
   /**
    * This field and the three below it are not checked in bind. The constructor fills them with
    * findViewById on the root after all other fields are set.
    */
   @NonNull
   public final android.widget.ProgressBar energyProgressBar;

   @NonNull
   public final android.widget.TextView tvEnergyProgress;

   @NonNull
   public final android.widget.TextView tvEnergyGap;

   @NonNull
   public final android.view.View energyGapView;

   /**
    * bind makes this nested binding from the child view it looks up just before scoreText. The
    * nested binding's own views are then resolved inside that child's subtree.
    */
   @NonNull
   public final LayoutLiveBroadcastEnergyRankEndAcquisitionBinding acquisitionSection;
   /**
    * This is the first view bind looks up. If it is absent, no other lookup runs.
    */
   @NonNull
   public final AppCompatImageView badgeImage;
   @NonNull
   public final AppCompatImageView closeImage;
   @NonNull
   public final TextView amountText;
   @NonNull
   public final LinearLayout centerLayout;
   @NonNull
   public final TextView label1;
   @NonNull
   public final TextView label2;
   @NonNull
   public final TextView label3;
   @NonNull
   public final TextView countText;
   @NonNull
   public final TextView hintText;
   @NonNull
   public final AppCompatImageView icon;
   @NonNull
   public final TextView descriptionText;
   @NonNull
   public final TextView footerText;
   @NonNull
   public final LinearLayout leftLayout;
   @NonNull
   public final TextView nameText;
   @NonNull
   public final ProgressBar progressBar;
   @NonNull
   public final TextView rankText;
   @NonNull
   public final LinearLayout rightLayout;
   @NonNull
   public final TextView scoreText;
   @NonNull
   public final TextView timeText;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TextView totalText;
   @NonNull
   public final TextView valueText;
   /**
    * This is the very same object as rootLayout, because bind passes the cast root view for both
    * constructor parameters.
    */
   @NonNull
   public final ConstraintLayout contentLayout;

   /**
    * The fields from here down to ivCancel are checked in bind after closeImage. Each check throws
    * at once with its own message instead of going through the shared id variable.
    */
   @NonNull
   public final ImageView ivShare;

   @NonNull
   public final TextView tvCheckRevenue;

   @NonNull
   public final TextView tvEnergyRank;

   @NonNull
   public final TextView tvDuration;

   @NonNull
   public final TextView tvNewFollowerCount;

   @NonNull
   public final TextView tvEnergyCount;

   @NonNull
   public final TextView durationPlusCount;

   @NonNull
   public final TextView newFollowerPlusCount;

   @NonNull
   public final TextView energyPlusCount;

   /**
    * Unlike acquisitionSection, this nested binding is created inside the constructor. bind only
    * checks the plain View it is made from for null.
    */
   @NonNull
   public final com.ixberel.media17.databinding.LayoutLiveBroadcastEndAcquisitionBinding layoutAcquisition;

   /**
    * This is kept as a plain View, so callers that need a more specific type must cast it
    * themselves.
    */
   @NonNull
   public final View liveEndedLayout;

   @NonNull
   public final ImageView ivCancel;
   /**
    * This is private and exposed only through getRoot. It is the view bind received, cast to
    * ConstraintLayout.
    */
   @NonNull
   private final ConstraintLayout rootLayout;

   /**
    * The parameter order differs from the field order and from the order in which bind looks views
    * up. A new view must therefore be added at matching positions both here and in the call at the
    * end of bind.
    */
   private FragmentLiveBroadcastEngeryRankEndBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView badgeImage,
      @NonNull TextView amountText,
      @NonNull TextView label1,
      @NonNull TextView label2,
      @NonNull TextView label3,
      @NonNull TextView countText,
      @NonNull TextView hintText,
      @NonNull TextView descriptionText,
      @NonNull AppCompatImageView icon,
      @NonNull TextView footerText,
      @NonNull TextView nameText,
      @NonNull TextView rankText,
      @NonNull LinearLayout centerLayout,
      @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout,
      @NonNull LayoutLiveBroadcastEnergyRankEndAcquisitionBinding acquisitionSection,
      @NonNull TextView scoreText,
      @NonNull ConstraintLayout contentLayout,
      @NonNull TextView timeText,
      @NonNull TextView titleText,
      @NonNull TextView totalText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView valueText,
      @NonNull AppCompatImageView closeImage
   , @NonNull ImageView ivShare, @NonNull TextView tvCheckRevenue, @NonNull TextView tvEnergyRank, @NonNull TextView tvDuration, @NonNull TextView tvNewFollowerCount, @NonNull TextView tvEnergyCount, @NonNull TextView durationPlusCount, @NonNull TextView newFollowerPlusCount, @NonNull TextView energyPlusCount, @NonNull View layoutAcquisition, @NonNull View liveEndedLayout, @NonNull ImageView ivCancel) {
      // The root is stored first because the findViewById calls at the end of the constructor
      // search from it.
      this.rootLayout = rootLayout;
      this.badgeImage = badgeImage;
      this.amountText = amountText;
      this.label1 = label1;
      this.label2 = label2;
      this.label3 = label3;
      this.countText = countText;
      this.hintText = hintText;
      this.descriptionText = descriptionText;
      this.icon = icon;
      this.footerText = footerText;
      this.nameText = nameText;
      this.rankText = rankText;
      this.centerLayout = centerLayout;
      this.leftLayout = leftLayout;
      this.rightLayout = rightLayout;
      this.acquisitionSection = acquisitionSection;
      this.scoreText = scoreText;
      this.contentLayout = contentLayout;
      this.timeText = timeText;
      this.titleText = titleText;
      this.totalText = totalText;
      this.progressBar = progressBar;
      this.valueText = valueText;
      this.closeImage = closeImage;
     // These assignments follow the order of the trailing parameters, which is also the order in
     // which bind checks those views.
     this.ivShare = ivShare;
     this.tvCheckRevenue = tvCheckRevenue;
     this.tvEnergyRank = tvEnergyRank;
     this.tvDuration = tvDuration;
     this.tvNewFollowerCount = tvNewFollowerCount;
     this.tvEnergyCount = tvEnergyCount;
     this.durationPlusCount = durationPlusCount;
     this.newFollowerPlusCount = newFollowerPlusCount;
     this.energyPlusCount = energyPlusCount;
     // The raw view is turned into its binding here, so any failure in that nested bind surfaces
     // from this constructor rather than from the outer lookup chain.
     this.layoutAcquisition = com.ixberel.media17.databinding.LayoutLiveBroadcastEndAcquisitionBinding.bind(layoutAcquisition);
     this.liveEndedLayout = liveEndedLayout;
     this.ivCancel = ivCancel;
      // These lookups run after all required views are stored. findViewById searches the root and
      // all of its descendants, including views inside included layouts, and bind performs no null
      // check for them.
      this.energyGapView = this.rootLayout.findViewById(com.ixberel.media17.R.id.energy_gap_view);
      this.tvEnergyGap = this.rootLayout.findViewById(com.ixberel.media17.R.id.tv_energy_gap);
      this.tvEnergyProgress = this.rootLayout.findViewById(com.ixberel.media17.R.id.tv_energy_progress);
      this.energyProgressBar = this.rootLayout.findViewById(com.ixberel.media17.R.id.energy_progress_bar);
   }

   /**
    * bind resolves the required children in a fixed order and returns a binding only when all of
    * them are found.
    */
   @NonNull
   public static FragmentLiveBroadcastEngeryRankEndBinding bind(@NonNull View view) {
      // id always holds the identifier of the lookup in progress. When a nested check fails,
      // control falls out of all the braces to the throw at the end, which reports this value, so
      // the message names the first missing view. For example, if badgeImage and amountText are
      // found but label1 is not, id is 2131297427 at that point and its resource name is reported.
      int id = 2131296974;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(view, 2131296974);
      if (badgeImage != null) {
         id = 2131297092;
         TextView amountText = ViewBindings.findChildViewById(view, 2131297092);
         if (amountText != null) {
            id = 2131297427;
            TextView label1 = ViewBindings.findChildViewById(view, 2131297427);
            if (label1 != null) {
               id = 2131297767;
               TextView label2 = ViewBindings.findChildViewById(view, 2131297767);
               if (label2 != null) {
                  id = 2131297768;
                  TextView label3 = ViewBindings.findChildViewById(view, 2131297768);
                  if (label3 != null) {
                     id = 2131297769;
                     TextView countText = ViewBindings.findChildViewById(view, 2131297769);
                     if (countText != null) {
                        id = 2131297841;
                        TextView hintText = ViewBindings.findChildViewById(view, 2131297841);
                        if (hintText != null) {
                           id = 2131297847;
                           TextView descriptionText = ViewBindings.findChildViewById(view, 2131297847);
                           if (descriptionText != null) {
                              id = 2131297854;
                              AppCompatImageView icon = ViewBindings.findChildViewById(view, 2131297854);
                              if (icon != null) {
                                 id = 2131297855;
                                 TextView footerText = ViewBindings.findChildViewById(view, 2131297855);
                                 if (footerText != null) {
                                    id = 2131297856;
                                    TextView nameText = ViewBindings.findChildViewById(view, 2131297856);
                                    if (nameText != null) {
                                       id = 2131297859;
                                       TextView rankText = ViewBindings.findChildViewById(view, 2131297859);
                                       if (rankText != null) {
                                          id = 2131299311;
                                          LinearLayout centerLayout = ViewBindings.findChildViewById(view, 2131299311);
                                          if (centerLayout != null) {
                                             id = 2131299314;
                                             LinearLayout leftLayout = ViewBindings.findChildViewById(view, 2131299314);
                                             if (leftLayout != null) {
                                                id = 2131299376;
                                                LinearLayout rightLayout = ViewBindings.findChildViewById(view, 2131299376);
                                                if (rightLayout != null) {
                                                   id = 2131299468;
                                                   // This child is fetched as a plain View and wrapped
                                                   // in its own binding before the chain continues.
                                                   View acquisitionView = ViewBindings.findChildViewById(view, 2131299468);
                                                   if (acquisitionView != null) {
                                                      LayoutLiveBroadcastEnergyRankEndAcquisitionBinding acquisitionSection = LayoutLiveBroadcastEnergyRankEndAcquisitionBinding.bind(acquisitionView);
                                                      id = 2131299716;
                                                      TextView scoreText = ViewBindings.findChildViewById(view, 2131299716);
                                                      if (scoreText != null) {
                                                         // The root itself becomes contentLayout, so no null
                                                         // check is needed because view is the method's
                                                         // argument. The cast throws ClassCastException if
                                                         // the inflated root is not a ConstraintLayout.
                                                         ConstraintLayout contentLayout = (ConstraintLayout)view;
                                                         id = 2131300145;
                                                         TextView timeText = ViewBindings.findChildViewById(view, 2131300145);
                                                         if (timeText != null) {
                                                            id = 2131300146;
                                                            TextView titleText = ViewBindings.findChildViewById(view, 2131300146);
                                                            if (titleText != null) {
                                                               id = 2131300147;
                                                               TextView totalText = ViewBindings.findChildViewById(view, 2131300147);
                                                               if (totalText != null) {
                                                                  id = 2131300777;
                                                                  ProgressBar progressBar = ViewBindings.findChildViewById(view, 2131300777);
                                                                  if (progressBar != null) {
                                                                     id = 2131300778;
                                                                     TextView valueText = ViewBindings.findChildViewById(view, 2131300778);
                                                                     if (valueText != null) {
                                                                        id = 2131301336;
                                                                        AppCompatImageView closeImage = ViewBindings.findChildViewById(view, 2131301336);
                                                                        if (closeImage != null) {
                                                                           // From here the checks change style. Each failed
                                                                           // lookup throws at once with its own resource name
                                                                           // instead of setting id and falling through, so only
                                                                           // the earlier chain can reach the final throw.
                                                                           ImageView ivShare = ViewBindings.findChildViewById(view, R.id.iv_share);
                                                                           if (ivShare == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_share)));
                                                                           }
                                                                           TextView tvCheckRevenue = ViewBindings.findChildViewById(view, R.id.tv_check_revenue);
                                                                           if (tvCheckRevenue == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_check_revenue)));
                                                                           }
                                                                           TextView tvEnergyRank = ViewBindings.findChildViewById(view, R.id.tv_energy_rank);
                                                                           if (tvEnergyRank == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_energy_rank)));
                                                                           }
                                                                           TextView tvDuration = ViewBindings.findChildViewById(view, R.id.tv_duration);
                                                                           if (tvDuration == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_duration)));
                                                                           }
                                                                           TextView tvNewFollowerCount = ViewBindings.findChildViewById(view, R.id.tv_new_follower_count);
                                                                           if (tvNewFollowerCount == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_new_follower_count)));
                                                                           }
                                                                           TextView tvEnergyCount = ViewBindings.findChildViewById(view, R.id.tv_energy_count);
                                                                           if (tvEnergyCount == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_energy_count)));
                                                                           }
                                                                           TextView durationPlusCount = ViewBindings.findChildViewById(view, R.id.duration_plus_count);
                                                                           if (durationPlusCount == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.duration_plus_count)));
                                                                           }
                                                                           TextView newFollowerPlusCount = ViewBindings.findChildViewById(view, R.id.new_follower_plus_count);
                                                                           if (newFollowerPlusCount == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.new_follower_plus_count)));
                                                                           }
                                                                           TextView energyPlusCount = ViewBindings.findChildViewById(view, R.id.energy_plus_count);
                                                                           if (energyPlusCount == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.energy_plus_count)));
                                                                           }
                                                                           // This view is only checked for presence here. The
                                                                           // constructor converts it into a nested binding.
                                                                           View layoutAcquisition = ViewBindings.findChildViewById(view, R.id.layout_acquisition);
                                                                           if (layoutAcquisition == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout_acquisition)));
                                                                           }
                                                                           View liveEndedLayout = ViewBindings.findChildViewById(view, R.id.live_ended_layout);
                                                                           if (liveEndedLayout == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.live_ended_layout)));
                                                                           }
                                                                           ImageView ivCancel = ViewBindings.findChildViewById(view, R.id.iv_cancel);
                                                                           if (ivCancel == null) {
                                                                             throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_cancel)));
                                                                           }
                                                                           // rootLayout and contentLayout both receive
                                                                           // contentLayout, which is why the two fields share
                                                                           // one object.
                                                                           return new FragmentLiveBroadcastEngeryRankEndBinding(
                                                                              contentLayout, badgeImage, amountText, label1, label2, label3, countText, hintText,
                                                                              descriptionText, icon, footerText, nameText, rankText, centerLayout, leftLayout,
                                                                              rightLayout, acquisitionSection, scoreText, contentLayout, timeText, titleText,
                                                                              totalText, progressBar, valueText, closeImage
                                                                           , ivShare, tvCheckRevenue, tvEnergyRank, tvDuration, tvNewFollowerCount, tvEnergyCount, durationPlusCount, newFollowerPlusCount, energyPlusCount, layoutAcquisition, liveEndedLayout, ivCancel);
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
                        }
                     }
                  }
               }
            }
         }
      }

      // This is reached only when one of the nested null checks fails. getResourceName turns the
      // stored id into its full resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * inflate creates the layout tree and binds it in one step. The inflated root goes to bind, so
    * all of bind's checks apply.
    */
   @NonNull
   public static FragmentLiveBroadcastEngeryRankEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false makes inflate return the new layout root rather than the parent. parent is
      // still used for the root's layout parameters, and attaching is then done by hand below.
      View view = inflater.inflate(2131493524, parent, false);
      // addView is called on parent directly, so attachToParent being true needs a non-null
      // parent.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * This returns the cast view bind received, the same object as contentLayout.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
