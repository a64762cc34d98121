/*
 * Binds the children of a layout with a RelativeLayout root, including five choice buttons, image
 * views, label texts, table rows and further views, so callers read them through final fields.
 * inflate loads the layout, adds it to a parent only when asked, and calls bind. bind looks each
 * child up by id, stops with a NullPointerException naming the first missing one, and passes
 * everything to the private constructor. The root is stored twice, as the private root and as the
 * public containerView, so both refer to the same object.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCsatSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The first lookup in bind, so its id is the one reported when the layout has none of the
   * required children.
   */
  @NonNull
  public final Button submitButton;

  /**
   * Not a separate child: bind assigns the root itself here, so containerView and getRoot return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final LinearLayout choiceLayout;

  /**
   * choiceButton1 to choiceButton5 come from five separate numeric ids and are bound as Buttons;
   * optionButton1 to optionButton5 below are distinct fields found through named ids and typed
   * only as View.
   */
  @NonNull
  public final Button choiceButton1;

  @NonNull
  public final Button choiceButton2;

  @NonNull
  public final Button choiceButton3;

  @NonNull
  public final Button choiceButton4;

  @NonNull
  public final Button choiceButton5;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView leftLabelText;

  @NonNull
  public final TextView rightLabelText;

  @NonNull
  public final TableRow buttonRow;

  @NonNull
  public final TableRow labelRow;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final LinearLayout promptLayout;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView descriptionText;

  /**
   * From this field on, values are found through named R.id constants and mostly typed as plain
   * View, so callers must cast to reach widget methods.
   */
  @NonNull
  public final View firstRow;

  @NonNull
  public final TextView footerLeftText;

  @NonNull
  public final TextView footerRightText;

  @NonNull
  public final View optionButton1;

  @NonNull
  public final View optionButton2;

  @NonNull
  public final View optionButton3;

  @NonNull
  public final View optionButton4;

  @NonNull
  public final View optionButton5;

  @NonNull
  public final View questionLayout;

  /**
   * A View found by id inside the root, not the root itself or containerView.
   */
  @NonNull
  public final View rootContentLayout;

  @NonNull
  public final TextView scoreLabel;

  @NonNull
  public final View secondRow;

  @NonNull
  public final View smileyLeftImage;

  /**
   * Only bind calls this; arguments are stored unchanged, and the first and third are the same
   * root object.
   */
  private FragmentCsatSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button submitButton, @NonNull RelativeLayout containerView,
      @NonNull LinearLayout choiceLayout, @NonNull Button choiceButton1,
      @NonNull Button choiceButton2, @NonNull Button choiceButton3,
      @NonNull Button choiceButton4, @NonNull Button choiceButton5,
      @NonNull ImageView leftImageView, @NonNull ImageView rightImageView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView leftLabelText,
      @NonNull TextView rightLabelText, @NonNull TableRow buttonRow, @NonNull TableRow labelRow,
      @NonNull TextView promptText, @NonNull LinearLayout promptLayout,
      @NonNull TextView helpText, @NonNull TextView descriptionText, @NonNull View firstRow, @NonNull TextView footerLeftText, @NonNull TextView footerRightText, @NonNull View optionButton1, @NonNull View optionButton2, @NonNull View optionButton3, @NonNull View optionButton4, @NonNull View optionButton5, @NonNull View questionLayout, @NonNull View rootContentLayout, @NonNull TextView scoreLabel, @NonNull View secondRow, @NonNull View smileyLeftImage) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.containerView = containerView;
    this.choiceLayout = choiceLayout;
    this.choiceButton1 = choiceButton1;
    this.choiceButton2 = choiceButton2;
    this.choiceButton3 = choiceButton3;
    this.choiceButton4 = choiceButton4;
    this.choiceButton5 = choiceButton5;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
    this.contentLayout = contentLayout;
    this.leftLabelText = leftLabelText;
    this.rightLabelText = rightLabelText;
    this.buttonRow = buttonRow;
    this.labelRow = labelRow;
    this.promptText = promptText;
    this.promptLayout = promptLayout;
    this.helpText = helpText;
    this.descriptionText = descriptionText;
    this.firstRow = firstRow;
    this.footerLeftText = footerLeftText;
    this.footerRightText = footerRightText;
    this.optionButton1 = optionButton1;
    this.optionButton2 = optionButton2;
    this.optionButton3 = optionButton3;
    this.optionButton4 = optionButton4;
    this.optionButton5 = optionButton5;
    this.questionLayout = questionLayout;
    this.rootContentLayout = rootContentLayout;
    this.scoreLabel = scoreLabel;
    this.secondRow = secondRow;
    this.smileyLeftImage = smileyLeftImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as containerView.
    return rootView;
  }

  @NonNull
  public static FragmentCsatSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout parameters while leaving the adding
    // to addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131493453, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in the order written and stops at the first miss: if submitButton is found
   * but choiceLayout is not, the break leaves id at the choiceLayout id and the exception names
   * that resource, with the root cast already done.
   */
  @NonNull
  public static FragmentCsatSurveyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // id is reassigned before each numeric lookup, so on a break it holds exactly the id that
    // failed.
    missingId: {
      id = 2131296815;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root view itself also serves as the container view.
      RelativeLayout containerView = (RelativeLayout) rootView;

      // The root cast above runs before this lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if every child exists.
      id = 2131297518;
      LinearLayout choiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (choiceLayout == null) {
        break missingId;
      }

      // The five choice buttons are checked in order 1 to 5, so when several are missing the
      // lowest-numbered one is reported.
      id = 2131298944;
      Button choiceButton1 = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton1 == null) {
        break missingId;
      }

      id = 2131298945;
      Button choiceButton2 = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton2 == null) {
        break missingId;
      }

      id = 2131298946;
      Button choiceButton3 = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton3 == null) {
        break missingId;
      }

      id = 2131298947;
      Button choiceButton4 = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton4 == null) {
        break missingId;
      }

      id = 2131298948;
      Button choiceButton5 = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton5 == null) {
        break missingId;
      }

      // leftImageView and rightImageView are bound as ImageView while smileyLeftImage further down
      // is only a View, so image calls on that one need a cast.
      id = 2131298949;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = 2131298950;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      // Found by id like any other child and distinct from the root, even though both are
      // RelativeLayouts.
      id = 2131301055;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131301878;
      TextView leftLabelText = ViewBindings.findChildViewById(rootView, id);
      if (leftLabelText == null) {
        break missingId;
      }

      id = 2131301879;
      TextView rightLabelText = ViewBindings.findChildViewById(rootView, id);
      if (rightLabelText == null) {
        break missingId;
      }

      // These lookups assign to TableRow variables, so a view with this id of another type fails
      // with ClassCastException rather than the missing-view message.
      id = 2131302164;
      TableRow buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = 2131302165;
      TableRow labelRow = ViewBindings.findChildViewById(rootView, id);
      if (labelRow == null) {
        break missingId;
      }

      // promptText and promptLayout are searched one after the other, so a layout missing both
      // reports promptText.
      id = 2131302249;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = 2131302250;
      LinearLayout promptLayout = ViewBindings.findChildViewById(rootView, id);
      if (promptLayout == null) {
        break missingId;
      }

      id = 2131302251;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = 2131302344;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // From here each miss throws immediately with its own resource name instead of breaking, so
      // id keeps the descriptionText value and the throw after the block never reports these ids.
      View firstRow = ViewBindings.findChildViewById(rootView, R.id.first_row);
      if (firstRow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_row)));
      }
      TextView footerLeftText = ViewBindings.findChildViewById(rootView, R.id.footer_left_text);
      if (footerLeftText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footer_left_text)));
      }
      TextView footerRightText = ViewBindings.findChildViewById(rootView, R.id.footer_right_text);
      if (footerRightText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footer_right_text)));
      }
      // Each option button is required separately; a missing optionButton3, for example, throws
      // before optionButton4 and optionButton5 are searched.
      View optionButton1 = ViewBindings.findChildViewById(rootView, R.id.option_button1);
      if (optionButton1 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_button1)));
      }
      View optionButton2 = ViewBindings.findChildViewById(rootView, R.id.option_button2);
      if (optionButton2 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_button2)));
      }
      View optionButton3 = ViewBindings.findChildViewById(rootView, R.id.option_button3);
      if (optionButton3 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_button3)));
      }
      View optionButton4 = ViewBindings.findChildViewById(rootView, R.id.option_button4);
      if (optionButton4 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_button4)));
      }
      View optionButton5 = ViewBindings.findChildViewById(rootView, R.id.option_button5);
      if (optionButton5 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_button5)));
      }
      View questionLayout = ViewBindings.findChildViewById(rootView, R.id.question_layout);
      if (questionLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.question_layout)));
      }
      View rootContentLayout = ViewBindings.findChildViewById(rootView, R.id.root_content_layout);
      if (rootContentLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.root_content_layout)));
      }
      TextView scoreLabel = ViewBindings.findChildViewById(rootView, R.id.score_label);
      if (scoreLabel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.score_label)));
      }
      View secondRow = ViewBindings.findChildViewById(rootView, R.id.second_row);
      if (secondRow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_row)));
      }
      // The last required lookup; if every earlier view is present and this one is not, the
      // exception names this id.
      View smileyLeftImage = ViewBindings.findChildViewById(rootView, R.id.smiley_left_image);
      if (smileyLeftImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.smiley_left_image)));
      }
      // containerView is passed as both the root and the public containerView argument; all 33
      // arguments follow the constructor's parameter order.
      return new FragmentCsatSurveyBinding(containerView, submitButton, containerView,
          choiceLayout, choiceButton1, choiceButton2, choiceButton3, choiceButton4, choiceButton5,
          leftImageView, rightImageView, contentLayout, leftLabelText, rightLabelText, buttonRow,
          labelRow, promptText, promptLayout, helpText, descriptionText, firstRow, footerLeftText, footerRightText, optionButton1, optionButton2, optionButton3, optionButton4, optionButton5, questionLayout, rootContentLayout, scoreLabel, secondRow, smileyLeftImage);
    }
    // Reached only through a break from the numeric-id lookups; getResourceName gives the
    // package:type/entry form of that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
