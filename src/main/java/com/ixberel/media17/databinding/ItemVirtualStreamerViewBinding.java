/*
 * Holds typed references to the views of one item_virtual_streamer_view row, whose root is a
 * LinearLayout. bind walks a fixed sequence of required child ids, stops at the first one it
 * cannot find and reports it by resource name. Included sub-layouts found on the way are wrapped
 * in their own binding classes. The constructor stores every checked view, adds three fields that
 * copy checked ones and fills the rest by findViewById on the root, which bind never checks.
 * inflate makes an unattached tree and sends it through bind, so both entry points apply the same
 * checks.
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
import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView;
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView;

public final class ItemVirtualStreamerViewBinding implements ViewBinding {
  /**
   * This field and the others down to superStarLayout are not constructor parameters. The
   * constructor fills them after the checked fields, either by findViewById on the root or by
   * copying a checked field.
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
  public final android.widget.TextView liveAnimationTxtV;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView liveAnimationImgV;

  /**
   * Declared as a plain View, so callers must cast it to reach a more specific widget type.
   */
  @NonNull
  public final android.view.View liveAnimationLayout;

  @NonNull
  public final android.widget.ImageView specificIcons;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.FrameLayout animationContainer;

  @NonNull
  public final android.widget.TextView caption;

  @NonNull
  public final android.widget.TextView revenueSharePercentage;

  @NonNull
  public final android.widget.TextView regionTxtV;

  @NonNull
  public final android.widget.TextView vipId;

  @NonNull
  public final android.widget.LinearLayout vipRecommendLayout;

  /**
   * Same object as tvHotwords; both names refer to one view.
   */
  @NonNull
  public final DynamicHashtagView hashtagDynamicLayout;

  /**
   * Same binding object as tvNextStartTime.
   */
  @NonNull
  public final com.ixberel.media17.databinding.LayoutNextStartTimeBinding layoutNextStartTime;

  /**
   * Same binding object as tvSuperstarUilayout.
   */
  @NonNull
  public final com.ixberel.media17.databinding.UiSuperstarLayoutBinding superStarLayout;

  /**
   * Same object as tvSuperstarAndRecapLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * From here to tvTvTypeInfoTxtlayout, each field comes from a constructor parameter that bind
   * has already found under the root.
   */
  @NonNull
  public final FrameLayout llInfos;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final LinearLayout llCustomLabelLayout;

  @NonNull
  public final TextView tvLevel2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final DynamicHashtagView tvHotwords;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageViewInfo;

  @NonNull
  public final AppCompatImageView imageViewInfoBg;

  @NonNull
  public final InvertedRoundedView mTopLine;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * Not a view but a binding, built by passing the child found under this id to
   * LayoutNextStartTimeBinding.bind.
   */
  @NonNull
  public final LayoutNextStartTimeBinding tvNextStartTime;

  @NonNull
  public final LayoutNextStartTimeV2Binding tvNextStartTime1;

  @NonNull
  public final LottieAnimationView tvNumbers;

  @NonNull
  public final LottieAnimationView tvNumbers2;

  @NonNull
  public final LinearLayout tvNumbers2Layout;

  @NonNull
  public final LinearLayout tvNumbersLayout;

  @NonNull
  public final TextView tvNumbersla;

  @NonNull
  public final TextView tvNumbersla2;

  @NonNull
  public final LottieAnimationView tvNumbersn;

  @NonNull
  public final FrameLayout tvNumbersn2;

  @NonNull
  public final TextView tvNumbersn2la;

  /**
   * The only RelativeLayout among the checked children, so bind looks it up with that type.
   */
  @NonNull
  public final RelativeLayout tvNumbersnGuestLayout;

  @NonNull
  public final TextView tvNumbersnla;

  @NonNull
  public final FrameLayout tvNumbersnlaFl;

  @NonNull
  public final ImageView tvNumbersnv1;

  @NonNull
  public final ImageView tvNumbersnv2;

  @NonNull
  public final TextView tvRecap;

  @NonNull
  public final FrameLayout recapLayout;

  /**
   * A binding over an included child, built in bind from the view found under this field's id; the
   * raw child view is not kept as a field.
   */
  @NonNull
  public final UiRecap11dpLayoutBinding recap11dpLayout;

  @NonNull
  public final UiRecap11dpLayoutV2Binding recap11dpLayoutV2;

  @NonNull
  public final TextView tvRecap11dp;

  @NonNull
  public final TextView tvSuperstar;

  @NonNull
  public final LinearLayout tvSuperstarAndRecapLayout;

  @NonNull
  public final FrameLayout tvSuperstarLayout;

  @NonNull
  public final ImageView tvSuperstarTvIcon;

  /**
   * Also stored as superStarLayout, so changes made through either name act on the same binding.
   */
  @NonNull
  public final UiSuperstarLayoutBinding tvSuperstarUilayout;

  @NonNull
  public final UiSuperstarLayoutSmallV2Binding tvSuperstarUilayout2;

  @NonNull
  public final AppCompatImageView tvSuperstarv2;

  @NonNull
  public final TextView tvTvTypeInfoTxt;

  @NonNull
  public final ImageView tvTvTypeInfoTxtBg;

  @NonNull
  public final TextView tvTvTypeInfoTxtBgLayout;

  @NonNull
  public final LinearLayout tvTvTypeInfoTxtlayout;

  /**
   * Private: only bind calls it, and only after every view argument was found, so none of the
   * parameter assignments below receives a missing checked view.
   */
  private ItemVirtualStreamerViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llInfos, @NonNull TextView tvLevel, @NonNull ImageView ivLevelIcon,
      @NonNull LinearLayout llCustomLabelLayout, @NonNull TextView tvLevel2,
      @NonNull LinearLayout linearLayout2, @NonNull DynamicHashtagView tvHotwords,
      @NonNull AppCompatImageView image, @NonNull AppCompatImageView imageViewInfo,
      @NonNull AppCompatImageView imageViewInfoBg, @NonNull InvertedRoundedView mTopLine,
      @NonNull ImageView ivIcon, @NonNull TextView tvName,
      @NonNull LayoutNextStartTimeBinding tvNextStartTime,
      @NonNull LayoutNextStartTimeV2Binding tvNextStartTime1,
      @NonNull LottieAnimationView tvNumbers, @NonNull LottieAnimationView tvNumbers2,
      @NonNull LinearLayout tvNumbers2Layout, @NonNull LinearLayout tvNumbersLayout,
      @NonNull TextView tvNumbersla, @NonNull TextView tvNumbersla2,
      @NonNull LottieAnimationView tvNumbersn, @NonNull FrameLayout tvNumbersn2,
      @NonNull TextView tvNumbersn2la, @NonNull RelativeLayout tvNumbersnGuestLayout,
      @NonNull TextView tvNumbersnla, @NonNull FrameLayout tvNumbersnlaFl,
      @NonNull ImageView tvNumbersnv1, @NonNull ImageView tvNumbersnv2,
      @NonNull TextView tvRecap, @NonNull FrameLayout recapLayout,
      @NonNull UiRecap11dpLayoutBinding recap11dpLayout,
      @NonNull UiRecap11dpLayoutV2Binding recap11dpLayoutV2, @NonNull TextView tvRecap11dp,
      @NonNull TextView tvSuperstar, @NonNull LinearLayout tvSuperstarAndRecapLayout,
      @NonNull FrameLayout tvSuperstarLayout, @NonNull ImageView tvSuperstarTvIcon,
      @NonNull UiSuperstarLayoutBinding tvSuperstarUilayout,
      @NonNull UiSuperstarLayoutSmallV2Binding tvSuperstarUilayout2,
      @NonNull AppCompatImageView tvSuperstarv2, @NonNull TextView tvTvTypeInfoTxt,
      @NonNull ImageView tvTvTypeInfoTxtBg, @NonNull TextView tvTvTypeInfoTxtBgLayout,
      @NonNull LinearLayout tvTvTypeInfoTxtlayout) {
    // rootView is set first because the findViewById lookups at the end of this constructor read
    // it.
    this.rootView = rootView;
    this.llInfos = llInfos;
    this.tvLevel = tvLevel;
    this.ivLevelIcon = ivLevelIcon;
    this.llCustomLabelLayout = llCustomLabelLayout;
    this.tvLevel2 = tvLevel2;
    this.linearLayout2 = linearLayout2;
    this.tvHotwords = tvHotwords;
    this.image = image;
    this.imageViewInfo = imageViewInfo;
    this.imageViewInfoBg = imageViewInfoBg;
    this.mTopLine = mTopLine;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvNextStartTime = tvNextStartTime;
    this.tvNextStartTime1 = tvNextStartTime1;
    this.tvNumbers = tvNumbers;
    this.tvNumbers2 = tvNumbers2;
    this.tvNumbers2Layout = tvNumbers2Layout;
    this.tvNumbersLayout = tvNumbersLayout;
    this.tvNumbersla = tvNumbersla;
    this.tvNumbersla2 = tvNumbersla2;
    this.tvNumbersn = tvNumbersn;
    this.tvNumbersn2 = tvNumbersn2;
    this.tvNumbersn2la = tvNumbersn2la;
    this.tvNumbersnGuestLayout = tvNumbersnGuestLayout;
    this.tvNumbersnla = tvNumbersnla;
    this.tvNumbersnlaFl = tvNumbersnlaFl;
    this.tvNumbersnv1 = tvNumbersnv1;
    this.tvNumbersnv2 = tvNumbersnv2;
    this.tvRecap = tvRecap;
    this.recapLayout = recapLayout;
    this.recap11dpLayout = recap11dpLayout;
    this.recap11dpLayoutV2 = recap11dpLayoutV2;
    this.tvRecap11dp = tvRecap11dp;
    this.tvSuperstar = tvSuperstar;
    this.tvSuperstarAndRecapLayout = tvSuperstarAndRecapLayout;
    this.tvSuperstarLayout = tvSuperstarLayout;
    this.tvSuperstarTvIcon = tvSuperstarTvIcon;
    this.tvSuperstarUilayout = tvSuperstarUilayout;
    this.tvSuperstarUilayout2 = tvSuperstarUilayout2;
    this.tvSuperstarv2 = tvSuperstarv2;
    this.tvTvTypeInfoTxt = tvTvTypeInfoTxt;
    this.tvTvTypeInfoTxtBg = tvTvTypeInfoTxtBg;
    this.tvTvTypeInfoTxtBgLayout = tvTvTypeInfoTxtBgLayout;
    this.tvTvTypeInfoTxtlayout = tvTvTypeInfoTxtlayout;
    // These copies must stay after the assignments of the fields they read. Otherwise the class
    // would not compile, because Java rejects reading a blank final field through this before it
    // is definitely assigned.
    this.superStarLayout = this.tvSuperstarUilayout;
    this.layoutNextStartTime = this.tvNextStartTime;
    this.hashtagDynamicLayout = this.tvHotwords;
    // findViewById searches the root and all its descendants and returns null when nothing
    // matches. bind never checks these ids, so any of these fields can be null.
    this.vipRecommendLayout = this.rootView.findViewById(com.ixberel.media17.R.id.vip_recommend_layout);
    this.vipId = this.rootView.findViewById(com.ixberel.media17.R.id.vip_id);
    this.regionTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.region_txt_v);
    this.revenueSharePercentage = this.rootView.findViewById(com.ixberel.media17.R.id.revenue_share_percentage);
    this.caption = this.rootView.findViewById(com.ixberel.media17.R.id.caption);
    this.animationContainer = this.rootView.findViewById(com.ixberel.media17.R.id.animation_container);
    this.name = this.rootView.findViewById(com.ixberel.media17.R.id.name);
    this.specificIcons = this.rootView.findViewById(com.ixberel.media17.R.id.specific_icons);
    this.liveAnimationLayout = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_layout);
    this.liveAnimationImgV = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_img_v);
    this.liveAnimationTxtV = this.rootView.findViewById(com.ixberel.media17.R.id.live_animation_txt_v);
    this.tvLabelName = this.rootView.findViewById(com.ixberel.media17.R.id.tv_label_name);
    this.ivLabelIcon = this.rootView.findViewById(com.ixberel.media17.R.id.iv_label_icon);
    this.premiumLabel = this.rootView.findViewById(com.ixberel.media17.R.id.premium_label);
    this.pkTagImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_tag_imgv);
    this.pkMatchUserImgv = this.rootView.findViewById(com.ixberel.media17.R.id.pk_match_user_imgv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each call inflates a new view tree, and the returned binding wraps that new tree.
   */
  @NonNull
  public static ItemVirtualStreamerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root, which bind casts to LinearLayout.
    // Attaching happens on the next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_virtual_streamer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates no views. It only finds and wraps ones in the given subtree, so it also works on a row
   * inflated somewhere else, as long as all required ids are under it.
   */
  @NonNull
  public static ItemVirtualStreamerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id just before its lookup, so whichever check breaks out leaves id naming
    // that view. For example, if llInfos and tvLevel are found but ivLevelIcon is not, id still
    // holds the value set just before the ivLevelIcon lookup when control reaches the throw.
    missingId: {
      id = 2131296480;
      // The found view is cast to the declared local type on assignment, so a view of another
      // class under a required id throws ClassCastException instead of the missing-view error.
      FrameLayout llInfos = ViewBindings.findChildViewById(rootView, id);
      if (llInfos == null) {
        break missingId;
      }

      id = 2131296987;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = 2131297835;
      ImageView ivLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = 2131297836;
      LinearLayout llCustomLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCustomLabelLayout == null) {
        break missingId;
      }

      id = 2131297837;
      TextView tvLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel2 == null) {
        break missingId;
      }

      id = 2131298356;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131298477;
      DynamicHashtagView tvHotwords = ViewBindings.findChildViewById(rootView, id);
      if (tvHotwords == null) {
        break missingId;
      }

      // The only lookup here that takes its id from the R constant rather than a literal; the
      // check works the same way.
      id = com.ixberel.media17.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131298790;
      AppCompatImageView imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = 2131298791;
      AppCompatImageView imageViewInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfoBg == null) {
        break missingId;
      }

      id = 2131298890;
      InvertedRoundedView mTopLine = ViewBindings.findChildViewById(rootView, id);
      if (mTopLine == null) {
        break missingId;
      }

      id = 2131299103;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = 2131299207;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = 2131299380;
      View tvNextStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStartTime == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding as soon as it is found. An exception from
      // that nested bind leaves this method before any later id is checked.
      LayoutNextStartTimeBinding binding_tvNextStartTime = LayoutNextStartTimeBinding.bind(tvNextStartTime);

      id = 2131299381;
      View tvNextStartTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStartTime1 == null) {
        break missingId;
      }
      // Same pattern for the second start-time include, wrapped in the V2 binding class; only the
      // binding goes on to the constructor.
      LayoutNextStartTimeV2Binding binding_tvNextStartTime1 = LayoutNextStartTimeV2Binding.bind(tvNextStartTime1);

      id = 2131299693;
      LottieAnimationView tvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbers == null) {
        break missingId;
      }

      id = 2131299694;
      LottieAnimationView tvNumbers2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbers2 == null) {
        break missingId;
      }

      id = 2131299695;
      LinearLayout tvNumbers2Layout = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbers2Layout == null) {
        break missingId;
      }

      id = 2131299696;
      LinearLayout tvNumbersLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersLayout == null) {
        break missingId;
      }

      id = 2131299698;
      TextView tvNumbersla = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersla == null) {
        break missingId;
      }

      id = 2131299699;
      TextView tvNumbersla2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersla2 == null) {
        break missingId;
      }

      id = 2131299700;
      LottieAnimationView tvNumbersn = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersn == null) {
        break missingId;
      }

      id = 2131299792;
      FrameLayout tvNumbersn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersn2 == null) {
        break missingId;
      }

      id = 2131300100;
      TextView tvNumbersn2la = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersn2la == null) {
        break missingId;
      }

      id = 2131300105;
      RelativeLayout tvNumbersnGuestLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersnGuestLayout == null) {
        break missingId;
      }

      id = 2131300112;
      TextView tvNumbersnla = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersnla == null) {
        break missingId;
      }

      id = 2131300214;
      FrameLayout tvNumbersnlaFl = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersnlaFl == null) {
        break missingId;
      }

      id = 2131300496;
      ImageView tvNumbersnv1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersnv1 == null) {
        break missingId;
      }

      id = 2131300502;
      ImageView tvNumbersnv2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersnv2 == null) {
        break missingId;
      }

      id = 2131300614;
      TextView tvRecap = ViewBindings.findChildViewById(rootView, id);
      if (tvRecap == null) {
        break missingId;
      }

      id = 2131300630;
      FrameLayout recapLayout = ViewBindings.findChildViewById(rootView, id);
      if (recapLayout == null) {
        break missingId;
      }

      id = 2131300795;
      View recap11dpLayout = ViewBindings.findChildViewById(rootView, id);
      if (recap11dpLayout == null) {
        break missingId;
      }
      // Both recap includes are wrapped here. The View locals are not passed on, only their
      // bindings.
      UiRecap11dpLayoutBinding binding_recap11dpLayout = UiRecap11dpLayoutBinding.bind(recap11dpLayout);

      id = 2131300796;
      View recap11dpLayoutV2 = ViewBindings.findChildViewById(rootView, id);
      if (recap11dpLayoutV2 == null) {
        break missingId;
      }
      UiRecap11dpLayoutV2Binding binding_recap11dpLayoutV2 = UiRecap11dpLayoutV2Binding.bind(recap11dpLayoutV2);

      id = 2131300924;
      TextView tvRecap11dp = ViewBindings.findChildViewById(rootView, id);
      if (tvRecap11dp == null) {
        break missingId;
      }

      id = 2131300992;
      TextView tvSuperstar = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstar == null) {
        break missingId;
      }

      // The root view itself is also exposed as this field.
      LinearLayout tvSuperstarAndRecapLayout = (LinearLayout) rootView;

      // The root was cast to LinearLayout just above, so a root of any other type throws
      // ClassCastException before this and the remaining lookups run.
      id = 2131301077;
      FrameLayout tvSuperstarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstarLayout == null) {
        break missingId;
      }

      id = 2131301458;
      ImageView tvSuperstarTvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstarTvIcon == null) {
        break missingId;
      }

      id = 2131301730;
      View tvSuperstarUilayout = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstarUilayout == null) {
        break missingId;
      }
      // The constructor stores this binding both as tvSuperstarUilayout and as superStarLayout.
      UiSuperstarLayoutBinding binding_tvSuperstarUilayout = UiSuperstarLayoutBinding.bind(tvSuperstarUilayout);

      id = 2131301731;
      View tvSuperstarUilayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstarUilayout2 == null) {
        break missingId;
      }
      UiSuperstarLayoutSmallV2Binding binding_tvSuperstarUilayout2 = UiSuperstarLayoutSmallV2Binding.bind(tvSuperstarUilayout2);

      id = 2131302167;
      AppCompatImageView tvSuperstarv2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperstarv2 == null) {
        break missingId;
      }

      id = 2131302549;
      TextView tvTvTypeInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTypeInfoTxt == null) {
        break missingId;
      }

      id = 2131302919;
      ImageView tvTvTypeInfoTxtBg = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTypeInfoTxtBg == null) {
        break missingId;
      }

      id = 2131303147;
      TextView tvTvTypeInfoTxtBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTypeInfoTxtBgLayout == null) {
        break missingId;
      }

      // Last required id; reaching the return below means every lookup in the chain succeeded.
      id = 2131303169;
      LinearLayout tvTvTypeInfoTxtlayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTypeInfoTxtlayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root comes first and again as
      // tvSuperstarAndRecapLayout, since both are the same cast object.
      return new ItemVirtualStreamerViewBinding(tvSuperstarAndRecapLayout, llInfos, tvLevel,
          ivLevelIcon, llCustomLabelLayout, tvLevel2, linearLayout2, tvHotwords, image, imageViewInfo,
          imageViewInfoBg, mTopLine, ivIcon, tvName, binding_tvNextStartTime,
          binding_tvNextStartTime1, tvNumbers, tvNumbers2, tvNumbers2Layout, tvNumbersLayout,
          tvNumbersla, tvNumbersla2, tvNumbersn, tvNumbersn2, tvNumbersn2la, tvNumbersnGuestLayout,
          tvNumbersnla, tvNumbersnlaFl, tvNumbersnv1, tvNumbersnv2, tvRecap, recapLayout,
          binding_recap11dpLayout, binding_recap11dpLayoutV2, tvRecap11dp, tvSuperstar,
          tvSuperstarAndRecapLayout, tvSuperstarLayout, tvSuperstarTvIcon,
          binding_tvSuperstarUilayout, binding_tvSuperstarUilayout2, tvSuperstarv2,
          tvTvTypeInfoTxt, tvTvTypeInfoTxtBg, tvTvTypeInfoTxtBgLayout, tvTvTypeInfoTxtlayout);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry, and that
    // exception then takes the place of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
