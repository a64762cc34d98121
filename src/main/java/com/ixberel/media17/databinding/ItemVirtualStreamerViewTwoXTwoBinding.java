/*
 * Holds typed references to the views of one list-item layout whose root is a LinearLayout, so
 * callers reach its children without searching the tree again. inflate() builds the view tree and
 * hands it to bind(). bind() finds each required child, wraps the nested layouts in their own
 * binding classes, and passes everything to the private constructor. The constructor stores those
 * references, makes three fields second names for bindings it already holds, and fills the
 * remaining public fields with findViewById on the root, which bind() never checks. If a required
 * child is missing, bind() throws a NullPointerException that names the resource.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;

public final class ItemVirtualStreamerViewTwoXTwoBinding implements ViewBinding {
  /**
   * This field and the others down to image are not constructor parameters. The constructor fills
   * them with findViewById on the root after the checked views are stored. findViewById returns
   * null when no view in the tree carries the ID, so a successful bind() does not mean these views
   * exist.
   */
  @NonNull
  public final android.widget.ImageView pkMatchUserImgv;

  @NonNull
  public final android.widget.ImageView pkTagImgv;

  @NonNull
  public final android.widget.TextView premiumLabel;

  @NonNull
  public final android.widget.ImageView ivLabelIcon;

  @NonNull
  public final android.widget.TextView tvLabelName;

  @NonNull
  public final android.widget.LinearLayout llCustomLabelLayout;

  @NonNull
  public final android.widget.ImageView specificIcons;

  @NonNull
  public final android.widget.TextView vipId;

  @NonNull
  public final android.widget.LinearLayout vipRecommendLayout;

  @NonNull
  public final android.widget.TextView caption;

  @NonNull
  public final android.widget.FrameLayout animationContainer;

  @NonNull
  public final android.widget.TextView liveAnimationTxtV;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView liveAnimationImgV;

  /**
   * Typed as plain View, so any view class with this ID can be assigned. For the narrower fields
   * in this group, the generic findViewById result is cast on assignment, and a view of another
   * class throws ClassCastException while the constructor runs.
   */
  @NonNull
  public final android.view.View liveAnimationLayout;

  @NonNull
  public final android.widget.TextView revenueSharePercentage;

  @NonNull
  public final android.widget.TextView regionTxtV;

  @NonNull
  public final android.widget.ImageView image;

  /**
   * The constructor copies the hashtagLayout reference into this field, so both names reach one
   * DynamicHashtagView object.
   */
  @NonNull
  public final DynamicHashtagView hashtagDynamicLayout;

  /**
   * Same object as metaInfo: the constructor assigns it from that field.
   */
  @NonNull
  public final com.ixberel.media17.databinding.UiRecap14dpLayoutBinding recapLayout;

  /**
   * Same object as superstarMeta: the constructor assigns it from that field.
   */
  @NonNull
  public final com.ixberel.media17.databinding.UiSuperstarLayoutBinding superStarLayout;

  @NonNull
  public final FrameLayout badge;

  @NonNull
  public final TextView chatBtn;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout bottomLeft;

  @NonNull
  public final TextView count;

  /**
   * A nested binding object, not a View. bind() creates it by calling that class's own bind() on
   * the child it found under this field's ID.
   */
  @NonNull
  public final ItemGroupCallViewBigV2Binding groupCallLayout;

  @NonNull
  public final DynamicHashtagView hashtagLayout;

  /**
   * In bind() this is looked up with com.ixberel.media17.R.id.image, so the layout's badge2 view must
   * carry that ID.
   */
  @NonNull
  public final AppCompatImageView badge2;

  @NonNull
  public final AppCompatImageView badge3;

  @NonNull
  public final AppCompatImageView badge4;

  @NonNull
  public final InvertedRoundedView invertedBorder;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LayoutNextStartTimeBinding layoutNextStartTime;

  @NonNull
  public final LayoutNextStartTimeBigV2Binding layoutNextStartTimeBigV2;

  @NonNull
  public final LottieAnimationView bigFrame;

  @NonNull
  public final LottieAnimationView bigFrame2;

  @NonNull
  public final LinearLayout lockIcon;

  @NonNull
  public final LinearLayout lockIcon2;

  @NonNull
  public final TextView lock;

  @NonNull
  public final TextView lock2;

  @NonNull
  public final FrameLayout cardImage2;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout metaTop;

  @NonNull
  public final TextView metaTopTag;

  @NonNull
  public final FrameLayout info;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final ImageView ivHotTag;

  /**
   * A TextView, not a number. In bind() the local for this view is called idView, because the int
   * local named id there holds the resource ID being checked.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final FrameLayout containerBottom;

  @NonNull
  public final UiRecap14dpLayoutBinding metaInfo;

  @NonNull
  public final UiRecap14dpLayoutV2Binding metaInfoBigV2;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nextStartTime;

  /**
   * bind() passes the root LinearLayout itself here, so this is the same object getRoot() returns,
   * not a separate child.
   */
  @NonNull
  public final LinearLayout bottomLeftEnd;

  @NonNull
  public final FrameLayout rlinvertedBorder;

  @NonNull
  public final ImageView roomImage;

  @NonNull
  public final UiSuperstarLayoutBinding superstarMeta;

  @NonNull
  public final UiSuperstarLayoutBigV2Binding superstarMetaBigV2;

  @NonNull
  public final AppCompatImageView superstarTag;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout verticallockIcon;

  /**
   * Kept private and exposed only through getRoot(). The constructor's findViewById lookups search
   * from this view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only bind() calls this, and only after every required view has been found. On that path no
   * argument is null.
   */
  private ItemVirtualStreamerViewTwoXTwoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout badge, @NonNull TextView chatBtn, @NonNull ImageView ivTag,
      @NonNull LinearLayout bottomLeft, @NonNull TextView count,
      @NonNull ItemGroupCallViewBigV2Binding groupCallLayout, @NonNull DynamicHashtagView hashtagLayout,
      @NonNull AppCompatImageView badge2, @NonNull AppCompatImageView badge3,
      @NonNull AppCompatImageView badge4, @NonNull InvertedRoundedView invertedBorder,
      @NonNull ImageView ivProfile, @NonNull LayoutNextStartTimeBinding layoutNextStartTime,
      @NonNull LayoutNextStartTimeBigV2Binding layoutNextStartTimeBigV2,
      @NonNull LottieAnimationView bigFrame, @NonNull LottieAnimationView bigFrame2,
      @NonNull LinearLayout lockIcon, @NonNull LinearLayout lockIcon2, @NonNull TextView lock, @NonNull TextView lock2,
      @NonNull FrameLayout cardImage2, @NonNull TextView description, @NonNull RelativeLayout metaTop,
      @NonNull TextView metaTopTag, @NonNull FrameLayout info, @NonNull ImageView ivCloseBtn,
      @NonNull ImageView ivHotTag, @NonNull TextView id, @NonNull FrameLayout containerBottom,
      @NonNull UiRecap14dpLayoutBinding metaInfo,
      @NonNull UiRecap14dpLayoutV2Binding metaInfoBigV2, @NonNull TextView name,
      @NonNull TextView nextStartTime, @NonNull LinearLayout bottomLeftEnd,
      @NonNull FrameLayout rlinvertedBorder, @NonNull ImageView roomImage,
      @NonNull UiSuperstarLayoutBinding superstarMeta,
      @NonNull UiSuperstarLayoutBigV2Binding superstarMetaBigV2,
      @NonNull AppCompatImageView superstarTag, @NonNull TextView title,
      @NonNull ImageView userImage, @NonNull TextView userName,
      @NonNull LinearLayout verticallockIcon) {
    // Must be assigned before the lookups at the end of the constructor, because they read
    // this.rootView. Moving them above this line would dereference null.
    this.rootView = rootView;
    this.badge = badge;
    this.chatBtn = chatBtn;
    this.ivTag = ivTag;
    this.bottomLeft = bottomLeft;
    this.count = count;
    this.groupCallLayout = groupCallLayout;
    this.hashtagLayout = hashtagLayout;
    this.badge2 = badge2;
    this.badge3 = badge3;
    this.badge4 = badge4;
    this.invertedBorder = invertedBorder;
    this.ivProfile = ivProfile;
    this.layoutNextStartTime = layoutNextStartTime;
    this.layoutNextStartTimeBigV2 = layoutNextStartTimeBigV2;
    this.bigFrame = bigFrame;
    this.bigFrame2 = bigFrame2;
    this.lockIcon = lockIcon;
    this.lockIcon2 = lockIcon2;
    this.lock = lock;
    this.lock2 = lock2;
    this.cardImage2 = cardImage2;
    this.description = description;
    this.metaTop = metaTop;
    this.metaTopTag = metaTopTag;
    this.info = info;
    this.ivCloseBtn = ivCloseBtn;
    this.ivHotTag = ivHotTag;
    this.id = id;
    this.containerBottom = containerBottom;
    this.metaInfo = metaInfo;
    this.metaInfoBigV2 = metaInfoBigV2;
    this.name = name;
    this.nextStartTime = nextStartTime;
    this.bottomLeftEnd = bottomLeftEnd;
    this.rlinvertedBorder = rlinvertedBorder;
    this.roomImage = roomImage;
    this.superstarMeta = superstarMeta;
    this.superstarMetaBigV2 = superstarMetaBigV2;
    this.superstarTag = superstarTag;
    this.title = title;
    this.userImage = userImage;
    this.userName = userName;
    this.verticallockIcon = verticallockIcon;
    // These three lines copy references, not views. A caller that reads either name of a pair gets
    // the same binding or view object.
    this.superStarLayout = this.superstarMeta;
    this.recapLayout = this.metaInfo;
    this.hashtagDynamicLayout = this.hashtagLayout;
    // Uses the same ID that bind() used for badge2. This field and badge2 therefore both come from
    // a search for one ID, one through findViewById on the root and the other through the child
    // search in bind().
    this.image = this.rootView.findViewById(com.ixberel.media17.R.id.image);
    this.regionTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.region_txt_v);
    this.revenueSharePercentage = this.rootView.findViewById(com.ixberel.media17.R.id.revenue_share_percentage);
    this.liveAnimationLayout = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_layout);
    this.liveAnimationImgV = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_img_v);
    this.liveAnimationTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_txt_v);
    this.animationContainer = this.rootView.findViewById(com.ixberel.media17.R.id.animation_container);
    this.caption = this.rootView.findViewById(com.ixberel.media17.R.id.caption);
    this.vipRecommendLayout = this.rootView.findViewById(com.ixberel.media17.R.id.vip_recommend_layout);
    this.vipId = this.rootView.findViewById(com.ixberel.media17.R.id.vip_id);
    this.specificIcons = this.rootView.findViewById(com.ixberel.media17.R.id.specific_icons);
    this.llCustomLabelLayout = this.rootView.findViewById(com.ixberel.media17.R.id.ll_custom_label_layout);
    this.tvLabelName = this.rootView.findViewById(com.ixberel.media17.R.id.tv_label_name);
    this.ivLabelIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_label_icon);
    this.premiumLabel = this.rootView.findViewById(com.ixberel.media17.R.id.premium_label);
    this.pkTagImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_tag_imgv);
    this.pkMatchUserImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_match_user_imgv);
  }

  /**
   * Returns the LinearLayout that bind() received, which is the top of the item's view tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVirtualStreamerViewTwoXTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies LayoutParams for the new root.
    // Attaching is done separately below.
    View root = inflater.inflate(2131494003, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it. When
    // it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() runs after the root has been attached. If a required view is missing, the exception
    // is thrown while the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ItemVirtualStreamerViewTwoXTwoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing leaves the block with its ID.
    int id;
    // A break jumps past this block with id still holding the ID that failed. The return at the
    // end of the block is the only normal way out.
    missingId: {
      id = 2131296480;
      FrameLayout badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131296987;
      TextView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = 2131297835;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = 2131297836;
      LinearLayout bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = 2131297837;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = 2131298356;
      View callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }
      // The nested bind() runs only after the child view is known to exist. If that nested bind()
      // fails on one of its own views, its exception comes from there and does not pass through
      // this label.
      ItemGroupCallViewBigV2Binding groupCallLayout = ItemGroupCallViewBigV2Binding.bind(callLayout);

      id = 2131298477;
      DynamicHashtagView hashtagLayout = ViewBindings.findChildViewById(rootView, id);
      if (hashtagLayout == null) {
        break missingId;
      }

      // The view found must be an AppCompatImageView or a subclass. Otherwise the generic result
      // fails its cast when assigned to badge2.
      id = com.ixberel.media17.R.id.image;
      AppCompatImageView badge2 = ViewBindings.findChildViewById(rootView, id);
      if (badge2 == null) {
        break missingId;
      }

      id = 2131298790;
      AppCompatImageView badge3 = ViewBindings.findChildViewById(rootView, id);
      if (badge3 == null) {
        break missingId;
      }

      id = 2131298791;
      AppCompatImageView badge4 = ViewBindings.findChildViewById(rootView, id);
      if (badge4 == null) {
        break missingId;
      }

      id = 2131298890;
      InvertedRoundedView invertedBorder = ViewBindings.findChildViewById(rootView, id);
      if (invertedBorder == null) {
        break missingId;
      }

      id = 2131299103;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = 2131299380;
      View layoutNextStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutNextStartTime == null) {
        break missingId;
      }
      LayoutNextStartTimeBinding layoutNextStartBinding = LayoutNextStartTimeBinding.bind(layoutNextStartTime);

      id = 2131299381;
      View layoutNextStartTimeBigV2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNextStartTimeBigV2 == null) {
        break missingId;
      }
      LayoutNextStartTimeBigV2Binding layoutNextStartTimeBigv2Binding = LayoutNextStartTimeBigV2Binding.bind(layoutNextStartTimeBigV2);

      id = 2131299693;
      LottieAnimationView bigFrame = ViewBindings.findChildViewById(rootView, id);
      if (bigFrame == null) {
        break missingId;
      }

      id = 2131299694;
      LottieAnimationView bigFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (bigFrame2 == null) {
        break missingId;
      }

      id = 2131299695;
      LinearLayout lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = 2131299696;
      LinearLayout lockIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon2 == null) {
        break missingId;
      }

      id = 2131299698;
      TextView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = 2131299699;
      TextView lock2 = ViewBindings.findChildViewById(rootView, id);
      if (lock2 == null) {
        break missingId;
      }

      id = 2131299792;
      FrameLayout cardImage2 = ViewBindings.findChildViewById(rootView, id);
      if (cardImage2 == null) {
        break missingId;
      }

      id = 2131300100;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = 2131300105;
      RelativeLayout metaTop = ViewBindings.findChildViewById(rootView, id);
      if (metaTop == null) {
        break missingId;
      }

      id = 2131300112;
      TextView metaTopTag = ViewBindings.findChildViewById(rootView, id);
      if (metaTopTag == null) {
        break missingId;
      }

      id = 2131300214;
      FrameLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = 2131300496;
      ImageView ivCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBtn == null) {
        break missingId;
      }

      id = 2131300502;
      ImageView ivHotTag = ViewBindings.findChildViewById(rootView, id);
      if (ivHotTag == null) {
        break missingId;
      }

      id = 2131300614;
      // Named idView so that it does not clash with the int local id that carries the resource ID
      // through the labeled block.
      TextView idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = 2131300630;
      FrameLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = 2131300795;
      View metaInfo = ViewBindings.findChildViewById(rootView, id);
      if (metaInfo == null) {
        break missingId;
      }
      UiRecap14dpLayoutBinding metaInfoBinding = UiRecap14dpLayoutBinding.bind(metaInfo);

      id = 2131300796;
      View metaInfoBigV2 = ViewBindings.findChildViewById(rootView, id);
      if (metaInfoBigV2 == null) {
        break missingId;
      }
      UiRecap14dpLayoutV2Binding metaInfoBigv2Binding = UiRecap14dpLayoutV2Binding.bind(metaInfoBigV2);

      id = 2131300924;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = 2131300992;
      TextView nextStartTime = ViewBindings.findChildViewById(rootView, id);
      if (nextStartTime == null) {
        break missingId;
      }
      // The root is cast, not looked up, so it cannot be missing. A root that is not a
      // LinearLayout throws ClassCastException here, before the remaining checks run.
      LinearLayout bottomLeftEnd = (LinearLayout) rootView;

      id = 2131301077;
      FrameLayout rlinvertedBorder = ViewBindings.findChildViewById(rootView, id);
      if (rlinvertedBorder == null) {
        break missingId;
      }

      id = 2131301458;
      ImageView roomImage = ViewBindings.findChildViewById(rootView, id);
      if (roomImage == null) {
        break missingId;
      }

      id = 2131301730;
      View superstarMeta = ViewBindings.findChildViewById(rootView, id);
      if (superstarMeta == null) {
        break missingId;
      }
      UiSuperstarLayoutBinding superstarMetaBinding = UiSuperstarLayoutBinding.bind(superstarMeta);

      id = 2131301731;
      View superstarMetaBigV2 = ViewBindings.findChildViewById(rootView, id);
      if (superstarMetaBigV2 == null) {
        break missingId;
      }
      UiSuperstarLayoutBigV2Binding superstarMetaBigv2Binding = UiSuperstarLayoutBigV2Binding.bind(superstarMetaBigV2);

      id = 2131302167;
      AppCompatImageView superstarTag = ViewBindings.findChildViewById(rootView, id);
      if (superstarTag == null) {
        break missingId;
      }

      id = 2131302549;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131302919;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = 2131303147;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = 2131303169;
      LinearLayout verticallockIcon = ViewBindings.findChildViewById(rootView, id);
      if (verticallockIcon == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The constructor then runs its
      // findViewById lookups, which are not checked.
      return new ItemVirtualStreamerViewTwoXTwoBinding((LinearLayout) rootView, badge, chatBtn,
          ivTag, bottomLeft, count, groupCallLayout, hashtagLayout, badge2, badge3, badge4,
          invertedBorder, ivProfile, layoutNextStartBinding, layoutNextStartTimeBigv2Binding,
          bigFrame, bigFrame2, lockIcon, lockIcon2, lock, lock2, cardImage2,
          description, metaTop, metaTopTag, info, ivCloseBtn, ivHotTag, idView,
          containerBottom, metaInfoBinding, metaInfoBigv2Binding, name, nextStartTime, bottomLeftEnd,
          rlinvertedBorder, roomImage, superstarMetaBinding, superstarMetaBigv2Binding,
          superstarTag, title, userImage, userName, verticallockIcon);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message. It
    // throws Resources.NotFoundException if the ID is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
