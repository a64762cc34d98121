/*
 * Maps member levels and entrance-animation tiers to drawables, colors and animation views, and
 * decides whether the invisible-status feature applies to the current user. Level inputs are ints
 * on the MLevel scale. Levels 1 to 12 get their own icons and badges, other values fall back to a
 * shared default, and 0 gives no rank icon. LiveEnterPubnub.Animation values are split into two
 * named tiers, and every other value takes the small variant. isMLevelEnabled combines a database
 * flag with the user's level, the level the permission manager requires, and a stored start and
 * end time.
 */
package com.ixberel.media17.modules.mlevel.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.mlevel.adapter.MLevelRuleAdapter;
import com.ixberel.media17.modules.mlevel.model.LevelRule;
import com.ixberel.media17.modules.mlevel.model.MLevel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.animation.AnimationView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MLevelUtils {

	/**
	 * Builds one row per rule in input order. Each row pairs the rule's badge drawable with its
	 * minimum points, formatted by the default locale's DecimalFormat and followed by " pt". For
	 * example, 12000 becomes "12,000 pt" where the grouping separator is a comma. A null list
	 * throws.
	 */
	public static List<MLevelRuleAdapter.MLevelViewModel> buildRuleViewModels(List<LevelRule> levelRuleList) {
		NumberFormat numberFormat = new DecimalFormat();
		List<MLevelRuleAdapter.MLevelViewModel> viewModelList = new ArrayList<>();
		for (LevelRule levelRule : levelRuleList) {
			viewModelList.add(new MLevelRuleAdapter.MLevelViewModel(getLevelBadgeRes(levelRule.getLevel()), numberFormat.format(levelRule.getMinPoint()) + " pt"));
		}
		return viewModelList;
	}

	/**
	 * Returns null when the tier's sequence-frame folder is missing or when any exception occurs;
	 * the exception is recorded and logged, not thrown.
	 */
	@Nullable
	public static AnimationView createAnimationView(Context context, LiveEnterPubnub.Animation animationLevel) {
		try {
			// Converts 206 dp to pixels for a square view; density 2.0 gives 412 px.
			int widthAndHeight = (int) (206f * context.getResources().getDisplayMetrics().density);
			String path = Singleton.getInstance().getGiftsDir();

			String animationFileName;
			int startSec;
			int songGapSec;

			switch (animationLevel) {
				case M_LEVEL_ADVANCED:
					// The assignment inside the condition sets the folder name that the
					// constructor call below uses.
					if(!Singleton.getInstance().hasSequenceFrames(animationFileName = "mlevel_notify_enter_l")){
						return null;
					}
					startSec = 1;
					songGapSec = 60;
					break;
				case M_LEVEL_INTERMIDIATE:
					if(!Singleton.getInstance().hasSequenceFrames(animationFileName = "mlevel_notify_enter_m")){
						return null;
					}
					startSec = 1;
					songGapSec = 38;
					break;
				default:
					if(!Singleton.getInstance().hasSequenceFrames(animationFileName = "mlevel_notify_enter_s")){
						return null;
					}
					startSec = 1;
					songGapSec = 38;
					break;
			}

			// The frame folder path is the gifts directory plus the chosen name and a trailing
			// slash.
			return new AnimationView(context, 12, widthAndHeight, widthAndHeight,  path + animationFileName + "/", startSec, songGapSec);
		} catch (Exception e) {
			Logs.recordException(e);
			LogDog.instance.logThrowable(e);
		}
		return null;
	}

	/**
	 * Resolves the start and end gradient colors for a tier; the intermediate and default tiers
	 * share their start color.
	 */
	private static int[] getAnimationColors(@NonNull Context context, LiveEnterPubnub.Animation animationLevel) {
		int startColorRes;
		int endColorRes;
		switch (animationLevel) {
			case M_LEVEL_ADVANCED:
				startColorRes = 2131100846;
				endColorRes = 2131101121;
				break;
			case M_LEVEL_INTERMIDIATE:
				startColorRes = 2131101122;
				endColorRes = 2131099804;
				break;
			default:
				startColorRes = 2131101122;
				endColorRes = 2131100864;
				break;
		}
		return new int[]{
				ContextCompat.getColor(context, startColorRes),
				ContextCompat.getColor(context, endColorRes)
		};

	}

	public static GradientDrawable createGradientBackground(@NonNull Context context, LiveEnterPubnub.Animation animationLevel) {
		if (context == null) return null;
		// mutate() gives this drawable its own state, so setting colors here does not change other
		// drawables loaded from the same resource.
		GradientDrawable gradientDrawable = (GradientDrawable)context.getResources().getDrawable(2131231400).mutate();
		gradientDrawable.setColors(getAnimationColors(context, animationLevel));
		return gradientDrawable;
	}

	@DrawableRes
	public static int getAnimationDrawableRes(LiveEnterPubnub.Animation animationLevel) {
		switch (animationLevel) {
			case M_LEVEL_ADVANCED:
				return 2131234036;
			case M_LEVEL_INTERMIDIATE:
				return 2131234038;
			default:
				return 2131234037;
		}
	}

	@DrawableRes
	public static int getLevelBackgroundRes(@MLevel.MLevelRank int level) {
		// Any level of 1 or above gets the first background; 0 and negative values get the second.
		return isValidLevel(level) ? 2131233896 : 2131233897;
	}

	@DrawableRes
	public static int getLevelRankIconRes(@MLevel.MLevelRank int level) {
		// NORMAL_MEMBER maps to 0, which is no drawable at all, so callers must check for it.
		// Values outside 0 to 12 get the shared fallback drawable.
		switch (level) {
			case MLevel.M_LEVEL_1:
				return 2131232997;
			case MLevel.M_LEVEL_2:
				return 2131233001;
			case MLevel.M_LEVEL_3:
				return 2131233002;
			case MLevel.M_LEVEL_4:
				return 2131233003;
			case MLevel.M_LEVEL_5:
				return 2131233004;
			case MLevel.M_LEVEL_6:
				return 2131233005;
			case MLevel.M_LEVEL_7:
				return 2131233006;
			case MLevel.M_LEVEL_8:
				return 2131233007;
			case MLevel.M_LEVEL_9:
				return 2131233008;
			case MLevel.M_LEVEL_10:
				return 2131232998;
			case MLevel.M_LEVEL_11:
				return 2131232999;
			case MLevel.M_LEVEL_12:
				return 2131233000;
			case MLevel.NORMAL_MEMBER:
				return 0;
			default:
				return 2131231403;
		}
	}

	@DrawableRes
	public static int getLevelBadgeRes(@MLevel.MLevelRank int level) {
		// Unlike the rank icon lookup, level 0 falls through to the fallback drawable here.
		switch (level) {
			case MLevel.M_LEVEL_1:
				return 2131233010;
			case MLevel.M_LEVEL_2:
				return 2131233014;
			case MLevel.M_LEVEL_3:
				return 2131233015;
			case MLevel.M_LEVEL_4:
				return 2131233016;
			case MLevel.M_LEVEL_5:
				return 2131233017;
			case MLevel.M_LEVEL_6:
				return 2131233018;
			case MLevel.M_LEVEL_7:
				return 2131233019;
			case MLevel.M_LEVEL_8:
				return 2131233020;
			case MLevel.M_LEVEL_9:
				return 2131233021;
			case MLevel.M_LEVEL_10:
				return 2131233011;
			case MLevel.M_LEVEL_11:
				return 2131233012;
			case MLevel.M_LEVEL_12:
				return 2131233013;
			default:
				return 2131231403;
		}
	}

	@DrawableRes
	public static int getLevelIconRes(@MLevel.MLevelRank int level) {
		// Uses the same level layout as the badge lookup; 0 and out-of-range levels share the
		// fallback.
		switch (level) {
			case MLevel.M_LEVEL_1:
				return 2131232985;
			case MLevel.M_LEVEL_2:
				return 2131232989;
			case MLevel.M_LEVEL_3:
				return 2131232990;
			case MLevel.M_LEVEL_4:
				return 2131232991;
			case MLevel.M_LEVEL_5:
				return 2131232992;
			case MLevel.M_LEVEL_6:
				return 2131232993;
			case MLevel.M_LEVEL_7:
				return 2131232994;
			case MLevel.M_LEVEL_8:
				return 2131232995;
			case MLevel.M_LEVEL_9:
				return 2131232996;
			case MLevel.M_LEVEL_10:
				return 2131232986;
			case MLevel.M_LEVEL_11:
				return 2131232987;
			case MLevel.M_LEVEL_12:
				return 2131232988;
			default:
				return 2131231403;
		}
	}

	/**
	 * Builds a fresh mutable list on each call, so a caller can change it without affecting later
	 * calls.
	 */
	public static List<Integer> getBadgeDrawableIds(){
		return new ArrayList<>(Arrays.asList(
				2131234836,
				2131234837,
				2131234838,
				2131234839,
				2131234840,
				2131234841,
				2131234842,
				2131234843,
				2131234844,
				2131234845,
				2131234846,
				2131234847,
				2131234848,
				2131234849,
				2131234850,
				2131234851,
				2131234852,
				2131234853,
				2131234854
		));
	}

	/**
	 * Has no upper bound: levels above 12 count as valid here, though the icon lookups send them
	 * to the fallback.
	 */
	public static boolean isValidLevel(@MLevel.MLevelRank int level) {
		return level >= MLevel.M_LEVEL_1;
	}

	/**
	 * Returns null while the M_LEVEL feature is off; otherwise returns the level info from the
	 * user setting.
	 */
	@Nullable
	public static UserModel.MLevelInfo getMLevelInfoIfEnabled(@Nullable Context context) {
		if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.M_LEVEL)) {
			return null;
		} else {
			return Setting.getUserSetting().getMLevelInfo();
		}
	}

	public static boolean isMLevelEnabled(Context context) {
		DatabaseLogic db = DatabaseLogic.getSharedInstance();
		boolean isEnabled = db.getInvisibleStatusEnabled();
		// The database flag is required in both branches. Either the user's level meets the
		// INVISIBLE_BASIC requirement, or the current time lies in the stored window, with both
		// ends inclusive. For example, with start 100 and end 200, a time of 200 still passes.
		return isEnabled && canSeeInvisible(context) || isEnabled && reachesMinPoint(context) && !exceedsKeepLevelMax(context);
	}

	public static boolean canSeeInvisible(Context context) {
		UserModel.MLevelInfo info = MLevelUtils.getMLevelInfoIfEnabled(context);
		int specifiedLevel = MLevelPermissionManager.getInstance().getPermissionLevel("INVISIBLE_BASIC");
		// Missing info yields false. When no permission has that name the required level is 0, so
		// any info with a level of 0 or more passes.
		return info != null && info.getMLevel() >= specifiedLevel;
	}

	public static boolean exceedsKeepLevelMax(Context context) {
		try {
			long currentSec = Singleton.getCurrentTimeSeconds();
			long maxSec = DatabaseLogic.getSharedInstance().getInvisibleStatusEndTime();
			return currentSec > maxSec;
		} catch (Exception e) {
			LogDog.instance.logThrowable(e);
		}
		return true;
	}

	public static boolean reachesMinPoint(Context context) {
		try {
			long currentSec = Singleton.getCurrentTimeSeconds();
			long minSec = DatabaseLogic.getSharedInstance().getInvisibleStatusStartTime();
			return currentSec >= minSec;
		} catch (Exception e) {
			LogDog.instance.logThrowable(e);
		}
		return false;
	}
}
