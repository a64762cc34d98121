/*
 * Turns a RelativeLayout-rooted view tree into a binding with 29 public view fields. inflate
 * expands one fixed layout resource, optionally adds it to a parent and passes it to bind. bind
 * looks up 28 descendants by id in a fixed order, uses the root itself for the remaining field,
 * and hands everything to the private constructor, which only stores the references. The first
 * failed lookup ends bind with a NullPointerException naming the resource, so callers never
 * receive a partly filled binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.commentsticker.view.StickerMenuView;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;

public final class ViewerCommentEditviewBinding implements ViewBinding {
  /**
   * The same object as overlayLayout; getRoot returns it so the caller can add or show the whole
   * tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is set once by the constructor from a successful lookup in bind, so none is
   * null on a binding that bind returned.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout sendSection;

  /**
   * contentInput and replyInput are separate MyEditText views found under different ids; the
   * binding does not link them in any way.
   */
  @NonNull
  public final MyEditText contentInput;

  @NonNull
  public final FrameLayout inputFrame;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final ImageView atIcon;

  @NonNull
  public final FrameLayout atFrame;

  @NonNull
  public final ImageView utilityToggle;

  @NonNull
  public final FrameLayout utilityFrame;

  /**
   * The RecyclerView is only referenced here; no adapter or layout manager is set, so the caller
   * has to supply both.
   */
  @NonNull
  public final RecyclerView utilityRecycler;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ConstraintLayout replyTitleLayout;

  @NonNull
  public final MyEditText replyInput;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final FrameLayout emojiFrame;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextView hintText;

  /**
   * A ConstraintLayout Barrier is a helper view, but it has an id like any other child and must be
   * present for bind to succeed.
   */
  @NonNull
  public final Barrier actionBarrier;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView extraIcon;

  @NonNull
  public final PointsRechargeLayout pointsRechargeLayout;

  @NonNull
  public final RelativeLayout replyLayout;

  @NonNull
  public final ImageView stickerIcon;

  @NonNull
  public final StickerMenuView stickersMenuView;

  /**
   * Private, so instances come only from bind or inflate; the constructor does no checks of its
   * own and stores each argument unchanged.
   */
  private ViewerCommentEditviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView cancelText,
      @NonNull TextView countText, @NonNull LinearLayout sendSection,
      @NonNull MyEditText contentInput, @NonNull FrameLayout inputFrame,
      @NonNull TextView pointsText, @NonNull TextView extraText, @NonNull ImageView atIcon,
      @NonNull FrameLayout atFrame, @NonNull ImageView utilityToggle,
      @NonNull FrameLayout utilityFrame, @NonNull RecyclerView utilityRecycler,
      @NonNull ImageView closeButton, @NonNull RelativeLayout overlayLayout,
      @NonNull ConstraintLayout replyTitleLayout, @NonNull MyEditText replyInput,
      @NonNull TextView replyText, @NonNull ImageView emojiButton,
      @NonNull FrameLayout emojiFrame, @NonNull MaterialButton sendButton,
      @NonNull TextView hintText, @NonNull Barrier actionBarrier, @NonNull ImageView giftIcon,
      @NonNull ImageView extraIcon, @NonNull PointsRechargeLayout pointsRechargeLayout,
      @NonNull RelativeLayout replyLayout, @NonNull ImageView stickerIcon,
      @NonNull StickerMenuView stickersMenuView) {
    this.rootView = rootView;
    this.container = container;
    this.cancelText = cancelText;
    this.countText = countText;
    this.sendSection = sendSection;
    this.contentInput = contentInput;
    this.inputFrame = inputFrame;
    this.pointsText = pointsText;
    this.extraText = extraText;
    this.atIcon = atIcon;
    this.atFrame = atFrame;
    this.utilityToggle = utilityToggle;
    this.utilityFrame = utilityFrame;
    this.utilityRecycler = utilityRecycler;
    this.closeButton = closeButton;
    this.overlayLayout = overlayLayout;
    this.replyTitleLayout = replyTitleLayout;
    this.replyInput = replyInput;
    this.replyText = replyText;
    this.emojiButton = emojiButton;
    this.emojiFrame = emojiFrame;
    this.sendButton = sendButton;
    this.hintText = hintText;
    this.actionBarrier = actionBarrier;
    this.giftIcon = giftIcon;
    this.extraIcon = extraIcon;
    this.pointsRechargeLayout = pointsRechargeLayout;
    this.replyLayout = replyLayout;
    this.stickerIcon = stickerIcon;
    this.stickersMenuView = stickersMenuView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * bind accepts any View; the RelativeLayout requirement is enforced only by the casts further
   * down.
   */
  @NonNull
  public static ViewerCommentEditviewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in this written order, which is not sorted by id. With both sendSection and
    // contentInput absent, the break at sendSection happens first and its id is the one reported.
    missingId: {
      id = 2131296423;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131296424;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = 2131296564;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131296674;
      LinearLayout sendSection = ViewBindings.findChildViewById(rootView, id);
      if (sendSection == null) {
        break missingId;
      }

      id = 2131296672;
      MyEditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = 2131296673;
      FrameLayout inputFrame = ViewBindings.findChildViewById(rootView, id);
      if (inputFrame == null) {
        break missingId;
      }

      id = 2131296675;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = 2131296676;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = 2131296678;
      ImageView atIcon = ViewBindings.findChildViewById(rootView, id);
      if (atIcon == null) {
        break missingId;
      }

      id = 2131296677;
      FrameLayout atFrame = ViewBindings.findChildViewById(rootView, id);
      if (atFrame == null) {
        break missingId;
      }

      id = 2131296680;
      ImageView utilityToggle = ViewBindings.findChildViewById(rootView, id);
      if (utilityToggle == null) {
        break missingId;
      }

      id = 2131296679;
      FrameLayout utilityFrame = ViewBindings.findChildViewById(rootView, id);
      if (utilityFrame == null) {
        break missingId;
      }

      id = 2131296681;
      RecyclerView utilityRecycler = ViewBindings.findChildViewById(rootView, id);
      if (utilityRecycler == null) {
        break missingId;
      }

      id = 2131296682;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // overlayLayout is the root itself rather than a child; the cast throws ClassCastException
      // for a root that is not a RelativeLayout, even though the 14 earlier lookups passed.
      RelativeLayout overlayLayout = (RelativeLayout) rootView;

      id = 2131297382;
      ConstraintLayout replyTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyTitleLayout == null) {
        break missingId;
      }

      id = 2131297381;
      MyEditText replyInput = ViewBindings.findChildViewById(rootView, id);
      if (replyInput == null) {
        break missingId;
      }

      id = 2131297398;
      TextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = 2131297400;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = 2131297401;
      FrameLayout emojiFrame = ViewBindings.findChildViewById(rootView, id);
      if (emojiFrame == null) {
        break missingId;
      }

      id = 2131297612;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = 2131298108;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131298605;
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = 2131299183;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = 2131300143;
      ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
      if (extraIcon == null) {
        break missingId;
      }

      id = 2131300803;
      // Custom view types are checked by the implicit cast on assignment, so a view of another
      // class with this id raises ClassCastException instead of taking the missing-id path.
      PointsRechargeLayout pointsRechargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsRechargeLayout == null) {
        break missingId;
      }

      id = 2131301059;
      RelativeLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = 2131301546;
      ImageView stickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (stickerIcon == null) {
        break missingId;
      }

      id = 2131301549;
      StickerMenuView stickersMenuView = ViewBindings.findChildViewById(rootView, id);
      if (stickersMenuView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned non-null; this second cast of rootView cannot
      // fail, because the cast for overlayLayout already succeeded.
      return new ViewerCommentEditviewBinding((RelativeLayout) rootView, container, cancelText,
          countText, sendSection, contentInput, inputFrame, pointsText, extraText, atIcon,
          atFrame, utilityToggle, utilityFrame, utilityRecycler, closeButton, overlayLayout,
          replyTitleLayout, replyInput, replyText, emojiButton, emojiFrame, sendButton, hintText,
          actionBarrier, giftIcon, extraIcon, pointsRechargeLayout, replyLayout, stickerIcon,
          stickersMenuView);
    }
    // A break from any lookup lands here with id still set to that lookup's value, and
    // getResourceName converts it into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewerCommentEditviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is off lets the inflater build LayoutParams from the parent
    // without adding the view yet, so the tree is still detached at this point.
    View root = inflater.inflate(2131494664, parent, false);
    // parent is declared Nullable, but it is dereferenced here when attachToParent is true, so a
    // caller asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if an id is missing it still throws, but the view has
    // already been added to parent.
    return bind(root);
  }
}
