/*
 * Binds the live_broadcast_setting_fragment layout to a single immutable object whose final fields
 * point at its views. inflate builds the tree from that layout and passes the root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind resolves the children in a fixed
 * order and in two phases: first by numeric id with a shared failure path, then by named R.id
 * constants that throw on the spot. One child, the tooltip entry, is wrapped in its own binding
 * class rather than kept as a raw view. Only when every lookup succeeds does bind call the private
 * constructor, so no returned instance carries a null field.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar;
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingLabelView;
import com.ixberel.media17.view.VLiveLoadingView;

/**
 * Implementing ViewBinding exposes the root through getRoot to code that only knows the interface.
 * All fields are final and set once, so one instance always describes the single tree it was bound
 * to.
 */
public final class LiveBroadcastSettingFragmentBinding implements ViewBinding {
  /**
   * Holds the same object as layout; both come from casting the argument passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Searched first in bind, so on a tree that lacks all of the expected views this is the id named
   * in the error.
   */
  @NonNull
  public final View topDivider;

  /**
   * Typed as View, so whatever widget class the layout uses under this id passes the lookup
   * without a cast failure.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * Declared as FrameLayout; the lookup result is cast on assignment, so a view of another class
   * under this id throws ClassCastException in bind instead of the missing-view message.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Uses the same numeric id as bottomBar in LiveBroadcastOnHoldFragmentBinding; resource ids are
   * app-wide, so the two bindings resolve the same id name, each in its own tree.
   */
  @NonNull
  public final LiveBroadcastSettingBottomBar bottomBar;

  /**
   * A Material TabLayout found by numeric id; broadcastTypeTabLayout is a second TabLayout field,
   * filled later from a named id.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Uses the numeric id that the on-hold binding stores as secondImage, while thirdImage here
   * shares its id with thirdImage there; the ordinal field names do not line up between the two
   * bindings.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated, so this field keeps pointing at the
   * stub, not at the content it brings in; that content has to be taken from the view the stub's
   * inflate call returns.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * A ConstraintLayout Guideline draws nothing; keeping a reference lets its position be changed
   * in code, which moves every view constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final ImageView seventhImage;

  @NonNull
  public final ImageView eighthImage;

  @NonNull
  public final ImageView ninthImage;

  /**
   * Shares its numeric id with fourthImage in the on-hold binding.
   */
  @NonNull
  public final ImageView tenthImage;

  /**
   * First of seven setting-label fields filled by lookups in a row by numeric id; the same custom
   * view class is used again for the label fields found later by name.
   */
  @NonNull
  public final LiveBroadcastSettingLabelView firstSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView secondSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView thirdSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView fourthSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView fifthSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView sixthSettingLabel;

  @NonNull
  public final LiveBroadcastSettingLabelView seventhSettingLabel;

  /**
   * Typed LinearLayout; a different container class under this id would fail the assignment cast
   * in bind.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * A nested ConstraintLayout inside the tree, distinct from layout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  /**
   * Holds a binding object rather than a view: bind finds the child by id and passes it to
   * ToolTipsVliverSettingEntryBinding.bind, so the tooltip's own children are reached through this
   * object.
   */
  @NonNull
  public final ToolTipsVliverSettingEntryBinding tooltipEntry;

  /**
   * One of two further guidelines besides guideline, each found under its own numeric id.
   */
  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final Guideline thirdGuideline;

  /**
   * A Space widget takes room in the layout but draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final View firstView;

  /**
   * Shares its numeric id with loadingView in the on-hold binding, and both are declared as
   * VLiveLoadingView.
   */
  @NonNull
  public final VLiveLoadingView loadingView;

  /**
   * Not looked up: bind casts the root into this field, so layout, rootLayout and getRoot() are
   * one object.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * secondView and fourthView use the ids that the on-hold binding uses for firstDivider and
   * secondDivider; thirdView sits between them under its own id.
   */
  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  @NonNull
  public final View fourthView;

  /**
   * The ordinal text fields are all TextView; an id that names a different class in the layout
   * fails at the assignment cast in bind.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView eleventhImage;

  /**
   * Another nested ConstraintLayout, separate from both innerLayout and the root.
   */
  @NonNull
  public final ConstraintLayout secondInnerLayout;

  @NonNull
  public final ImageView twelfthImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  /**
   * Filled by the last numeric-id lookup in bind.
   */
  @NonNull
  public final ImageView thirteenthImage;

  /**
   * First field filled in the second lookup phase, where each view is found by a named R.id
   * constant and a miss throws at once.
   */
  @NonNull
  public final ImageView loadedImage;

  @NonNull
  public final TabLayout broadcastTypeTabLayout;

  /**
   * Declared only as View, so callers needing layout-specific methods must cast it to the class
   * the layout actually declares.
   */
  @NonNull
  public final View mainLayout;

  /**
   * labelChannel through labelMore are seven label views fetched by name right after mainLayout;
   * they share one custom class with the ordinal setting labels and the settingLabel fields
   * further down.
   */
  @NonNull
  public final LiveBroadcastSettingLabelView labelChannel;

  @NonNull
  public final LiveBroadcastSettingLabelView labelMarketplace;

  @NonNull
  public final LiveBroadcastSettingLabelView labelHashtag;

  @NonNull
  public final LiveBroadcastSettingLabelView labelEvent;

  @NonNull
  public final LiveBroadcastSettingLabelView labelCategory;

  @NonNull
  public final LiveBroadcastSettingLabelView labelChangeThumbnail;

  @NonNull
  public final LiveBroadcastSettingLabelView labelMore;

  /**
   * topContainer and the other fields typed as View accept any widget class under their ids
   * without a cast failure in bind.
   */
  @NonNull
  public final View topContainer;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final ImageView imageViewFlipCamera;

  /**
   * Declared as View, while LiveBroadcastOnHoldFragmentBinding declares its R.id.close_btn view as
   * ImageView; code that handles both bindings can rely only on View members.
   */
  @NonNull
  public final View closeBtn;

  @NonNull
  public final ImageView imageViewBeautyIcon;

  @NonNull
  public final ImageView imageViewVliver;

  @NonNull
  public final TextView textVliveHint;

  @NonNull
  public final View vliverRedDot;

  @NonNull
  public final View startBtnV;

  @NonNull
  public final ImageView imageViewError;

  /**
   * versionText is a TextView and versionBadge a plain View; each comes from its own named lookup.
   */
  @NonNull
  public final TextView versionText;

  @NonNull
  public final View versionBadge;

  /**
   * A TextView, whereas the category, channel, hashtag and effect setting-item fields after it are
   * plain Views.
   */
  @NonNull
  public final TextView titleSettingItem;

  @NonNull
  public final View categorySettingItem;

  @NonNull
  public final View channelSettingItem;

  @NonNull
  public final View hashtagSettingItem;

  @NonNull
  public final View effectSettingItem;

  /**
   * restartStreamText is typed TextView, while restartStreamLayout, checked right after it, is a
   * plain View.
   */
  @NonNull
  public final TextView restartStreamText;

  @NonNull
  public final View restartStreamLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final View settingHint;

  @NonNull
  public final View settingHintArrow;

  @NonNull
  public final View liveModeHint;

  @NonNull
  public final TextView incentiveHintText;

  /**
   * Its id name is written in camel case, so the constant is R.id.loadingOverlay; renaming the id
   * in the layout changes that constant and breaks this lookup at compile time.
   */
  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final ImageView loadingBackgroundImage;

  /**
   * vliveOnlyView and liveOnlyView are plain Views found by name; bind only fetches them and sets
   * no visibility or state on them.
   */
  @NonNull
  public final View vliveOnlyView;

  @NonNull
  public final ImageView imageViewInstruction;

  @NonNull
  public final View liveOnlyView;

  @NonNull
  public final View settingContent;

  /**
   * settingLabelCategory, settingLabelChannel and settingLabelEvent are label views of the same
   * class as labelCategory, labelChannel and labelEvent, each pair filled from different named
   * ids.
   */
  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelCategory;

  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelChannel;

  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelEvent;

  @NonNull
  public final View live2dHint;

  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelHashtag;

  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelMore;

  /**
   * Like live2dHint, a plain View fetched by name and left untouched by bind.
   */
  @NonNull
  public final View vrmHintView;

  @NonNull
  public final LiveBroadcastSettingLabelView labelThumbnail;

  @NonNull
  public final LiveBroadcastSettingLabelView labelTitle;

  @NonNull
  public final LiveBroadcastSettingLabelView labelVliverMode;

  /**
   * The fields from settingRow to settingSwitch are all typed as View, so the binding fixes
   * nothing about their widget class.
   */
  @NonNull
  public final View settingRow;

  @NonNull
  public final View settingAction;

  @NonNull
  public final View settingItem;

  @NonNull
  public final View settingEntry;

  @NonNull
  public final View settingControl;

  @NonNull
  public final View settingToggle;

  @NonNull
  public final View settingSwitch;

  @NonNull
  public final View vliveSettingView;

  /**
   * hintText and hintIcon are separate lookups, a TextView and an ImageView under their own ids.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final View virtualControlLayout;

  @NonNull
  public final TextView virtualControlText;

  @NonNull
  public final ImageView virtualControlIcon;

  /**
   * Separate from loadingBackgroundImage and loadedImage; each of these three ImageViews has its
   * own named id.
   */
  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View selectedListEntry;

  @NonNull
  public final ImageView instructionIcon;

  /**
   * settingMenuItem and secondaryMenuItem use the same label view class as the setting labels
   * above.
   */
  @NonNull
  public final LiveBroadcastSettingLabelView settingMenuItem;

  @NonNull
  public final LiveBroadcastSettingLabelView secondaryMenuItem;

  /**
   * First of five audio-related plain Views that bind fetches one after another near the end.
   */
  @NonNull
  public final View audioVliverGoneView;

  @NonNull
  public final View audioVliverGoneExtraView;

  @NonNull
  public final View audioVliverInvisibleView;

  @NonNull
  public final View audioVliverInvisibleExtraView;

  @NonNull
  public final View audioVliverInvisibleSideView;

  /**
   * The camera-on and camera-off images are two separate ImageViews, each looked up by its own id,
   * so neither is derived from the other.
   */
  @NonNull
  public final ImageView imageViewCameraOn;

  @NonNull
  public final ImageView imageViewCameraOff;

  @NonNull
  public final ImageView imageViewAlbum;

  /**
   * A label of the same custom class as the other setting labels, checked just before the two
   * final views.
   */
  @NonNull
  public final LiveBroadcastSettingLabelView settingLabelProductShowcase;

  @NonNull
  public final View liveAndVrmView;

  /**
   * The last view bind looks up; its check is the final throw before the constructor is called.
   */
  @NonNull
  public final View liveAndVrmOptionView;

  private LiveBroadcastSettingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull FrameLayout frameContainer,
      @NonNull LiveBroadcastSettingBottomBar bottomBar, @NonNull TabLayout tabLayout,
      @NonNull ImageView firstImage, @NonNull ViewStub viewStub, @NonNull Guideline guideline,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull ImageView fifthImage, @NonNull ImageView sixthImage, @NonNull ImageView seventhImage,
      @NonNull ImageView eighthImage, @NonNull ImageView ninthImage, @NonNull ImageView tenthImage,
      @NonNull LiveBroadcastSettingLabelView firstSettingLabel,
      @NonNull LiveBroadcastSettingLabelView secondSettingLabel,
      @NonNull LiveBroadcastSettingLabelView thirdSettingLabel,
      @NonNull LiveBroadcastSettingLabelView fourthSettingLabel,
      @NonNull LiveBroadcastSettingLabelView fifthSettingLabel,
      @NonNull LiveBroadcastSettingLabelView sixthSettingLabel,
      @NonNull LiveBroadcastSettingLabelView seventhSettingLabel, @NonNull LinearLayout linearLayout,
      @NonNull ConstraintLayout innerLayout, @NonNull ToolTipsVliverSettingEntryBinding tooltipEntry,
      @NonNull Guideline secondGuideline, @NonNull Guideline thirdGuideline, @NonNull Space space,
      @NonNull View firstView, @NonNull VLiveLoadingView loadingView, @NonNull ConstraintLayout layout,
      @NonNull View secondView, @NonNull View thirdView, @NonNull View fourthView,
      @NonNull TextView firstText, @NonNull ImageView eleventhImage,
      @NonNull ConstraintLayout secondInnerLayout, @NonNull ImageView twelfthImage,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText,
      @NonNull TextView eighthText, @NonNull ImageView thirteenthImage, @NonNull ImageView loadedImage, @NonNull TabLayout broadcastTypeTabLayout, @NonNull View mainLayout, @NonNull LiveBroadcastSettingLabelView labelChannel, @NonNull LiveBroadcastSettingLabelView labelMarketplace, @NonNull LiveBroadcastSettingLabelView labelHashtag, @NonNull LiveBroadcastSettingLabelView labelEvent, @NonNull LiveBroadcastSettingLabelView labelCategory, @NonNull LiveBroadcastSettingLabelView labelChangeThumbnail, @NonNull LiveBroadcastSettingLabelView labelMore, @NonNull View topContainer, @NonNull ImageView imageViewInfo, @NonNull ImageView imageViewFlipCamera, @NonNull View closeBtn, @NonNull ImageView imageViewBeautyIcon, @NonNull ImageView imageViewVliver, @NonNull TextView textVliveHint, @NonNull View vliverRedDot, @NonNull View startBtnV, @NonNull ImageView imageViewError, @NonNull TextView versionText, @NonNull View versionBadge, @NonNull TextView titleSettingItem, @NonNull View categorySettingItem, @NonNull View channelSettingItem, @NonNull View hashtagSettingItem, @NonNull View effectSettingItem, @NonNull TextView restartStreamText, @NonNull View restartStreamLayout, @NonNull ImageView previewImage, @NonNull View settingHint, @NonNull View settingHintArrow, @NonNull View liveModeHint, @NonNull TextView incentiveHintText, @NonNull View loadingOverlay, @NonNull ImageView loadingBackgroundImage, @NonNull View vliveOnlyView, @NonNull ImageView imageViewInstruction, @NonNull View liveOnlyView, @NonNull View settingContent, @NonNull LiveBroadcastSettingLabelView settingLabelCategory, @NonNull LiveBroadcastSettingLabelView settingLabelChannel, @NonNull LiveBroadcastSettingLabelView settingLabelEvent, @NonNull View live2dHint, @NonNull LiveBroadcastSettingLabelView settingLabelHashtag, @NonNull LiveBroadcastSettingLabelView settingLabelMore, @NonNull View vrmHintView, @NonNull LiveBroadcastSettingLabelView labelThumbnail, @NonNull LiveBroadcastSettingLabelView labelTitle, @NonNull LiveBroadcastSettingLabelView labelVliverMode, @NonNull View settingRow, @NonNull View settingAction, @NonNull View settingItem, @NonNull View settingEntry, @NonNull View settingControl, @NonNull View settingToggle, @NonNull View settingSwitch, @NonNull View vliveSettingView, @NonNull TextView hintText, @NonNull ImageView hintIcon, @NonNull View virtualControlLayout, @NonNull TextView virtualControlText, @NonNull ImageView virtualControlIcon, @NonNull ImageView loadingImage, @NonNull View overlayView, @NonNull View selectedListEntry, @NonNull ImageView instructionIcon, @NonNull LiveBroadcastSettingLabelView settingMenuItem, @NonNull LiveBroadcastSettingLabelView secondaryMenuItem, @NonNull View audioVliverGoneView, @NonNull View audioVliverGoneExtraView, @NonNull View audioVliverInvisibleView, @NonNull View audioVliverInvisibleExtraView, @NonNull View audioVliverInvisibleSideView, @NonNull ImageView imageViewCameraOn, @NonNull ImageView imageViewCameraOff, @NonNull ImageView imageViewAlbum, @NonNull LiveBroadcastSettingLabelView settingLabelProductShowcase, @NonNull View liveAndVrmView, @NonNull View liveAndVrmOptionView) {
    // Assigned from the cast root, the same reference that is also stored in layout.
    this.rootLayout = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.frameContainer = frameContainer;
    this.bottomBar = bottomBar;
    this.tabLayout = tabLayout;
    this.firstImage = firstImage;
    this.viewStub = viewStub;
    this.guideline = guideline;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.seventhImage = seventhImage;
    this.eighthImage = eighthImage;
    this.ninthImage = ninthImage;
    this.tenthImage = tenthImage;
    this.firstSettingLabel = firstSettingLabel;
    this.secondSettingLabel = secondSettingLabel;
    this.thirdSettingLabel = thirdSettingLabel;
    this.fourthSettingLabel = fourthSettingLabel;
    this.fifthSettingLabel = fifthSettingLabel;
    this.sixthSettingLabel = sixthSettingLabel;
    this.seventhSettingLabel = seventhSettingLabel;
    this.linearLayout = linearLayout;
    this.innerLayout = innerLayout;
    // Stores the nested binding object built in bind, not the raw included view.
    this.tooltipEntry = tooltipEntry;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
    this.space = space;
    this.firstView = firstView;
    this.loadingView = loadingView;
    this.layout = layout;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.firstText = firstText;
    this.eleventhImage = eleventhImage;
    this.secondInnerLayout = secondInnerLayout;
    this.twelfthImage = twelfthImage;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.thirteenthImage = thirteenthImage;
    this.loadedImage = loadedImage;
    this.broadcastTypeTabLayout = broadcastTypeTabLayout;
    this.mainLayout = mainLayout;
    this.labelChannel = labelChannel;
    this.labelMarketplace = labelMarketplace;
    this.labelHashtag = labelHashtag;
    this.labelEvent = labelEvent;
    this.labelCategory = labelCategory;
    this.labelChangeThumbnail = labelChangeThumbnail;
    this.labelMore = labelMore;
    this.topContainer = topContainer;
    this.imageViewInfo = imageViewInfo;
    this.imageViewFlipCamera = imageViewFlipCamera;
    this.closeBtn = closeBtn;
    this.imageViewBeautyIcon = imageViewBeautyIcon;
    this.imageViewVliver = imageViewVliver;
    this.textVliveHint = textVliveHint;
    this.vliverRedDot = vliverRedDot;
    this.startBtnV = startBtnV;
    this.imageViewError = imageViewError;
    this.versionText = versionText;
    this.versionBadge = versionBadge;
    this.titleSettingItem = titleSettingItem;
    this.categorySettingItem = categorySettingItem;
    this.channelSettingItem = channelSettingItem;
    this.hashtagSettingItem = hashtagSettingItem;
    this.effectSettingItem = effectSettingItem;
    this.restartStreamText = restartStreamText;
    this.restartStreamLayout = restartStreamLayout;
    this.previewImage = previewImage;
    this.settingHint = settingHint;
    this.settingHintArrow = settingHintArrow;
    this.liveModeHint = liveModeHint;
    this.incentiveHintText = incentiveHintText;
    this.loadingOverlay = loadingOverlay;
    this.loadingBackgroundImage = loadingBackgroundImage;
    this.vliveOnlyView = vliveOnlyView;
    this.imageViewInstruction = imageViewInstruction;
    this.liveOnlyView = liveOnlyView;
    this.settingContent = settingContent;
    this.settingLabelCategory = settingLabelCategory;
    this.settingLabelChannel = settingLabelChannel;
    this.settingLabelEvent = settingLabelEvent;
    this.live2dHint = live2dHint;
    this.settingLabelHashtag = settingLabelHashtag;
    this.settingLabelMore = settingLabelMore;
    this.vrmHintView = vrmHintView;
    this.labelThumbnail = labelThumbnail;
    this.labelTitle = labelTitle;
    this.labelVliverMode = labelVliverMode;
    this.settingRow = settingRow;
    this.settingAction = settingAction;
    this.settingItem = settingItem;
    this.settingEntry = settingEntry;
    this.settingControl = settingControl;
    this.settingToggle = settingToggle;
    this.settingSwitch = settingSwitch;
    this.vliveSettingView = vliveSettingView;
    this.hintText = hintText;
    this.hintIcon = hintIcon;
    this.virtualControlLayout = virtualControlLayout;
    this.virtualControlText = virtualControlText;
    this.virtualControlIcon = virtualControlIcon;
    this.loadingImage = loadingImage;
    this.overlayView = overlayView;
    this.selectedListEntry = selectedListEntry;
    this.instructionIcon = instructionIcon;
    this.settingMenuItem = settingMenuItem;
    this.secondaryMenuItem = secondaryMenuItem;
    this.audioVliverGoneView = audioVliverGoneView;
    this.audioVliverGoneExtraView = audioVliverGoneExtraView;
    this.audioVliverInvisibleView = audioVliverInvisibleView;
    this.audioVliverInvisibleExtraView = audioVliverInvisibleExtraView;
    this.audioVliverInvisibleSideView = audioVliverInvisibleSideView;
    this.imageViewCameraOn = imageViewCameraOn;
    this.imageViewCameraOff = imageViewCameraOff;
    this.imageViewAlbum = imageViewAlbum;
    this.settingLabelProductShowcase = settingLabelProductShowcase;
    this.liveAndVrmView = liveAndVrmView;
    this.liveAndVrmOptionView = liveAndVrmOptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root with no lookup, so it is valid for the life of the binding.
    return rootLayout;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is then called on it; otherwise
   * parent may be null.
   */
  @NonNull
  public static LiveBroadcastSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root; a non-null parent is
    // used only to build its layout params.
    View root = inflater.inflate(R.layout.live_broadcast_setting_fragment, parent, false);
    // bind runs after this attach, so a missing view throws while the new tree already sits inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top of this layout's tree and a ConstraintLayout; the lookups fail by
   * NullPointerException on a missing view and by ClassCastException on a view of the wrong class.
   */
  @NonNull
  public static LiveBroadcastSettingFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // The labeled block gives the numeric-id phase one failure path: each step stores its id
    // before searching, and break skips the return to reach the throw after the block. For
    // example, if the view under 2131296605 is found but the one under 2131296607 is not, id holds
    // 2131296607 when the block is left, and that resource's name is reported.
    missingId: {
      id = 2131296605;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131296607;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131296731;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131296763;
      LiveBroadcastSettingBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = 2131296796;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131297219;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // Needs a ViewStub under this id; if the id now names some other class of view, the
      // assignment throws ClassCastException.
      id = 2131298182;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = 2131298442;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131298646;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131298648;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131298649;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131298650;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131298659;
      ImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = 2131298660;
      ImageView seventhImage = ViewBindings.findChildViewById(rootView, id);
      if (seventhImage == null) {
        break missingId;
      }

      id = 2131298663;
      ImageView eighthImage = ViewBindings.findChildViewById(rootView, id);
      if (eighthImage == null) {
        break missingId;
      }

      id = 2131298677;
      ImageView ninthImage = ViewBindings.findChildViewById(rootView, id);
      if (ninthImage == null) {
        break missingId;
      }

      id = 2131298694;
      ImageView tenthImage = ViewBindings.findChildViewById(rootView, id);
      if (tenthImage == null) {
        break missingId;
      }

      // Seven setting labels are checked in a row; a missing one leaves its own id in id for the
      // shared error path.
      id = 2131299190;
      LiveBroadcastSettingLabelView firstSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstSettingLabel == null) {
        break missingId;
      }

      id = 2131299191;
      LiveBroadcastSettingLabelView secondSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondSettingLabel == null) {
        break missingId;
      }

      id = 2131299192;
      LiveBroadcastSettingLabelView thirdSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdSettingLabel == null) {
        break missingId;
      }

      id = 2131299193;
      LiveBroadcastSettingLabelView fourthSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthSettingLabel == null) {
        break missingId;
      }

      id = 2131299194;
      LiveBroadcastSettingLabelView fifthSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthSettingLabel == null) {
        break missingId;
      }

      id = 2131299197;
      LiveBroadcastSettingLabelView sixthSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthSettingLabel == null) {
        break missingId;
      }

      id = 2131299198;
      LiveBroadcastSettingLabelView seventhSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhSettingLabel == null) {
        break missingId;
      }

      id = 2131299321;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131299399;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // The included view is found first as a plain View and only then wrapped, so a missing
      // include reports this id through the shared path.
      id = 2131299465;
      View tooltipEntry = ViewBindings.findChildViewById(rootView, id);
      if (tooltipEntry == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind on the found view; anything that call throws leaves
      // this bind before the remaining lookups run.
      ToolTipsVliverSettingEntryBinding binding_tooltipEntry = ToolTipsVliverSettingEntryBinding.bind(tooltipEntry);

      id = 2131299738;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = 2131299739;
      Guideline thirdGuideline = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuideline == null) {
        break missingId;
      }

      id = 2131299740;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = 2131299819;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131299823;
      VLiveLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Casts the root here, between the numeric lookups; a root that is not a ConstraintLayout
      // throws ClassCastException at this step even if views searched later are missing.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = 2131300341;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = 2131300342;
      View thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      id = 2131300343;
      View fourthView = ViewBindings.findChildViewById(rootView, id);
      if (fourthView == null) {
        break missingId;
      }

      id = 2131301310;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131301311;
      ImageView eleventhImage = ViewBindings.findChildViewById(rootView, id);
      if (eleventhImage == null) {
        break missingId;
      }

      id = 2131301523;
      ConstraintLayout secondInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInnerLayout == null) {
        break missingId;
      }

      id = 2131301524;
      ImageView twelfthImage = ViewBindings.findChildViewById(rootView, id);
      if (twelfthImage == null) {
        break missingId;
      }

      id = 2131301525;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131301670;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131301672;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Lookup order, not id value, decides which missing view is reported: a tree lacking both
      // fifthText and sixthText reports 2131301975, although sixthText's 2131301886 is the smaller
      // number.
      id = 2131301975;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131301886;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131301989;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = 2131301992;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      // Last numeric lookup; after it id is never reassigned.
      id = 2131303189;
      ImageView thirteenthImage = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthImage == null) {
        break missingId;
      }

      // Second phase: each lookup throws directly with the resource's package:type/name string,
      // the same message form as the shared path, without touching id.
      ImageView loadedImage = ViewBindings.findChildViewById(rootView, R.id.loaded_image);
      if (loadedImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loaded_image)));
      }
      TabLayout broadcastTypeTabLayout = ViewBindings.findChildViewById(rootView, R.id.broadcast_type_tab_layout);
      if (broadcastTypeTabLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.broadcast_type_tab_layout)));
      }
      View mainLayout = ViewBindings.findChildViewById(rootView, R.id.main_layout);
      if (mainLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.main_layout)));
      }
      LiveBroadcastSettingLabelView labelChannel = ViewBindings.findChildViewById(rootView, R.id.label_channel);
      if (labelChannel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_channel)));
      }
      LiveBroadcastSettingLabelView labelMarketplace = ViewBindings.findChildViewById(rootView, R.id.label_marketplace);
      if (labelMarketplace == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_marketplace)));
      }
      LiveBroadcastSettingLabelView labelHashtag = ViewBindings.findChildViewById(rootView, R.id.label_hashtag);
      if (labelHashtag == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_hashtag)));
      }
      LiveBroadcastSettingLabelView labelEvent = ViewBindings.findChildViewById(rootView, R.id.label_event);
      if (labelEvent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_event)));
      }
      LiveBroadcastSettingLabelView labelCategory = ViewBindings.findChildViewById(rootView, R.id.label_category);
      if (labelCategory == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_category)));
      }
      LiveBroadcastSettingLabelView labelChangeThumbnail = ViewBindings.findChildViewById(rootView, R.id.label_change_thumbnail);
      if (labelChangeThumbnail == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_change_thumbnail)));
      }
      LiveBroadcastSettingLabelView labelMore = ViewBindings.findChildViewById(rootView, R.id.label_more);
      if (labelMore == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_more)));
      }
      View topContainer = ViewBindings.findChildViewById(rootView, R.id.top_container);
      if (topContainer == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_container)));
      }
      ImageView imageViewInfo = ViewBindings.findChildViewById(rootView, R.id.image_view_info);
      if (imageViewInfo == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_info)));
      }
      ImageView imageViewFlipCamera = ViewBindings.findChildViewById(rootView, R.id.image_view_flip_camera);
      if (imageViewFlipCamera == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_flip_camera)));
      }
      // Assigned to View, so any widget class under R.id.close_btn passes here; the on-hold
      // binding's ImageView type does not apply.
      View closeBtn = ViewBindings.findChildViewById(rootView, R.id.close_btn);
      if (closeBtn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close_btn)));
      }
      ImageView imageViewBeautyIcon = ViewBindings.findChildViewById(rootView, R.id.image_view_beauty_icon);
      if (imageViewBeautyIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_beauty_icon)));
      }
      ImageView imageViewVliver = ViewBindings.findChildViewById(rootView, R.id.image_view_vliver);
      if (imageViewVliver == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_vliver)));
      }
      TextView textVliveHint = ViewBindings.findChildViewById(rootView, R.id.text_vlive_hint);
      if (textVliveHint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_vlive_hint)));
      }
      View vliverRedDot = ViewBindings.findChildViewById(rootView, R.id.vliver_red_dot);
      if (vliverRedDot == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vliver_red_dot)));
      }
      View startBtnV = ViewBindings.findChildViewById(rootView, R.id.start_btn_v);
      if (startBtnV == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.start_btn_v)));
      }
      ImageView imageViewError = ViewBindings.findChildViewById(rootView, R.id.image_view_error);
      if (imageViewError == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_error)));
      }
      TextView versionText = ViewBindings.findChildViewById(rootView, R.id.version_text);
      if (versionText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.version_text)));
      }
      View versionBadge = ViewBindings.findChildViewById(rootView, R.id.version_badge);
      if (versionBadge == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.version_badge)));
      }
      // Cast to TextView on assignment, unlike the setting items checked after it.
      TextView titleSettingItem = ViewBindings.findChildViewById(rootView, R.id.title_setting_item);
      if (titleSettingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_setting_item)));
      }
      View categorySettingItem = ViewBindings.findChildViewById(rootView, R.id.category_setting_item);
      if (categorySettingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.category_setting_item)));
      }
      View channelSettingItem = ViewBindings.findChildViewById(rootView, R.id.channel_setting_item);
      if (channelSettingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.channel_setting_item)));
      }
      View hashtagSettingItem = ViewBindings.findChildViewById(rootView, R.id.hashtag_setting_item);
      if (hashtagSettingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hashtag_setting_item)));
      }
      View effectSettingItem = ViewBindings.findChildViewById(rootView, R.id.effect_setting_item);
      if (effectSettingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.effect_setting_item)));
      }
      TextView restartStreamText = ViewBindings.findChildViewById(rootView, R.id.restart_stream_text);
      if (restartStreamText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.restart_stream_text)));
      }
      View restartStreamLayout = ViewBindings.findChildViewById(rootView, R.id.restart_stream_layout);
      if (restartStreamLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.restart_stream_layout)));
      }
      ImageView previewImage = ViewBindings.findChildViewById(rootView, R.id.preview_image);
      if (previewImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.preview_image)));
      }
      View settingHint = ViewBindings.findChildViewById(rootView, R.id.setting_hint);
      if (settingHint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_hint)));
      }
      View settingHintArrow = ViewBindings.findChildViewById(rootView, R.id.setting_hint_arrow);
      if (settingHintArrow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_hint_arrow)));
      }
      View liveModeHint = ViewBindings.findChildViewById(rootView, R.id.live_mode_hint);
      if (liveModeHint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_mode_hint)));
      }
      TextView incentiveHintText = ViewBindings.findChildViewById(rootView, R.id.incentive_hint_text);
      if (incentiveHintText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.incentive_hint_text)));
      }
      // The camel-case constant must match the id name exactly as the layout spells it.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.loadingOverlay);
      if (loadingOverlay == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loadingOverlay)));
      }
      ImageView loadingBackgroundImage = ViewBindings.findChildViewById(rootView, R.id.loading_background_image);
      if (loadingBackgroundImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_background_image)));
      }
      View vliveOnlyView = ViewBindings.findChildViewById(rootView, R.id.vlive_only_view);
      if (vliveOnlyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vlive_only_view)));
      }
      ImageView imageViewInstruction = ViewBindings.findChildViewById(rootView, R.id.image_view_instruction);
      if (imageViewInstruction == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_instruction)));
      }
      View liveOnlyView = ViewBindings.findChildViewById(rootView, R.id.live_only_view);
      if (liveOnlyView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_only_view)));
      }
      View settingContent = ViewBindings.findChildViewById(rootView, R.id.setting_content);
      if (settingContent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_content)));
      }
      LiveBroadcastSettingLabelView settingLabelCategory = ViewBindings.findChildViewById(rootView, R.id.setting_label_category);
      if (settingLabelCategory == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_category)));
      }
      LiveBroadcastSettingLabelView settingLabelChannel = ViewBindings.findChildViewById(rootView, R.id.setting_label_channel);
      if (settingLabelChannel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_channel)));
      }
      LiveBroadcastSettingLabelView settingLabelEvent = ViewBindings.findChildViewById(rootView, R.id.setting_label_event);
      if (settingLabelEvent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_event)));
      }
      View live2dHint = ViewBindings.findChildViewById(rootView, R.id.live2d_hint);
      if (live2dHint == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live2d_hint)));
      }
      LiveBroadcastSettingLabelView settingLabelHashtag = ViewBindings.findChildViewById(rootView, R.id.setting_label_hashtag);
      if (settingLabelHashtag == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_hashtag)));
      }
      LiveBroadcastSettingLabelView settingLabelMore = ViewBindings.findChildViewById(rootView, R.id.setting_label_more);
      if (settingLabelMore == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_more)));
      }
      View vrmHintView = ViewBindings.findChildViewById(rootView, R.id.vrm_hint_view);
      if (vrmHintView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vrm_hint_view)));
      }
      LiveBroadcastSettingLabelView labelThumbnail = ViewBindings.findChildViewById(rootView, R.id.label_thumbnail);
      if (labelThumbnail == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_thumbnail)));
      }
      LiveBroadcastSettingLabelView labelTitle = ViewBindings.findChildViewById(rootView, R.id.label_title);
      if (labelTitle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_title)));
      }
      LiveBroadcastSettingLabelView labelVliverMode = ViewBindings.findChildViewById(rootView, R.id.label_vliver_mode);
      if (labelVliverMode == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.label_vliver_mode)));
      }
      View settingRow = ViewBindings.findChildViewById(rootView, R.id.setting_row);
      if (settingRow == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_row)));
      }
      View settingAction = ViewBindings.findChildViewById(rootView, R.id.setting_action);
      if (settingAction == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_action)));
      }
      View settingItem = ViewBindings.findChildViewById(rootView, R.id.setting_item);
      if (settingItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_item)));
      }
      View settingEntry = ViewBindings.findChildViewById(rootView, R.id.setting_entry);
      if (settingEntry == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_entry)));
      }
      View settingControl = ViewBindings.findChildViewById(rootView, R.id.setting_control);
      if (settingControl == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_control)));
      }
      View settingToggle = ViewBindings.findChildViewById(rootView, R.id.setting_toggle);
      if (settingToggle == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_toggle)));
      }
      View settingSwitch = ViewBindings.findChildViewById(rootView, R.id.setting_switch);
      if (settingSwitch == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_switch)));
      }
      View vliveSettingView = ViewBindings.findChildViewById(rootView, R.id.vlive_setting_view);
      if (vliveSettingView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vlive_setting_view)));
      }
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
      if (hintText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hint_text)));
      }
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, R.id.hint_icon);
      if (hintIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hint_icon)));
      }
      View virtualControlLayout = ViewBindings.findChildViewById(rootView, R.id.virtual_control_layout);
      if (virtualControlLayout == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.virtual_control_layout)));
      }
      TextView virtualControlText = ViewBindings.findChildViewById(rootView, R.id.virtual_control_text);
      if (virtualControlText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.virtual_control_text)));
      }
      ImageView virtualControlIcon = ViewBindings.findChildViewById(rootView, R.id.virtual_control_icon);
      if (virtualControlIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.virtual_control_icon)));
      }
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, R.id.loading_image);
      if (loadingImage == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_image)));
      }
      View overlayView = ViewBindings.findChildViewById(rootView, R.id.overlay_view);
      if (overlayView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.overlay_view)));
      }
      View selectedListEntry = ViewBindings.findChildViewById(rootView, R.id.selected_list_entry);
      if (selectedListEntry == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selected_list_entry)));
      }
      ImageView instructionIcon = ViewBindings.findChildViewById(rootView, R.id.instruction_icon);
      if (instructionIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.instruction_icon)));
      }
      LiveBroadcastSettingLabelView settingMenuItem = ViewBindings.findChildViewById(rootView, R.id.setting_menu_item);
      if (settingMenuItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_menu_item)));
      }
      // Same label class as settingMenuItem; both must exist, as every lookup in this phase throws
      // on null.
      LiveBroadcastSettingLabelView secondaryMenuItem = ViewBindings.findChildViewById(rootView, R.id.secondary_menu_item);
      if (secondaryMenuItem == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.secondary_menu_item)));
      }
      View audioVliverGoneView = ViewBindings.findChildViewById(rootView, R.id.audio_vliver_gone_view);
      if (audioVliverGoneView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audio_vliver_gone_view)));
      }
      View audioVliverGoneExtraView = ViewBindings.findChildViewById(rootView, R.id.audio_vliver_gone_extra_view);
      if (audioVliverGoneExtraView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audio_vliver_gone_extra_view)));
      }
      View audioVliverInvisibleView = ViewBindings.findChildViewById(rootView, R.id.audio_vliver_invisible_view);
      if (audioVliverInvisibleView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audio_vliver_invisible_view)));
      }
      View audioVliverInvisibleExtraView = ViewBindings.findChildViewById(rootView, R.id.audio_vliver_invisible_extra_view);
      if (audioVliverInvisibleExtraView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audio_vliver_invisible_extra_view)));
      }
      View audioVliverInvisibleSideView = ViewBindings.findChildViewById(rootView, R.id.audio_vliver_invisible_side_view);
      if (audioVliverInvisibleSideView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.audio_vliver_invisible_side_view)));
      }
      ImageView imageViewCameraOn = ViewBindings.findChildViewById(rootView, R.id.image_view_camera_on);
      if (imageViewCameraOn == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_camera_on)));
      }
      ImageView imageViewCameraOff = ViewBindings.findChildViewById(rootView, R.id.image_view_camera_off);
      if (imageViewCameraOff == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_camera_off)));
      }
      ImageView imageViewAlbum = ViewBindings.findChildViewById(rootView, R.id.image_view_album);
      if (imageViewAlbum == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_view_album)));
      }
      LiveBroadcastSettingLabelView settingLabelProductShowcase = ViewBindings.findChildViewById(rootView, R.id.setting_label_product_showcase);
      if (settingLabelProductShowcase == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.setting_label_product_showcase)));
      }
      View liveAndVrmView = ViewBindings.findChildViewById(rootView, R.id.live_and_vrm_view);
      if (liveAndVrmView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_and_vrm_view)));
      }
      // Final check; once it passes, every field the constructor needs is non-null.
      View liveAndVrmOptionView = ViewBindings.findChildViewById(rootView, R.id.live_and_vrm_option_view);
      if (liveAndVrmOptionView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_and_vrm_option_view)));
      }
      // Reached only when every lookup above found its view; the arguments must match the
      // constructor parameters one for one, and the root is cast again for the first argument.
      return new LiveBroadcastSettingFragmentBinding((ConstraintLayout) rootView, topDivider,
          bottomDivider, frameContainer, bottomBar, tabLayout, firstImage, viewStub, guideline,
          secondImage, thirdImage, fourthImage, fifthImage, sixthImage, seventhImage, eighthImage,
          ninthImage, tenthImage, firstSettingLabel, secondSettingLabel, thirdSettingLabel,
          fourthSettingLabel, fifthSettingLabel, sixthSettingLabel, seventhSettingLabel,
          linearLayout, innerLayout, binding_tooltipEntry, secondGuideline, thirdGuideline, space,
          firstView, loadingView, layout, secondView, thirdView, fourthView, firstText,
          eleventhImage, secondInnerLayout, twelfthImage, secondText, thirdText, fourthText,
          fifthText, sixthText, seventhText, eighthText, thirteenthImage, loadedImage, broadcastTypeTabLayout, mainLayout, labelChannel, labelMarketplace, labelHashtag, labelEvent, labelCategory, labelChangeThumbnail, labelMore, topContainer, imageViewInfo, imageViewFlipCamera, closeBtn, imageViewBeautyIcon, imageViewVliver, textVliveHint, vliverRedDot, startBtnV, imageViewError, versionText, versionBadge, titleSettingItem, categorySettingItem, channelSettingItem, hashtagSettingItem, effectSettingItem, restartStreamText, restartStreamLayout, previewImage, settingHint, settingHintArrow, liveModeHint, incentiveHintText, loadingOverlay, loadingBackgroundImage, vliveOnlyView, imageViewInstruction, liveOnlyView, settingContent, settingLabelCategory, settingLabelChannel, settingLabelEvent, live2dHint, settingLabelHashtag, settingLabelMore, vrmHintView, labelThumbnail, labelTitle, labelVliverMode, settingRow, settingAction, settingItem, settingEntry, settingControl, settingToggle, settingSwitch, vliveSettingView, hintText, hintIcon, virtualControlLayout, virtualControlText, virtualControlIcon, loadingImage, overlayView, selectedListEntry, instructionIcon, settingMenuItem, secondaryMenuItem, audioVliverGoneView, audioVliverGoneExtraView, audioVliverInvisibleView, audioVliverInvisibleExtraView, audioVliverInvisibleSideView, imageViewCameraOn, imageViewCameraOff, imageViewAlbum, settingLabelProductShowcase, liveAndVrmView, liveAndVrmOptionView);
    }
    // Reached only through a break from the numeric phase, so id holds the value assigned just
    // before the failed search; failures in the named phase never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
