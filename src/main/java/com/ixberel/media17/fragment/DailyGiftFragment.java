/*
 * Renders a seven-slot daily check-in strip from a CheckInModel: icons, experience and reward text
 * per day, then the current day highlighted and earlier days marked done. newInstance stores the
 * model and previewOnly flag in fields, onCreateView inflates the layout, and onActivityCreated
 * binds seven views of each kind and calls showRewards. showRewards sets doOverride from the
 * model's theme, and in every helper that follows that flag chooses between theme images plus a
 * frame animation and the layout's own images plus a Lottie view. animationId is written by
 * highlightDay and read by playHighlightAnimation.
 */
package com.ixberel.media17.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.DailyReward;
import com.ixberel.media17.model.DisplayReward;
import com.ixberel.media17.modules.common.ui.animation.BitmapCachePoolKt;
import com.ixberel.media17.modules.common.ui.animation.M17AnimationTextureView;
import com.ixberel.media17.picasso.ImageLoader;

public class DailyGiftFragment extends BaseFragment {

  /**
   * Badge drawables for days 1 to 7, index 0 being day 1.
   */
  public static int[] dayIconIds = {
      R.drawable.ic_daily_gift_badge_day_1,
      R.drawable.ic_daily_gift_badge_day_2,
      R.drawable.ic_daily_gift_badge_day_3,
      R.drawable.ic_daily_gift_badge_day_4,
      R.drawable.ic_daily_gift_badge_day_5,
      R.drawable.ic_daily_gift_badge_day_6,
      R.drawable.ic_daily_gift_badge_day_7
  };
  /**
   * Each view array has seven entries, index i belonging to day i + 1, filled by bindViews.
   */
  private LottieAnimationView[] lottieViews;
  private FrameLayout[] animationContainers;
  private ImageView[] rewardIcons;
  private ImageView[] backgroundOnViews;
  private ImageView[] backgroundOffViews;
  private TextView[] rewardTextViews;
  private TextView[] expViews;
  @Nullable
  private CheckInModel checkInModel;
  private boolean previewOnly;
  private String animationId;
  /**
   * Set in showRewards and read by highlightDay and markPreviousDaysDone; stays false when the
   * theme cannot be read.
   */
  private boolean doOverride = false;

  private void bindViews() {
    View v = getView();

    backgroundOffViews = new ImageView[7];
    backgroundOffViews[0] = v.findViewById(R.id.bg1);
    backgroundOffViews[1] = v.findViewById(R.id.bg2);
    backgroundOffViews[2] = v.findViewById(R.id.bg3);
    backgroundOffViews[3] = v.findViewById(R.id.bg4);
    backgroundOffViews[4] = v.findViewById(R.id.bg5);
    backgroundOffViews[5] = v.findViewById(R.id.bg6);
    backgroundOffViews[6] = v.findViewById(R.id.bg7);

    animationContainers = new FrameLayout[7];
    animationContainers[0] = v.findViewById(R.id.container0);
    animationContainers[1] = v.findViewById(R.id.container1);
    animationContainers[2] = v.findViewById(R.id.container2);
    animationContainers[3] = v.findViewById(R.id.container3);
    animationContainers[4] = v.findViewById(R.id.container4);
    animationContainers[5] = v.findViewById(R.id.container5);
    animationContainers[6] = v.findViewById(R.id.container6);

    lottieViews = new LottieAnimationView[7];
    lottieViews[0] = v.findViewById(R.id.lottie_1);
    lottieViews[1] = v.findViewById(R.id.lottie_2);
    lottieViews[2] = v.findViewById(R.id.lottie_3);
    lottieViews[3] = v.findViewById(R.id.lottie_4);
    lottieViews[4] = v.findViewById(R.id.lottie_5);
    lottieViews[5] = v.findViewById(R.id.lottie_6);
    lottieViews[6] = v.findViewById(R.id.lottie_7);

    rewardIcons = new ImageView[7];
    rewardIcons[0] = v.findViewById(R.id.reward_1);
    rewardIcons[1] = v.findViewById(R.id.reward_2);
    rewardIcons[2] = v.findViewById(R.id.reward_3);
    rewardIcons[3] = v.findViewById(R.id.reward_4);
    rewardIcons[4] = v.findViewById(R.id.reward_5);
    rewardIcons[5] = v.findViewById(R.id.reward_6);
    rewardIcons[6] = v.findViewById(R.id.reward_7);

    backgroundOnViews = new ImageView[7];
    backgroundOnViews[0] = v.findViewById(R.id.bg1_on);
    backgroundOnViews[1] = v.findViewById(R.id.bg2_on);
    backgroundOnViews[2] = v.findViewById(R.id.bg3_on);
    backgroundOnViews[3] = v.findViewById(R.id.bg4_on);
    backgroundOnViews[4] = v.findViewById(R.id.bg5_on);
    backgroundOnViews[5] = v.findViewById(R.id.bg6_on);
    backgroundOnViews[6] = v.findViewById(R.id.bg7_on);

    expViews = new TextView[7];
    expViews[0] = v.findViewById(R.id.exp_1);
    expViews[1] = v.findViewById(R.id.exp_2);
    expViews[2] = v.findViewById(R.id.exp_3);
    expViews[3] = v.findViewById(R.id.exp_4);
    expViews[4] = v.findViewById(R.id.exp_5);
    expViews[5] = v.findViewById(R.id.exp_6);
    expViews[6] = v.findViewById(R.id.exp_7);

    rewardTextViews = new TextView[7];
    rewardTextViews[0] = v.findViewById(R.id.text_1);
    rewardTextViews[1] = v.findViewById(R.id.text_2);
    rewardTextViews[2] = v.findViewById(R.id.text_3);
    rewardTextViews[3] = v.findViewById(R.id.text_4);
    rewardTextViews[4] = v.findViewById(R.id.text_5);
    rewardTextViews[5] = v.findViewById(R.id.text_6);
    rewardTextViews[6] = v.findViewById(R.id.text_7);
  }

  private void showRewards() {
    if (checkInModel == null || checkInModel.getDailySignInRewards() == null) return;

    // Capped at 7 to fit the slots: 10 rewards fill all seven, 5 rewards leave slots 5 and 6 as
    // the layout draws them.
    int size = Math.min(checkInModel.getDailySignInRewards().size(), 7);
    int days = checkInModel.getDays();
    // Maps the day count onto the week: 1 day gives 0, 7 gives 6, 8 wraps to 0 and 10 gives 2. A
    // count of 0 yields -1 in Java, which matches no case below, so nothing is highlighted or
    // marked.
    int currentIndex = (days - 1) % 7;

    try {
      // Any exception while reading the theme is logged and doOverride keeps its current value.
      doOverride = checkInModel.getSignInRewardsTheme().isDoOverride();
    } catch (Exception e) {
      LogDog.instance.logThrowable(e);
    }

    if (doOverride) {
      for (int i = 0; i < size; i++) {
        // The local variable shadows the field, hence this.checkInModel; the theme needs at least
        // size day entries, and a day is applied only when its dayIdx equals its position.
        CheckInModel.SignInRewardsTheme.Day checkInModel = this.checkInModel.getSignInRewardsTheme().getDays().get(i);
        if (checkInModel.getDayIdx() == i) {
          loadIcon(rewardIcons[i], checkInModel.getIcon());
          loadIcon(backgroundOffViews[i], checkInModel.getBackgroundOff());
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        String imageURL = checkInModel.getDailySignInRewards().get(i).getImageURL();
        loadIcon(rewardIcons[i], imageURL);
      }
    }

    for (int i = 0; i < size; i++) {
      // For example an exp of 50 shows "50 exp".
      expViews[i].setText(StringCompact.format2("%s exp", String.valueOf(checkInModel.getDailySignInRewards().get(i).getExp())));
    }

    for (int i = 0; i < size; i++) {
      // Only the first display reward is shown, as its localized token name followed by the
      // amount, such as "x3"; a day with none hides its text.
      if (checkInModel.getDailySignInRewards().get(i).getDisplayRewards().size() != 0) {
        String token = checkInModel.getDailySignInRewards().get(i).getDisplayRewards().get(0).getTokenName().getKey();
        String tokenString = AppLogic.getInstance().getI18nString(token,
            checkInModel.getDailySignInRewards().get(i).getDisplayRewards().get(0).getTokenName().getParams());
        String count = String.valueOf(checkInModel.getDailySignInRewards().get(i).getDisplayRewards().get(0).getAmount());
        rewardTextViews[i].setText(StringCompact.format2("%s x%s", tokenString, count));
      } else {
        rewardTextViews[i].setVisibility(View.GONE);
      }
    }

    // Highlight the current day and mark the days before it as done
    switch (currentIndex) {
      // No day comes before the first, so only preview mode marks day 0 itself as done.
      case 0:
        highlightDay(0);
        if (previewOnly) {
          markPreviousDaysDone(0);
        }
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        highlightDay(currentIndex);
        // Normally days before the current one are marked done; in preview the current day is
        // marked too and highlightDay returns at once. With 4 days (index 3), normal mode marks 0
        // to 2 and preview marks 0 to 3.
        markPreviousDaysDone((!previewOnly) ? currentIndex - 1 : currentIndex);
        break;
    }
  }

  private void playHighlightAnimation(int index, CheckInModel.SignInRewardsTheme.Day.HighlightAnimation highlightAnimation) {
    // Any earlier animation view is removed first; nothing new is added unless the animation file
    // for animationId is available.
    animationContainers[index].removeAllViews();
    if (Singleton.getInstance().hasAnimationFile(animationId)) {
      String path = Singleton.getInstance().getAnimationsDir() + animationId;
      final M17AnimationTextureView backgroundView = new M17AnimationTextureView(requireContext());
      // Total time is frame count times per-frame duration, cast to int, e.g. 30 frames of 33.3
      // give 999.
      int duration = (int) (highlightAnimation.getFrames() *highlightAnimation.getDuration());
      // Width and height are read from the container when this runs, which is after the post in
      // highlightDay rather than during showRewards.
      backgroundView.setupAnimation(
          animationContainers[index].getWidth(),
          animationContainers[index].getHeight(),
          BitmapCachePoolKt.listBitmapSources(path, -1, -1),
          duration, -1, true, Bitmap.Config.RGB_565);
      animationContainers[index].addView(backgroundView);
    }
  }

  public static DailyGiftFragment newInstance(CheckInModel checkInModel, boolean previewOnly) {
    DailyGiftFragment fragment = new DailyGiftFragment();
    // Fields are set directly, not through the arguments bundle.
    fragment.checkInModel = checkInModel;
    fragment.previewOnly = previewOnly;
    return fragment;
  }

  /**
   * Marks slots 0 through currentIndex inclusive as done: slot 6 gets the bonus done mask, the
   * others the regular done background, and their texts and reward icon are hidden. In theme mode
   * a non-empty doneIcon replaces the drawable only when the theme day's dayIdx matches its slot.
   */
  private void markPreviousDaysDone(int currentIndex) {
    int i = 0;
    if (doOverride) {
      if (checkInModel == null) {
        return;
      } else {
        for (; i <= currentIndex; i++) {
          CheckInModel.SignInRewardsTheme.Day checkInModel = this.checkInModel.getSignInRewardsTheme().getDays().get(i);
          if (checkInModel.getDayIdx() == i) {
            if (TextUtils.isEmpty(checkInModel.getDoneIcon()) == false) {
              loadIcon(backgroundOffViews[i], checkInModel.getDoneIcon());
            } else {
              backgroundOffViews[i].setImageResource(i == 6 ? R.drawable.ic_daily_gift_bonus_done_mask : R.drawable.ic_daily_gift_bg_done);
            }
          } else {
            backgroundOffViews[i].setImageResource(i == 6 ? R.drawable.ic_daily_gift_bonus_done_mask : R.drawable.ic_daily_gift_bg_done);
          }
          backgroundOffViews[i].setBackgroundResource(R.color.transparent);
          rewardTextViews[i].setVisibility(View.GONE);
          expViews[i].setVisibility(View.GONE);
          rewardIcons[i].setVisibility(View.GONE);
        }
      }
    } else {
      for (; i <= currentIndex; i++) {
        backgroundOffViews[i].setImageResource(i == 6 ? R.drawable.ic_daily_gift_bonus_done_mask : R.drawable.ic_daily_gift_bg_done);
        backgroundOffViews[i].setBackgroundResource(R.color.transparent);
        rewardTextViews[i].setVisibility(View.GONE);
        expViews[i].setVisibility(View.GONE);
        rewardIcons[i].setVisibility(View.GONE);
      }
    }
  }

  private void highlightDay(int index) {
    // Preview never highlights.
    if (previewOnly) return;
    if (doOverride){
      if (checkInModel == null) {
        return;
      } else {
        CheckInModel.SignInRewardsTheme.Day.HighlightAnimation highlightAnimation = checkInModel.getHighlightAnimation(index);
        // Without a highlight animation the method returns before the on-background is shown; an
        // empty animation id still shows it but plays nothing.
        if (highlightAnimation == null){
          return;
        } else {
          animationId = highlightAnimation.getAnimationID();
          if (TextUtils.isEmpty(animationId) == false) {
            animationContainers[index].setVisibility(View.VISIBLE);
            // Posted so playHighlightAnimation runs after this pass instead of inside it; index
            // and highlightAnimation are captured for that later run.
            animationContainers[index].post(() -> playHighlightAnimation(index, highlightAnimation));
          }
        }
      }
    } else {
      // No animation is set here, so the Lottie view plays whatever it was given before.
      lottieViews[index].setVisibility(View.VISIBLE);
      lottieViews[index].playAnimation();
    }
    backgroundOnViews[index].setVisibility(View.VISIBLE);
    if (doOverride) {
      if (checkInModel != null) {
        // A theme day without backgroundOn keeps the layout's on-background image.
        if (TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(index).getBackgroundOn()) == false) {
          String imageUrl = checkInModel.getSignInRewardsTheme().getDays().get(index).getBackgroundOn();
          loadIcon(backgroundOnViews[index], imageUrl);
        }
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_gift, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    bindViews();
    showRewards();
  }

  private void loadIcon(ImageView imageView, String url) {
    // An empty or null url is skipped, leaving the view's current image.
    if (TextUtils.isEmpty(url)) return;
    ImageLoader.getInstance().load(url).into(imageView);
  }

}
