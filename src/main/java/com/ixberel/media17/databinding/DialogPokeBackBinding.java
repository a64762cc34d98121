/*
 * Binds a layout with a LinearLayout root that holds nineteen child views: four Buttons, five
 * ImageViews, three nested LinearLayouts, six TextViews and a ProgressBar, each exposed as a
 * non-null field. inflate builds the tree and passes it to bind. bind searches for the children
 * one at a time in field order, inside nineteen nested null checks. The binding is built only when
 * the innermost check passes. Any null drops straight out to a single throw that names the view
 * missingId was set to just before that lookup.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPokeBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The buttons take the first four lookups, so a layout missing any of them fails before any
   * icon, layout or label is searched for.
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  /**
   * There are only three layouts against four buttons, four numbered icons and four labels, so the
   * fields do not pair up one to one by index.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView footerText;

  /**
   * Private and called only from bind, with all nineteen children already checked. The parameter
   * order must match the argument list in bind: many parameters share a type, so a swap would
   * still compile but bind views to the wrong fields.
   */
  private DialogPokeBackBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView fourthIcon, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull ImageView badgeIcon, @NonNull TextView bodyText,
      @NonNull ProgressBar loadingBar, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.badgeIcon = badgeIcon;
    this.bodyText = bodyText;
    this.loadingBar = loadingBar;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPokeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's own root; the manual add needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493338, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPokeBackBinding bind(@NonNull View rootView) {
    // missingId holds the ID of the view being looked up, for the error message below.
    int missingId = 2131296872;
    // The lookup order follows rising ID values, from 2131296872 up to 2131302867, rather than
    // grouping by widget type. A view with the right ID but an incompatible class fails with
    // ClassCastException at the assignment, not with the missing-view message.
    Button firstButton = ViewBindings.findChildViewById(rootView, 2131296872);
    if (firstButton != null) {
      missingId = 2131296879;
      Button secondButton = ViewBindings.findChildViewById(rootView, 2131296879);
      if (secondButton != null) {
        missingId = 2131296880;
        Button thirdButton = ViewBindings.findChildViewById(rootView, 2131296880);
        if (thirdButton != null) {
          missingId = 2131296881;
          Button fourthButton = ViewBindings.findChildViewById(rootView, 2131296881);
          if (fourthButton != null) {
            missingId = 2131298162;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, 2131298162);
            if (firstIcon != null) {
              missingId = 2131300573;
              ImageView secondIcon = ViewBindings.findChildViewById(rootView, 2131300573);
              if (secondIcon != null) {
                missingId = 2131300574;
                ImageView thirdIcon = ViewBindings.findChildViewById(rootView, 2131300574);
                if (thirdIcon != null) {
                  missingId = 2131300575;
                  ImageView fourthIcon = ViewBindings.findChildViewById(rootView, 2131300575);
                  if (fourthIcon != null) {
                    missingId = 2131300576;
                    // The three nested layouts are checked only after all four buttons and four
                    // icons exist; a missing firstLayout leaves missingId at 2131300576.
                    LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, 2131300576);
                    if (firstLayout != null) {
                      missingId = 2131300577;
                      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, 2131300577);
                      if (secondLayout != null) {
                        missingId = 2131300578;
                        LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, 2131300578);
                        if (thirdLayout != null) {
                          missingId = 2131300579;
                          TextView firstLabel = ViewBindings.findChildViewById(rootView, 2131300579);
                          if (firstLabel != null) {
                            missingId = 2131300580;
                            TextView secondLabel = ViewBindings.findChildViewById(rootView, 2131300580);
                            if (secondLabel != null) {
                              missingId = 2131300581;
                              TextView thirdLabel = ViewBindings.findChildViewById(rootView, 2131300581);
                              if (thirdLabel != null) {
                                missingId = 2131300582;
                                TextView fourthLabel = ViewBindings.findChildViewById(rootView, 2131300582);
                                if (fourthLabel != null) {
                                  missingId = 2131300583;
                                  ImageView badgeIcon = ViewBindings.findChildViewById(rootView, 2131300583);
                                  if (badgeIcon != null) {
                                    missingId = 2131300584;
                                    TextView bodyText = ViewBindings.findChildViewById(rootView, 2131300584);
                                    if (bodyText != null) {
                                      missingId = 2131300672;
                                      // Second-to-last lookup; a failure here means all seventeen
                                      // earlier views were found.
                                      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, 2131300672);
                                      if (loadingBar != null) {
                                        missingId = 2131302867;
                                        TextView footerText = ViewBindings.findChildViewById(rootView, 2131302867);
                                        if (footerText != null) {
                                          // Reached only after all nineteen checks have passed;
                                          // the root cast to LinearLayout is the last step that
                                          // can fail, with ClassCastException.
                                          return new DialogPokeBackBinding((LinearLayout) rootView,
                                              firstButton, secondButton, thirdButton, fourthButton,
                                              firstIcon, secondIcon, thirdIcon, fourthIcon,
                                              firstLayout, secondLayout, thirdLayout, firstLabel,
                                              secondLabel, thirdLabel, fourthLabel, badgeIcon,
                                              bodyText, loadingBar, footerText);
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
    // Example: if only footerText is missing, missingId is 2131302867 here and the message names
    // that entry; every missing view produces a NullPointerException, whatever its type.
    String missingResourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
