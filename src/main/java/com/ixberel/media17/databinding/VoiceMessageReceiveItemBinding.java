/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: fourteen public
 * fields, one of which, voiceContentLayout, is the root itself. inflate builds the tree from a
 * fixed layout resource and hands it to bind, and bind can also wrap a tree inflated elsewhere.
 * bind resolves each child by id in a fixed order. It then either returns a fully populated
 * instance through the private constructor or throws a NullPointerException naming the first id
 * not found. Callers therefore get either every field set or no binding at all.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class VoiceMessageReceiveItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout bubbleContainer;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LottieAnimationView waveformImage;

  /**
   * Typed only as View, so anything beyond plain View methods needs a cast by the caller.
   */
  @NonNull
  public final View uploadingProgressLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout voiceMessageContainer;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final RelativeLayout voiceContentLayout;

  @NonNull
  public final Button replyButton;

  @NonNull
  public final Button voiceMessageSendFailedDeleteButton;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView timeText;

  private VoiceMessageReceiveItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImage, @NonNull ImageView statusIcon,
      @NonNull LinearLayout bubbleContainer, @NonNull TextView captionText,
      @NonNull LottieAnimationView waveformImage, @NonNull View uploadingProgressLayout,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout voiceMessageContainer,
      @NonNull TextView durationText, @NonNull RelativeLayout voiceContentLayout,
      @NonNull Button replyButton, @NonNull Button voiceMessageSendFailedDeleteButton,
      @NonNull ImageView thumbnailImage, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.statusIcon = statusIcon;
    this.bubbleContainer = bubbleContainer;
    this.captionText = captionText;
    this.waveformImage = waveformImage;
    this.uploadingProgressLayout = uploadingProgressLayout;
    this.contentContainer = contentContainer;
    this.voiceMessageContainer = voiceMessageContainer;
    this.durationText = durationText;
    this.voiceContentLayout = voiceContentLayout;
    this.replyButton = replyButton;
    this.voiceMessageSendFailedDeleteButton = voiceMessageSendFailedDeleteButton;
    this.thumbnailImage = thumbnailImage;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMessageReceiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build LayoutParams suited to
    // that parent without adding the view, so the root keeps its layout attributes whether or not
    // it is attached next.
    View root = inflater.inflate(2131494731, parent, false);
    // When this flag is true, parent must be non-null so addView can run, and the root becomes the
    // parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required id again, so a layout resource lacking a view fails here at
    // creation rather than at first use of a field.
    return bind(root);
  }

  @NonNull
  public static VoiceMessageReceiveItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block, where id still holds the value that
    // failed, so the exception reports exactly that view.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported.
      id = 2131298306;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131299593;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131299594;
      LinearLayout bubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = 2131299595;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131299693;
      LottieAnimationView waveformImage = ViewBindings.findChildViewById(rootView, id);
      if (waveformImage == null) {
        break missingId;
      }

      id = 2131301454;
      View uploadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgressLayout == null) {
        break missingId;
      }

      id = 2131302934;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = 2131302950;
      FrameLayout voiceMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceMessageContainer == null) {
        break missingId;
      }

      id = 2131303199;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks among
      // descendants; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout voiceContentLayout = (RelativeLayout) rootView;

      id = 2131303204;
      Button replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = 2131303205;
      Button voiceMessageSendFailedDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceMessageSendFailedDeleteButton == null) {
        break missingId;
      }

      id = 2131303209;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131303210;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as voiceContentLayout, so getRoot
      // and that field return one view.
      return new VoiceMessageReceiveItemBinding((RelativeLayout) rootView, avatarImage,
          statusIcon, bubbleContainer, captionText, waveformImage, uploadingProgressLayout,
          contentContainer, voiceMessageContainer, durationText, voiceContentLayout, replyButton,
          voiceMessageSendFailedDeleteButton, thumbnailImage, timeText);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
