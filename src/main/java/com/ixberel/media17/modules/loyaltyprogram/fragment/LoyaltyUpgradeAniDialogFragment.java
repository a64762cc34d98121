/*
 * Shows a full-screen dialog that plays a frame animation for a newly earned loyalty badge or
 * title, described by a NewestLoyaltyInfo passed in the fragment arguments. onCreate sets a
 * frameless style, onCreateView inflates the layout and caches its views, and onActivityCreated
 * stretches the window before binding data, so binding always runs after the view fields exist.
 * Binding spins a circle effect, picks the badge or title frames and text by type, and adds the
 * animation view to its container. When the animation ends, the dialog shows the guide dialog if
 * the setting says it has not been shown, then dismisses itself.
 */
package com.ixberel.media17.modules.loyaltyprogram.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.loyaltyprogram.model.NewestLoyaltyInfo;
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.animation.AnimationView;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyUpgradeAniDialogFragment extends BaseDialogFragment {
    private NewestLoyaltyInfo loyaltyInfo;
    /**
     * These view fields are assigned in onCreateView and stay null before it runs; bindLoyaltyInfo
     * depends on them being set.
     */
    private ImageView rotatingImage;
    private TextView descriptionText;
    private ImageView typeIcon;
    private ImageView iconImage;
    private FrameLayout animationContainer;

    /**
     * Returns the 19 badge frame resource ids (00000 to 00018) in playback order, boxed into a new
     * list on each call.
     */
    public static List<Integer> getBadgeAnimationFrames() {
        int[] resIds = new int[]{R.drawable.img_baee_up_00000,
                                 R.drawable.img_baee_up_00001,
                                 R.drawable.img_baee_up_00002,
                                 R.drawable.img_baee_up_00003,
                                 R.drawable.img_baee_up_00004,
                                 R.drawable.img_baee_up_00005,
                                 R.drawable.img_baee_up_00006,
                                 R.drawable.img_baee_up_00007,
                                 R.drawable.img_baee_up_00008,
                                 R.drawable.img_baee_up_00009,
                                 R.drawable.img_baee_up_00010,
                                 R.drawable.img_baee_up_00011,
                                 R.drawable.img_baee_up_00012,
                                 R.drawable.img_baee_up_00013,
                                 R.drawable.img_baee_up_00014,
                                 R.drawable.img_baee_up_00015,
                                 R.drawable.img_baee_up_00016,
                                 R.drawable.img_baee_up_00017,
                                 R.drawable.img_baee_up_00018};
        List<Integer> list = new ArrayList<>();
        for(int drawableId : resIds) {
            list.add(Integer.valueOf(drawableId));
        }
        return list;
    }

    private AnimationView createBadgeAnimationView() {
        // Converts 220 dp to pixels; at density 2.0 this gives 440 px, and the cast drops any
        // fraction. getContext() must be non-null, so this only works while the fragment is
        // attached.
        int size = (int) (220 * getContext().getResources().getDisplayMetrics().density);
        AnimationView animationView = new AnimationView(getContext(), 24, size, size, getBadgeAnimationFrames());
        // Only the badge variant sets a replay count; the title view keeps whatever default
        // AnimationView uses.
        animationView.setReplayTimes(3);
        return animationView;
    }

    /**
     * Returns the 37 title frame resource ids (00000 to 00036) in playback order, in a new list on
     * each call.
     */
    public static List<Integer> getTitleAnimationFrames() {
        int[] resIds = new int[]{R.drawable.img_title_up_00000,
                                 R.drawable.img_title_up_00001,
                                 R.drawable.img_title_up_00002,
                                 R.drawable.img_title_up_00003,
                                 R.drawable.img_title_up_00004,
                                 R.drawable.img_title_up_00005,
                                 R.drawable.img_title_up_00006,
                                 R.drawable.img_title_up_00007,
                                 R.drawable.img_title_up_00008,
                                 R.drawable.img_title_up_00009,
                                 R.drawable.img_title_up_00010,
                                 R.drawable.img_title_up_00011,
                                 R.drawable.img_title_up_00012,
                                 R.drawable.img_title_up_00013,
                                 R.drawable.img_title_up_00014,
                                 R.drawable.img_title_up_00015,
                                 R.drawable.img_title_up_00016,
                                 R.drawable.img_title_up_00017,
                                 R.drawable.img_title_up_00018,
                                 R.drawable.img_title_up_00019,
                                 R.drawable.img_title_up_00020,
                                 R.drawable.img_title_up_00021,
                                 R.drawable.img_title_up_00022,
                                 R.drawable.img_title_up_00023,
                                 R.drawable.img_title_up_00024,
                                 R.drawable.img_title_up_00025,
                                 R.drawable.img_title_up_00026,
                                 R.drawable.img_title_up_00027,
                                 R.drawable.img_title_up_00028,
                                 R.drawable.img_title_up_00029,
                                 R.drawable.img_title_up_00030,
                                 R.drawable.img_title_up_00031,
                                 R.drawable.img_title_up_00032,
                                 R.drawable.img_title_up_00033,
                                 R.drawable.img_title_up_00034,
                                 R.drawable.img_title_up_00035,
                                 R.drawable.img_title_up_00036};
        List<Integer> list = new ArrayList<>();
        for(int drawableId : resIds) {
            list.add(Integer.valueOf(drawableId));
        }
        return list;
    }

    private AnimationView createTitleAnimationView() {
        int size = (int) (220 * getContext().getResources().getDisplayMetrics().density);
        // Uses the same 220 dp square as the badge view but passes 12 instead of 24 as the second
        // constructor argument.
        AnimationView animationView = new AnimationView(getContext(), 12, size, size, getTitleAnimationFrames());
        return animationView;
    }

    private void setFullScreenWindow() {
        Window window = getDialog().getWindow();
        if(window != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen;
            // getDialog() must already exist, which holds when called from onActivityCreated.
            window.setLayout(-1, -1);
        }
    }

    private void bindLoyaltyInfo() {
        AnimationView animationView;
        String description;
        Bundle bundle = getArguments();
        // Without arguments or without the key, the dialog closes at once and no view is
        // populated.
        if(bundle == null || !bundle.containsKey("BUNDLE_KEY_NEWEST_LOYALTY_INFO")) {
            dismiss();
            return;
        }
        this.loyaltyInfo = (NewestLoyaltyInfo) bundle.getSerializable("BUNDLE_KEY_NEWEST_LOYALTY_INFO");
        // The key can be present with a null value, so the cast result is checked separately.
        if(this.loyaltyInfo == null) {
            dismiss();
            return;
        }
        // The callback's boolean is taken as load success; the rotation only starts when it is
        // true, and any exception while starting it is swallowed.
        load(this.rotatingImage, Integer.valueOf(R.drawable.img_loyaltyrank_circleeffect), null, null, null, null, null, null, ((bool, e) -> {
            // Spin the circle effect endlessly once the image has loaded
            if(bool) {
                try {
                    // Pivot type 1 is RELATIVE_TO_SELF at 0.5, so the image turns about its own
                    // centre, one full turn every 10,000 ms; a repeat count of -1 repeats it
                    // indefinitely.
                    RotateAnimation rotateAnima = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                    rotateAnima.setDuration(10000);
                    rotateAnima.setRepeatCount(-1);
                    this.rotatingImage.startAnimation(rotateAnima);
                    rotateAnima.startNow();
                } catch(Exception ignore){
                }
            }
            return null;
        }));
        this.typeIcon.setImageResource(LoyaltyProgramUtils.getUpgradeAnimationDrawable(this.loyaltyInfo.getType()));
        // The badge icon is only loaded for a non-empty URL; otherwise the view keeps what the
        // layout gives it.
        if(!TextUtils.isEmpty(this.loyaltyInfo.getIconUrl())) {
            load(this.iconImage, this.loyaltyInfo.getIconUrl(), Integer.valueOf(R.drawable.place_holder_i17_loyalty_level_small));
        }
        // The localized description is converted to a Spanned and then to a plain String, dropping
        // any styling before it is passed as the format argument.
        String description2 = I18nTokenUtils.toSpanned(this.loyaltyInfo.getDescription()).toString();
        // Any type other than 1 (TITLE) takes the badge path, including 0 (BADGE) and any
        // unexpected value.
        if(this.loyaltyInfo.getType() != 1) {
            description = getString(R.string.loyalty_program_upgrade_badge, description2);
            animationView = createBadgeAnimationView();
        } else {
            description = getString(R.string.loyalty_program_upgrade_title, description2);
            animationView = createTitleAnimationView();
        }
        animationView.setAnimationListener(new AnimationView.AnimationEndListener() {

            @Override
            public void onAnimationEnd(boolean z) {
                boolean isRead = Setting.getInstance().isLoyaltyGuideShown();
                // The guide is shown only while a context exists and the setting reports it as not
                // shown; failures while showing it are logged and recorded but not rethrown, so
                // the dismiss below still runs.
                if(getContext() != null && !isRead) {
                    try {
                        DialogFragment fragment = LoyaltyGuideDialogFragment.newInstance();
                        fragment.setCancelable(true);
                        fragment.show(getFragmentManager(), "LoyaltyGuideDialogFragment");
                    } catch(Exception ignore) {
                        LogDog.instance.logThrowable(ignore);
                        Logs.recordException(ignore);
                    }
                }
                // dismiss is skipped once the fragment is no longer added, and an
                // IllegalStateException from it is ignored, so ending the animation never crashes
                // the screen.
                if(isAdded()) {
                    try {
                        dismiss();
                    } catch(IllegalStateException e) {
                    }
                }
            }
        });
        // A new AnimationView is built on every bind, so each call adds one more child to the
        // container.
        this.animationContainer.addView(animationView);
        this.descriptionText.setText(description);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The window is sized first because bindLoyaltyInfo may dismiss early and return.
        setFullScreenWindow();
        bindLoyaltyInfo();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle must run in onCreate, before the dialog is created, for the frameless style and
        // theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.StandardDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_loyalty_upgrade_ani, viewGroup, false);
        this.descriptionText  = view.findViewById(R.id.fragment_loyalty_upgrade_ani_description_text);
        this.rotatingImage    = view.findViewById(R.id.fragment_loyalty_upgrade_ani_rotating_image);
        this.typeIcon         = view.findViewById(R.id.fragment_loyalty_upgrade_ani_type_icon);
        this.iconImage        = view.findViewById(R.id.fragment_loyalty_upgrade_ani_badge_icon);
        this.animationContainer = view.findViewById(R.id.fragment_loyalty_upgrade_ani_animation_container);
        return view;
    }
}
